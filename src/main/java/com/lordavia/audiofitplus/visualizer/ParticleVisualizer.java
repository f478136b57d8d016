/*
 * Draws the waveform as a faint line across the middle and sprays coloured dots around the centre,
 * with more dots when the samples are loud. Each frame a partly transparent black rectangle fades
 * earlier frames instead of clearing them, which leaves trails. The hue and saturation values in
 * draw rely on the HSB colour mode set in setup.
 */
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
        // Tiles the spectrum to exactly 1024 values by wrapping: with 300 input values, buf[300]
        // is spectrum[0]; an empty spectrum makes i % 0 throw.
        float[] buf = new float[bufferSize];
        for (int i = 0; i < bufferSize; i++) {
            buf[i] = spectrum[i % spectrum.length];
        }
        waveform = buf;
    }

    @Override
    public void setup() {
        background(0);
        colorMode(HSB);
    }

    @Override
    public void draw() {
        noStroke();
        fill(0,20);
        rect(0,0,width,height);

        stroke(hue, 200, 255, 50);

        strokeWeight(4);
        noFill();
        level = 0;
        beginShape();
        float[] buffer = waveform;

        float[] bufferCopy = Arrays.copyOf(buffer, buffer.length);
        for (int i = 0; i < bufferCopy.length; i++) {
            vertex(map(i, 0, bufferCopy.length, 0, width), height/2+bufferCopy[i]*100);
            level += abs(bufferCopy[i]);
        }
        endShape();
        // level becomes the mean of abs over all samples.
        level /= (float)bufferCopy.length;
        // A mean level of 0 gives hue 170, 0.3 gives 85 and 0.6 gives 0; louder levels map below
        // 0.
        fillHue = map(level, 0, 0.6f, 170, 0);

        noStroke();
        for (int i = 0; i < bufferCopy.length; i++) {
            // Each sample draws a dot with probability equal to its absolute value, so a sample of
            // 0.25 produces a dot about one frame in four.
            if (random(1) < (abs(bufferCopy[i]))) {
                // A sample of 0.25 maps to 6 + 0.5 × 14 = 13 before the random 0.7 to 1.3 scaling.
                dropSize = map(bufferCopy[i], 0, 0.5f, 6, 20);
                dropSize *=random(0.7f,1.3f);
                // Dots cluster around the centre with a standard deviation of 100 pixels on each
                // axis.
                dropX = width / 2 + randomGaussian()*100;
                dropY = height / 2 + randomGaussian()*100;
                dropHue = fillHue + random(-10, 10);
                dropSaturation = random(200,255);
                dropBrightness = random(200,255);
                dropAlpha =random(80, 160);
                if (dropSize > 50) {
                    dropAlpha = random(50,120);
                }
                fill(dropHue, dropSaturation, dropBrightness, dropAlpha);
                ellipse(dropX, dropY, dropSize, dropSize);
            }
        }

    }

}
