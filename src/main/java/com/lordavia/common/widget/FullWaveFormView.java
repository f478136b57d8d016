/*
 * Draws the whole waveform across the view, with the played part shaded, a play-position cursor
 * and, when drawCueFlat is set, cue markers. On each frame the base class prepares and clears the
 * canvas, and then every waveData entry becomes one line at an x equal to its index.
 */
package com.lordavia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lordavia.audiofitplus.R;

@SuppressWarnings("unused")
public class FullWaveFormView extends BaseWaveFormView {
    private Paint cursorPaint = new Paint();
    private Paint playedPaint;

    public FullWaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursorPaint.setAntiAlias(false);
        cursorPaint.setColor(getResources().getColor(R.color.grid_line));

        playedPaint = new Paint();
        playedPaint.setAntiAlias(false);
        playedPaint.setColor(getResources().getColor(R.color.waveform_played_bg));
    }

    @Override
    protected void drawWave(Canvas canvas) {
        super.drawWave(canvas);
        int measuredHeight = getMeasuredHeight();
        // Without data the loop runs over the height and draws only zero-length lines.
        int numFrames = waveData != null ? waveData.length : measuredHeight;
        int halfHeight = measuredHeight / 2;

        for (int i = 0; i < numFrames; ++i) {
            if (waveData == null) {
                canvas.drawLine((float) i, 0.0F, (float) i, 0.0F, playedPaint);
            } else {
                drawWaveLine(canvas, i, halfHeight, i, measuredHeight);
            }
        }

        // Example: position 2000 at fps 75 gives x 150, where the played rectangle and the 2-pixel
        // cursor end.
        int offsetPos = (int) (getPlayPosition() * getFps() / 1000.0F);

        canvas.drawRect(0.0F, 0.0F, (float) offsetPos, this.getMeasuredHeight(), this.playedPaint);

        canvas.drawRect((float) (offsetPos - 2), 0.0F, (float) offsetPos, (float) this.getMeasuredHeight(), cursorPaint);
        if (drawCueFlat) {
            for (Integer key : cues.keySet()) {
                Double value = cues.get(key);
                // Cues use the same mapping from position to x as the play position.
                int x = (int) (getFps() * (double) value / 1000.0D);
                drawCue(canvas, key, x);
            }
        }

    }
}
