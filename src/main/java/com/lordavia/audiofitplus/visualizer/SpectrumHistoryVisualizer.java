/*
 * Processing sketch that draws a fading stack of recent spectra. updateSpectrum condenses an FFT
 * into 48 levels and leaves them pending in spectrum. Each draw moves a pending array into a new
 * SpectrumFrame with a random colour and keeps only the newest 30 frames. Each frame is drawn as a
 * row of bars shifted by its position in the list; newer frames are more opaque. Every draw call
 * also shrinks the levels of each stored frame by 2%.
 */
package com.lordavia.audiofitplus.visualizer;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SpectrumHistoryVisualizer extends Visualizer {

    private final int barCount = 48;
    @Nullable
    private float[] spectrum;
    private int frameCount = 0;
    List<SpectrumFrame> frames;
    int darkMode = 0;

    public SpectrumHistoryVisualizer() {
        frames = new ArrayList<>();
        spectrum = new float[barCount];
    }


    public void updateSpectrum(float[] fft) {
        frameCount++;

        float[] data = new float[fft.length];

        // Bar i reads fft[i + offset], wrapping around. With 512 values the offset is 10, so the
        // bars read indices 10 to 57. Scaling by 128 and adding 128 maps -1..1 onto 0..256.
        int offset = fft.length / barCount;
        for (int i = 0; i < barCount; i++) {
            data[i] = fft[(i + offset) % fft.length] * 128 + 128;
        }
        spectrum = data;
    }

    public void onWaveform(byte[] waveForm8bit) {
    }

    @Override
    public void setup() {
        frameRate(25.0f);
        strokeWeight(1.f);
    }

    @Override
    public void draw() {
        if (darkMode == 0) {
            background(0);
        } else {
            background(255);
        }


        if (spectrum != null) {
            frames.add(new SpectrumFrame(spectrum));
            // Cleared so the same spectrum is not added again on later frames before the next
            // update arrives.
            spectrum = null;
        }
        while (frames.size() > 30) {
            frames.remove(0);
        }

        // Both map calls take the midpoint, so they are constants: hd = map(w/2, 0, w, 2, 48) =
        // 25, and vd = map(h/2, 0, h, 15, 5) = 10.
        float hd = map(this.width / 2.f, 0, this.width, 2, barCount);


        float vd = map(this.height / 2.f, 0, this.height, 15, 5);


        for (int j = 0; j < frames.size(); j++) {
            SpectrumFrame frame = frames.get(j);

            if (j == frames.size() - 1) { //set different transparent levels for last frame.
                fill(frame.color[0], frame.color[1], frame.color[2], 200.f);
            } else {
                fill(frame.color[0], frame.color[1], frame.color[2], (j + 1) * 2);
            }
            float[] data = frame.decay();
            for (int i = 0; i < barCount; i++) {
                // The weight rises from 0.01 on the first bar to about 0.99 on the last, which
                // keeps low-index bars short.
                float k = 0.01f + i * 0.99f / barCount;
                float fc = map(k * data[i], 0, 255f, this.height, 0f);

                if (darkMode == 0) {
                    stroke(255, 50 + (j + 1) * 6);
                } else {
                    stroke(0, 50 + (j + 1) * 6);
                }

                final float margin = 80f;
                final float barWidth = 18f;
                final float space = 10f;
                // Frame j is shifted right by hd * j and raised by (20 - j/2) * vd plus 4 px per
                // bar index. Later frames therefore sit further right and lower.
                rect(hd * j + margin + i * (barWidth + space), fc - i * 4 - (20 - j / 2.f) * vd, barWidth, this.height - fc);
            }
        }
    }


    private class SpectrumFrame {
        private final float[] levels;
        private final float[] color = new float[3];

        private float[] decay() {
            for (int i = 0; i < levels.length; i++) {
                // Decays in place, so the stored levels keep shrinking on every draw for as long
                // as the frame is kept.
                levels[i] *= 0.98;
            }
            return levels;
        }


        private SpectrumFrame(float[] data) {
            this.levels = data;
            float min = 50, max = 205;
            color[0] = random(min, max);
            color[1] = random(min, max);
            color[2] = random(min, max);

        }
    }
}
