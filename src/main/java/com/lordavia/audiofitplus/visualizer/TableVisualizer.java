package com.lordavia.audiofitplus.visualizer;

import com.lordavia.audiofitplus.R;

import processing.data.Table;

public class TableVisualizer extends Visualizer {
    processing.core.PImage background;
    private int bufferSize = 1024;
    private float[] waveform = new float[bufferSize];
    Table table;
    int[] fillColors;
    int[] strokeColors;

    public TableVisualizer() {
        super();
        fillColors = new int[]{(int) C8(100, 255), (int) C8(100, 255), (int) C8(100, 255)};
        strokeColors = new int[]{(int) C8(100, 255), (int) C8(100, 255), (int) C8(100, 255)};
    }

    @Override
    public void updateSpectrum(float[] fft) {

    }


    int blendColors(int color1, int color2, float percent) {
        float r1 = J8(color1);
        float g1 = O3(color1);
        float b1 = N0(color1);

        float r2 = J8(color2);
        float g2 = O3(color2);
        float b2 = N0(color2);


        float red = map(percent, 0, 1, r1, r2);
        float green = map(percent, 0, 1, g1, g2);
        float blue = map(percent, 0, 1, b1, b2);
        return d1(red, green, blue);
    }


    public float[] getWaveform() {
        return waveform;
    }


    public void setWaveform(float[] waveform) {
        this.waveform = waveform;
    }


    public void setWaveformFromBytes(byte[] bytes) {
        float[] data = new float[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (bytes[i] + 128) / 255.f * 0.2f;
        }
        this.waveform = data;
    }


    @Override
    public void ga() {
        if (isDestroyed()) {
            return;
        }
        background = loadImageResource(R.drawable.dance_man_bg);
        q0(30);
        background.filter(11, 8.0f);
        table = p5("dance.csv", "csv");

    }


    @Override
    public void u2() {
        if (isDestroyed()) {
            return;
        }
        image(background, 0, 0, this.i + 10, this.j + 10);
        if (table == null) return;
        int thisRow = S % table.s0();

        int factor = 4;
        if (this.j <= 960) {
            factor = 3;
        }


        int[] leftCols = new int[]{1, 1, 2, 3, 6, 6, 6, 7, 7, 8, 9, 12, 12, 13, 14, 15};
        // The other end of each bone: joints as numbered in dance.csv, three columns (x, y, z) each.
        int[] rightCols = new int[]{2, 3, 4, 5, 1, 7, 12, 8, 9, 10, 11, 13, 14, 16, 15, 17};

        float x1, x2, y1, y2, z;
        for (int i = 0; i < 16; i++) {

            x1 = table.getFloat(thisRow, (leftCols[i] - 1) * 3);
            y1 = table.getFloat(thisRow, (leftCols[i] - 1) * 3 + 1) * factor;
            z = table.getFloat(thisRow, (leftCols[i] - 1) * 3 + 1);

            x2 = factor * table.getFloat(thisRow, (rightCols[i] - 1) * 3);
            y2 = table.getFloat(thisRow, (rightCols[i] - 1) * 3 + 1) * factor;
            z = table.getFloat(thisRow, (rightCols[i] - 1) * 3 + 1);


            Ub(fillColors[0], fillColors[1], fillColors[2]);
            ac(6.f);

            N4(this.i / 2 - x1 * factor, this.j - y1, this.i / 2 - x2, this.j - y2);
        }
        for (int id = 0; id < table.E(); id += 3) {


            x1 = table.getFloat(thisRow, id);
            y1 = factor * table.getFloat(thisRow, id + 1);
            z = table.getFloat(thisRow, id + 2);

            g3(strokeColors[0], strokeColors[1], strokeColors[2]);
            Ub(fillColors[0], fillColors[1], fillColors[2]);
            ac(6.f);
            X0(this.i / 2 - x1 * factor, this.j - y1, 20.f);
        }


    }
}
