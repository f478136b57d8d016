/*
 * Draws 1024 hue-graded dots around a ring, with each dot's radius and size following its sample,
 * plus a centre dot sized by the loudest sample. updateSpectrum stretches any input to 1024 values
 * and smooths the seam where the ring's end meets its start.
 */
package com.lordavia.audiofitplus.visualizer;

import java.util.Arrays;

/**
 * 圆环音波的可视化
 */
public class RingWaveVisualizer extends Visualizer {

    private final int bufferSize = 1024;
    private float[] waveform = new float[bufferSize];

    @Override
    public void updateSpectrum(float[] spectrum) {
        float[] buf = new float[bufferSize];
        for (int i = 0; i < bufferSize; i++) {
            buf[i] = spectrum[i % spectrum.length];
        }
        // Replaces indexes 1014..1023 and 0..9 with a straight ramp from buf[1013] to buf[10] over
        // 21 steps: with buf[1013] = 0 and buf[10] = 2.1, avg is 0.1, buf[1023] becomes 1.0 and
        // buf[0] becomes 1.1.
        float avg = (buf[10]-buf[1013])/(21);
        for (int i = 0; i < 10; i++) {
            // The writes are sequential: each one uses the value set one step earlier.
            buf[1014+i] = buf[1013+i] + avg;
            buf[i] = buf[1013]+(11+i)*avg;
        }
        waveform = buf;

    }
    public void updateFromBytes(byte[] bytes) {

        float[]ft = new float[bytes.length];

        for (int j = 0; j < bytes.length; j++) {
             ft[j] = (float)(bytes[j]+128)/255*0.2f;
        }
        // draw reads 1024 entries whatever the byte count, so this path needs at least 1024 bytes.
        waveform = ft;
    }
    @Override
    public void setup() {
        background(0);
        colorMode(HSB);
        noStroke();

    }

    @Override
    public void draw() {
        fill(0, 0, 0);
        rect(0,0,width,height);

        float[] buf = waveform;

        float[] bufferCopy = Arrays.copyOf(buf, buf.length);

        float maxAmp = -10;
        float maxHue = 0;
        for (int k = 0; k < bufferSize; k ++) {
            float angle = map(k, 0f, bufferSize, 0f, 6.2831855f);
            // A sample of 0 gives a radius of 150 + 2/6 × 210 = 220.
            float r = map(bufferCopy[k], -2f, 4f, 150, 360);
            float x = cos(angle)*r;
            float y = sin(angle)*r;
            float size = map(bufferCopy[k], -1f, 1f, 1f, 15f); // 粒子大小
            float hue = map(k, 0f, bufferSize, 0f, 255f);
            fill(hue, 255, 255);
            ellipse(x+width/2, y+height/2, size, size);

            // remember the loudest sample and its hue
            if (abs(bufferCopy[k]) > maxAmp) {
                maxAmp = abs(bufferCopy[k]);
                maxHue = hue;
            }
        }
        // A maxAmp of 0.5 gives 5 + 0.75 × 45 = 38.75 pixels.
        float size = map(maxAmp, -1, 1, 5f, 50f);
        fill(maxHue, 255, 255);
        ellipse(width/2, height/2, size, size);
    }

}
