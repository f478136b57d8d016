/*
 * Processing sketch that animates a stick figure from the rows of dance.csv over a filtered
 * background image. setup loads the image and the table. Each draw picks the row frameCount mod
 * rowCount, draws 16 bones as lines between joint pairs, then draws a circle at every joint, one
 * joint per three columns (x, y, z). The line and circle colours are picked at construction from
 * the range 100 to 255.
 */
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
        fillColors = new int[]{(int) random(100, 255), (int) random(100, 255), (int) random(100, 255)};
        strokeColors = new int[]{(int) random(100, 255), (int) random(100, 255), (int) random(100, 255)};
    }

    @Override
    public void updateSpectrum(float[] fft) {

    }


    /**
     * Interpolates each RGB channel linearly. percent 0 gives color1 and 1 gives color2; a red of
     * 100 against 200 at 0.5 gives 150.
     */
    int blendColors(int color1, int color2, float percent) {
        float r1 = red(color1);
        float g1 = green(color1);
        float b1 = blue(color1);

        float r2 = red(color2);
        float g2 = green(color2);
        float b2 = blue(color2);


        float red = map(percent, 0, 1, r1, r2);
        float green = map(percent, 0, 1, g1, g2);
        float blue = map(percent, 0, 1, b1, b2);
        return color(red, green, blue);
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
            // Maps a signed byte onto 0..0.2: a byte of -128 gives 0, and 127 gives (255 / 255) *
            // 0.2 = 0.2.
            data[i] = (bytes[i] + 128) / 255.f * 0.2f;
        }
        this.waveform = data;
    }


    @Override
    public void setup() {
        // Once the sketch has been destroyed, setup and draw return without loading or drawing
        // anything.
        if (isDestroyed()) {
            return;
        }
        background = loadImageResource(R.drawable.dance_man_bg);
        background(30);
        background.filter(11, 8.0f);
        table = loadTable("dance.csv", "csv");

    }


    @Override
    public void draw() {
        if (isDestroyed()) {
            return;
        }
        image(background, 0, 0, this.width + 10, this.height + 10);
        // Without a table only the background is drawn.
        if (table == null) return;
        // The rows loop with the frame count; with 100 rows, frame 250 shows row 50.
        int thisRow = frameCount % table.getRowCount();

        int factor = 4;
        // Screens at most 960 px tall scale the coordinates by 3; taller ones scale by 4.
        if (this.height <= 960) {
            factor = 3;
        }


        // The first end of each of the 16 bones, as 1-based joint numbers. Joint n has its x in
        // column (n - 1) * 3 and its y in the next column, so joint 6 uses columns 15 and 16.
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


            stroke(fillColors[0], fillColors[1], fillColors[2]);
            strokeWeight(6.f);

            // x is mirrored about the horizontal centre, and y is measured up from the bottom
            // edge.
            line(this.width / 2 - x1 * factor, this.height - y1, this.width / 2 - x2, this.height - y2);
        }
        for (int id = 0; id < table.getColumnCount(); id += 3) {


            x1 = table.getFloat(thisRow, id);
            y1 = factor * table.getFloat(thisRow, id + 1);
            z = table.getFloat(thisRow, id + 2);

            fill(strokeColors[0], strokeColors[1], strokeColors[2]);
            stroke(fillColors[0], fillColors[1], fillColors[2]);
            strokeWeight(6.f);
            // Each joint is drawn as a circle 20 px across at the same mirrored position.
            circle(this.width / 2 - x1 * factor, this.height - y1, 20.f);
        }


    }
}
