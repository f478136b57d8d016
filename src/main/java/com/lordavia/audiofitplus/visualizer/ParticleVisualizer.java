package com.lordavia.audiofitplus.visualizer;

import java.util.Arrays;

public class ParticleVisualizer extends Visualizer {

    float hue;
    float level;
    float fillHue;
    float dropSize;
    float dropX;
    float dropY;
    float dropHue;
    float dropSaturation;
    float dropBrightness;
    float dropAlpha;
    private int bufferSize = 1024;
    private float[] waveform = new float[1024];

    @Override
    public void updateSpectrum(float[] spectrum) {
        float[] buf = new float[bufferSize];
        // Resamples to 1024 values by repeating the spectrum; an empty spectrum would fail the
        // modulo.
        for (int i = 0; i < bufferSize; i++) {
            buf[i] = spectrum[i % spectrum.length];
        }
        waveform = buf;
    }

    @Override
    public void setup() {
        q0(0);
        j1(3);
    }

    @Override
    public void draw() {
        H6();
        j3(0,20);
        F8(0,0,width,height);

        Vb(hue, 200, 255, 50);

        ac(4);
        D6();
        level = 0;
        w0();
        float[] buffer = waveform;

        float[] bufferCopy = Arrays.copyOf(buffer, buffer.length);
        for (int i = 0; i < bufferCopy.length; i++) {
            Gd(map(i, 0, bufferCopy.length, 0, width), height/2+bufferCopy[i]*100);
            level += m(bufferCopy[i]);
        }
        E2();
        // level becomes the mean of m over all samples.
        level /= (float)bufferCopy.length;
        // A level of 0 gives hue 170 and 0.6 gives 0; 0.3 gives 85.
        fillHue = map(level, 0, 0.6f, 170, 0);

        H6();
        for (int i = 0; i < bufferCopy.length; i++) {
            if (B8(1) < (m(bufferCopy[i]))) {
                // Before the random factor, a sample of 0.5 gives size 20 and 1.0 gives 34.
                dropSize = map(bufferCopy[i], 0, 0.5f, 6, 20);
                dropSize *=C8(0.7f,1.3f);
                dropX = width / 2 + D8()*100;
                dropY = height / 2 + D8()*100;
                dropHue = fillHue + C8(-10, 10);
                dropSaturation = C8(200,255);
                dropBrightness = C8(200,255);
                dropAlpha =C8(80, 160);
                // Large drops are drawn with a lower alpha range.
                if (dropSize > 50) {
                    dropAlpha = C8(50,120);
                }
                h3(dropHue, dropSaturation, dropBrightness, dropAlpha);
                w2(dropX, dropY, dropSize, dropSize);
            }
        }

    }

}
