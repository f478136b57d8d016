/*
 * Renders a scrolling audio waveform centred on the play position, draws a beat grid with numbered
 * bar lines and cue markers over it, and turns touch input into seek drags and pinch zoom.
 * setWaveform stores the samples through the base class and precomputes beat times from the grid
 * origin and BPM. setScale and setTempoRate only clamp, store and set needsRecompute; the next
 * drawWave calls resampleWave to rebuild waveData at the new density before painting. Each pixel
 * column (or row in the vertical orientation) maps to one waveData sample offset from the play
 * head and to a time, which is matched against beat and cue times.
 */
package com.lordavia.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorRes;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.RotatView;

/**
 * 音频波形
 */
public class RollWaveFormView extends BaseWaveFormView {
    /**
     * Time of the first beat, in the same milliseconds as beatSpacing and beatPositions.
     */
    private float gridOrigin;
    private  float beatSpacing; 		 // in ms
    /**
     * Playback speed factor; the resampled length and the fps are both divided by it.
     */
    private double tempoRate = 1;
    private RotatView.RotationListener rotationListener;
    private ScaleListener scaleListener;
    private float touchStartX;		// touch start offset
    private float touchStartPosition;
    private Paint beatGridPaint;
    private Paint peakPaint;
    protected int[] peakHeights = null;
    /**
     * Fixed at construction from the zoom of that moment; it is used as the baseline for bar
     * numbers near the top edge, and setZoom does not change it.
     */
    private final int labelOffset;
    private Paint labelPaint;
    private char[] samples2 = null;
    private boolean canTouchScale = false;
    private long lastTapTime = 0;       // 上次按下时间
    private final float textBaseSize = 18f;
    /**
     * -1 means no pinch is in progress; it holds the first pointer's x once two fingers are down.
     */
    private float pinchStartX = -1;     // pinch touch offset in two fingers
    private double pinchStartDistance;
    /**
     * Display zoom kept between 0.7 and 2.0 by setScale.
     */
    private float scale2 = 1.0f;
    /**
     * Set by the setters and cleared by resampleWave, so the wave is rebuilt at most once for each
     * change.
     */
    private boolean needsRecompute = false;

    public RollWaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        beatGridPaint = new Paint();
        beatGridPaint.setAntiAlias(false);
        beatGridPaint.setColor(res.getColor(R.color.grid_line));

        peakPaint = new Paint();
        peakPaint.setAntiAlias(false);
        peakPaint.setColor(res.getColor(android.R.color.holo_red_dark));

        labelOffset = (int) (zoom * textBaseSize);

        labelPaint = new Paint();
        labelPaint.setTextSize(zoom * textBaseSize);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(res.getColor(R.color.grid_line));

    }

    /**
     * Beat times in ms, ascending, spaced beatSpacing apart starting at gridOrigin.
     */
    float[] beatPositions;

    /**
     * Rounds (x - gridOrigin) / beatSpacing to the nearest index, clamps it to the array and
     * accepts that beat only within tolerance. With origin 100, spacing 500, x 1110 and tolerance
     * 20, 2.02 + 0.5 truncates to 2, the beat sits at 1100, and the gap of 10 returns 2. Times
     * beyond the last beat are checked against that last beat only.
     */
    private int findBeatIndex(float x, float tolerance) {
        if (beatPositions == null || beatPositions.length == 0)
            return -1;

        int index = (int) (((x - gridOrigin) / beatSpacing) + 0.5);
        index = Math.max(index, 0);
        index = Math.min(index, beatPositions.length - 1);

        float pos = beatPositions[index];
        if (Math.abs(pos - x) < tolerance)
            return index;

        return -1;
    }

    // returns distance between the two pointers, or 0 if there are not exactly two
    private double pinchDistance(MotionEvent event) {
        if (event.getPointerCount() != 2)
            return 0;

        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);

        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns early unless a change is pending. At unity scale and tempo, waveData reuses samples
     * and fps returns to defaultFps. Otherwise the length and the fps both scale by scale2 /
     * tempoRate: 1000 samples at scale 1.5 and tempo 1.2 become 1250 samples at 1.25 times
     * defaultFps.
     */
    private synchronized void resampleWave() {
        if (! needsRecompute)
            return;

        needsRecompute = false;

        if (tempoRate == 1 && scale2 == 1) {
            // no resampling needed
            waveData = samples;
            fps = defaultFps;
            requestRedraw();
            return;
        }

        float tempoScale = (float)(scale2 / tempoRate);

        sampleCount = (int)(samples.length * scale2 / tempoRate);
        waveData = new float[sampleCount];
        fps = defaultFps * scale2 / (float) tempoRate;

        for (int i = 0; i < sampleCount; i++) {
            // Each output index is filled by interpolate from the original samples using the same
            // combined factor.
            waveData[i] = interpolate(tempoScale, i, samples);
        }

        requestRedraw();
    }

    private void buildPeakHeights() {
        if (this.getMeasuredWidth() <= 0)
            return;

        if (peakHeights != null)
            return;

        if (samples2 == null)
            return;

        int count = samples2.length;
        peakHeights = new int[count];
        for (int i = 0; i < count; i++) {
            peakHeights[i] = samples2[i] * this.getMeasuredHeight() / 255;
        }
        samples2 = null;
    }

    public void setWaveform(char[] gain, char[] sample, float gridOrigin,
                            double bpm, double length) {
        this.gridOrigin = gridOrigin;
        // Converts BPM into milliseconds per beat; 120 bpm gives 500 ms.
        this.beatSpacing = (float) ((1000 * 60.0) / bpm);
        super.setSamples(sample);

        // An existing zoom is applied to the new samples right away rather than waiting for the
        // next draw.
        if (scale2 != 1) {
            needsRecompute = true;
            resampleWave();
        }

        // Rounds the span after the grid origin to whole beats; length 10000, origin 100 and
        // spacing 500 give 19.8 + 0.5, so 20 beats at 100, 600 and so on up to 9600. A negative
        // count leaves the previous beatPositions in place.
        int beats = (int) ((length - gridOrigin) / beatSpacing + 0.5);
        if (beats >= 0) {
            beatPositions = new float[beats];
            for (int i = 0; i < beats; i++) {
                beatPositions[i] = i * beatSpacing + gridOrigin;
            }
        }
    }

    public void setScale(float scale) {
        // Compares the raw request before clamping, so repeated out-of-range requests still go
        // through the clamp and notify the listener.
        if (scale2 == scale)
            return;

        scale2 = (scale < 0.7f) ? 0.7f : scale;
        scale2 = (scale2 > 2.0f) ? 2.0f : scale2;
        if (scaleListener != null) {
            scaleListener.onScale(scale2);
        }

        // Without loaded data, the flag stays set and takes effect on the first draw after data
        // arrives.
        needsRecompute = true;
        if (waveData == null || samples == null)
            return;

        requestRedraw();
    }

    public float getCurrentScale() {
        return scale2;
    }

    @Override
    public void reset() {
        // Tempo returns to 1 but the user's zoom in scale2 is kept.
        super.reset();
        tempoRate = 1;
        peakHeights = null;
    }

    @Override
    protected void drawWave(Canvas canvas) {
        super.drawWave(canvas);

        int startOffset;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Runs before waveData is read, so the count and the fps below reflect the current scale
        // and tempo.
        resampleWave();
        int size = this.orientation == WaveOrientation.CENTER_ROLL_VERTICAL ? height : width;
        // With no data, the count falls back to the view size along the scroll axis.
        int count = waveData != null ? waveData.length : size;

        // Play position in ms times samples per second gives the sample at the play head, and
        // tolerance is the ms covered by one column; 5000 ms at 100 fps gives index 500 and 10 ms.
        int paintPosition = (int) (getPlayPosition() * getFps() / 1000);
        float tolerance = 1000f / getFps();
        // The centre-roll horizontal layout draws the waveform about mid-height.
        startOffset = this.orientation == WaveOrientation.CENTER_ROLL_HORIZONTAL ? height / 2 : 0;

        if (this.orientation != WaveOrientation.CENTER_ROLL_VERTICAL) {
            int middle = width / 2;
            // An 8-pixel bar marks the play head at the centre column.
            canvas.drawRect(middle - 4f, 0f, middle + 4f,
                    (float) height, beatGridPaint);
            for (int x = 0; x < width; x++) {
                // Column x shows sample x + paintPosition - middle, which puts the play-head
                // sample in the centre column; columns whose index is below middle fall before the
                // track start and get no waveform, and the loop stops once the offset passes the
                // data.
                int index = x + paintPosition;
                int offset = index - middle;
                if(offset >= count) break;
                if (waveData != null && index >= (width / 2)) {
                    drawWaveLine(canvas, x, startOffset, offset, height);

                    // Each column's time is the play position plus its distance from centre, in
                    // columns, times the ms per column.
                    double time = getPlayPosition()
                            + (x - width / 2.0f) * tolerance;

                    // Half a column's time on each side gives a match window one column wide.
                    int beats = findBeatIndex((float) time, tolerance / 2);
                    // Beat 0 at the grid origin gets no line. Every fourth beat gets a full-height
                    // line labelled beat / 4, so beat 8 reads 2. Other even beats get 40% ticks
                    // and odd beats 20% ticks; centre-roll uses paired edge ticks of 25% and 15%.
                    if (beats > 0) {
                        if (beats % 4 == 0) {
                            canvas.drawRect(x - 0.5f, 0, x + 0.5f, (float) height,beatGridPaint);
                            if (this.orientation == WaveOrientation.BOTTOM_ROLL) {
                                // BOTTOM_ROLL places the label baseline on the bottom edge; the
                                // other layouts place it labelOffset below the top.
                                canvas.drawText(String.valueOf(beats / 4), x + 4f, height, labelPaint);
                            } else {
                                canvas.drawText(String.valueOf(beats / 4), x + 4f, labelOffset, labelPaint);
                            }
                        } else if (beats % 2 == 0) {
                            int offsetLine = (int) (height * 0.4);
                            if (this.orientation == WaveOrientation.TOP_ROLL) {
                                canvas.drawRect(x - 0.5f, 0, x + 0.5f, (float) offsetLine,beatGridPaint);
                            } else if (this.orientation == WaveOrientation.BOTTOM_ROLL) {
                                canvas.drawRect(x - 0.5f, (float) (height - offsetLine), x + 0.5f, (float) height,beatGridPaint);
                            } else if (this.orientation == WaveOrientation.CENTER_ROLL_HORIZONTAL) {
                                int h = (int) (height * 0.25);
                                canvas.drawRect(x - 0.5f, 0, x + 0.5f, (float) h,beatGridPaint);
                                canvas.drawRect(x - 0.5f, (float) (height - h), x + 0.5f, (float) height,beatGridPaint);
                            }
                        } else {
                            int offsetLine = (int) (height * 0.2);
                            if (this.orientation == WaveOrientation.TOP_ROLL) {
                                canvas.drawRect(x - 0.5f, 0, x + 0.5f, (float) offsetLine,beatGridPaint);
                            } else if (this.orientation == WaveOrientation.BOTTOM_ROLL) {
                                canvas.drawRect(x - 0.5f, (float) (height - offsetLine), x + 0.5f, (float) height,beatGridPaint);
                            } else if (this.orientation == WaveOrientation.CENTER_ROLL_HORIZONTAL) {
                                int h = (int) (height * 0.15);
                                canvas.drawRect(x - 0.5f, 0, x + 0.5f, (float) h,beatGridPaint);
                                canvas.drawRect(x - 0.5f, (float) (height - h), x + 0.5f, (float) height,beatGridPaint);
                            }
                        }
                    }

                    if (drawCueFlat) {
                        // Each cue's time is tested with the same one-column window, and drawCue
                        // receives the cue's key and the column.
                        for (int index2 : this.cues.keySet()) {
                            double time2 = this.cues.get(index2);
                            if (Math.abs(time - time2) < tolerance / 2) {
                                drawCue(canvas, index2, x);
                            }
                        }
                    }
                } else {
                    canvas.drawLine(x, 0, x, 0, beatGridPaint);
                }
            }
        } else {
            int middle = width / 2;
            int middle2 = height / 2;
            canvas.drawRect(0, middle2 - 4f, (float) width,
                    middle2 + 4f, beatGridPaint);
            // In this layout rows stand in for columns: row y shows sample y + paintPosition -
            // middle2, so the play head sits on the middle row, marked by the 8-pixel horizontal
            // bar.
            int y = height;
            // The vertical layout walks from the bottom upward and skips rows whose sample
            // index passes the data.
            while (y > 0) {
                y--;
                int index = y + paintPosition;
                if (index - middle2 >= count) continue;
                if (waveData != null && index >= middle2) {
                    drawWaveLine(canvas, y, middle, index - middle2, (float) height);

                    double time = getPlayPosition()
                            + (y - height / 2.0f) * tolerance;

                    int beats = findBeatIndex((float) time, tolerance / 2);
                    if (beats > 0) {
                        if (beats % 4 == 0) {
                            canvas.drawRect(0, y - 0.5f, width, y + 0.5f,beatGridPaint);
                            // The bar number is drawn labelOffset below the line, at the left
                            // edge.
                            canvas.drawText(String.valueOf(beats / 4), 0, y + labelOffset, labelPaint);
                        } else if (beats % 2 == 0) {
                            int offsetLine = (int) (width * 0.35);
                            canvas.drawRect(0, y - 0.5f, offsetLine, y + 0.5f,beatGridPaint);
                            canvas.drawRect(width - offsetLine, y - 0.5f,width, y + 0.5f,beatGridPaint);
                        } else {
                            int h = (int) (width * 0.2);
                            canvas.drawRect(0, y - 0.5f, h, y + 0.5f,beatGridPaint);
                            canvas.drawRect((float) (width - h), y - 0.5f, width, y + 0.5f,beatGridPaint);
                        }
                    }

                    if (drawCueFlat) {
                        for (int index2 : this.cues.keySet()) {
                            double time2 = this.cues.get(index2);
                            if (Math.abs(time - time2) < tolerance / 2) {
                                drawCue(canvas, index2, y);
                            }
                        }
                    }
                } else {
                    canvas.drawLine(0, y, 0, y, beatGridPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float offset = 0;
        int pointerCount = event.getPointerCount();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The drag axis follows the orientation, y for vertical and x otherwise; the start
            // point and start position are kept so moves are measured from touch-down rather than
            // step by step.
            touchStartX = this.orientation == WaveOrientation.CENTER_ROLL_VERTICAL ? event.getY() : event.getX();
            touchStartPosition = getPlayPosition();
            lastTapTime = System.currentTimeMillis();	// 按下时记录时间，抬起时用于判断是否为快速点击
            if (rotationListener != null) {
                // Positions are passed to the listener divided by ten, so 12340 ms is reported as
                // 1234.
                rotationListener.onRotationStart(this, touchStartPosition / 10);
            }
            break;
        case MotionEvent.ACTION_MOVE: {

                // Two-finger moves zoom only when canTouchScale is set; any other move, including
                // two fingers with zoom disabled, is a drag.
                if (pointerCount == 2 && canTouchScale) {
                    // If no pointer-down event set a baseline, the first two-finger move records
                    // one and skips scaling for that event.
                    if (pinchStartX < 0) {
                        pinchStartX = event.getX(0);
                        event.getX(1);
                        event.getY(0);
                        event.getY(1);
                        pinchStartDistance = pinchDistance(event);
                        break;
                    }
                    // Multiplies the current scale by the ratio of the current finger distance to
                    // the previous one; setScale clamps the result.
                    float newScale = (float) (pinchDistance(event) / pinchStartDistance);
                    // A zero ratio, produced when the pointer count is no longer two, is skipped.
                    // The baseline is reset after each step so scaling compounds: moving from 200
                    // px to 220 px multiplies the scale by 1.1.
                    if (newScale > 0) {
                        setScale(scale2 * newScale);
                        pinchStartDistance = pinchDistance(event);
                    }
                } else {
                    // Moving the finger left (or up) by offset pixels seeks forward by offset *
                    // 1000 / fps ms; 50 px at 100 fps seeks 500 ms later.
                    offset = touchStartX - (this.orientation == WaveOrientation.CENTER_ROLL_VERTICAL ? event.getY() : event.getX());
                    float newPosition = touchStartPosition + offset * 1000 / getFps();
                    if (rotationListener != null) {
                        rotationListener.onRotation(this, newPosition / 10);
                    }
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
            // Release and cancel report the final position using the same formula.
            offset = touchStartX - (this.orientation == WaveOrientation.CENTER_ROLL_VERTICAL ? event.getY() : event.getX());
            float newPosition = touchStartPosition + offset * 1000 / getFps();

            if (rotationListener != null) {
                rotationListener.onRotationEnd(this, newPosition / 10);
            }

            if (pointerCount == 2) {
                // The pinch state is cleared only when the lifting event still reports two
                // pointers.
                pinchStartX = -1;
            }

            // 快速点击时恢复到正常大小
            if (canTouchScale && System.currentTimeMillis() - lastTapTime < 80) {
                setScale(1);
            }

            break;
        }
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_2_DOWN: {
            // A second finger landing records the pinch baseline that the next move scales
            // against.
            if (pointerCount == 2 && canTouchScale) {
                pinchStartX = event.getX(0);
                event.getX(1);
                event.getY(0);
                event.getY(1);
                pinchStartDistance = pinchDistance(event);
            }
            break;
        }
        default:
            // Returning false for any other action declines it.
            return false;
        }

        return true;
    }

    /**
     * 是否能双指缩放
     * @param canTouchScale
     */
    public void setCanTouchScale(boolean canTouchScale) {
        this.canTouchScale = canTouchScale;
    }

    public void setDegreeListener(RotatView.RotationListener degreeListener) {
        this.rotationListener = degreeListener;
    }

    public void setPeakWaveColor(@ColorRes int color) {
        peakPaint.setColor(getResources().getColor(color));
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setTempoRate(double tempoRate) {
        // A rate set before waveform data is loaded is dropped, not stored.
        if (waveData == null || samples == null)
            return;

        if (this.tempoRate == tempoRate)
            return;

        this.tempoRate = tempoRate;
        this.needsRecompute = true;

        requestRedraw();
    }

    @Override
    public void setZoom(float zoom) {
        // Only the label text size follows the zoom here; labelOffset keeps its construction
        // value.
        this.labelPaint.setTextSize((int) (zoom * textBaseSize));
        requestRedraw();
    }

    public interface ScaleListener {
        void onScale(float v);
    }
}
