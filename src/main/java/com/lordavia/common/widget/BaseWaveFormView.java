/*
 * Renders audio level samples as a waveform on a translucent SurfaceView and draws it on a single
 * background thread. setSamples turns the levels into floats. normalizeSamples picks a floor and a
 * range from their distribution, and prepareWave resamples them into waveData to fit the view, or
 * for the roll orientations stretches them once by 1.5. The loop in run waits on drawLock, and
 * requestRedraw wakes it; drawFrame then locks the canvas and hands it to drawWave, which
 * subclasses extend with lines, cues and the play position. The fps field links positions to
 * pixels: a position times fps divided by 1000 gives an x coordinate.
 */
package com.lordavia.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.RequiresApi;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public class BaseWaveFormView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {
    private final float baseTextSize = 9.0F;
    /**
     * Single-thread pool, so only one draw loop runs at a time; it is shut down on detach and
     * rebuilt in surfaceCreated.
     */
    private ExecutorService drawExecutor = Executors.newFixedThreadPool(1);
    /**
     * Text zoom factor; setZoom also scales the text baseline with it.
     */
    protected float zoom;
    /**
     * Length of waveData, set together with it in resampleWave and prepareWave.
     */
    protected int sampleCount;
    /**
     * Maps a cue index to a position; FullWaveFormView draws each one at position * fps / 1000.
     */
    protected Map<Integer, Double> cues = new HashMap<>();
    /**
     * fps used by the roll orientations, which use a fixed 1.5 stretch instead of fitting the
     * view.
     */
    protected float defaultFps = 225.0F;
    /**
     * Pixels per 1000 units of position; CENTER mode recomputes it from the view size in
     * resampleWave.
     */
    protected float fps = 150.0F;
    /**
     * Resampled levels that are drawn, one per line; null until prepareWave has both a measured
     * size and samples.
     */
    protected float[] waveData = null;
    /**
     * Levels from setSamples; in roll modes this is replaced by the stretched waveData.
     */
    protected float[] samples = null;
    protected BaseWaveFormView.WaveOrientation orientation;
    protected boolean drawCueFlat = false;
    /**
     * True between surfaceCreated and surfaceDestroyed; the draw loop runs only while it holds.
     */
    private boolean surfaceReady;
    private boolean hasSamples;
    /**
     * Measured size the current CENTER waveData was built for, so a resize triggers a new
     * resample.
     */
    private int lastSize;
    private float playPosition;
    /**
     * scale and offset come from normalizeSamples, and normalizeValue uses them to map levels into
     * 0..1.
     */
    private float scale;
    private int offset;
    private Paint wavePaint;
    private Paint gridPaint;
    private Paint textPaint;
    private SurfaceHolder surfaceHolder;
    private int textBaseline;
    /**
     * Monitor the draw thread waits on and requestRedraw notifies.
     */
    private final Object drawLock = new Object();
    /**
     * Target color for blendColor; it stays 0 until setWaveColor is called.
     */
    private int waveColor;
    /**
     * Set when a redraw is asked for while the draw thread is busy, so the thread loops again
     * instead of waiting.
     */
    private boolean redrawPending = false;
    private int selectedIndex;

    public BaseWaveFormView(Context context) {
        super(context);
        this.initPaints();
    }

    public BaseWaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    @RequiresApi(api = 21)
    public BaseWaveFormView(Context context, AttributeSet attrs, int defStyleAttr, int defRes) {
        super(context, attrs, defStyleAttr, defRes);
        this.initPaints();
    }

    public BaseWaveFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initPaints();
    }

    /**
     * Builds a histogram of the 3-point smoothed levels, clamped to 0..255. It then sets offset
     * where the quietest 5% end and trims the loudest 1% to find the top, so a few outliers do not
     * flatten the rest. Example: with 1000 samples the floor scan adds bins until 50 samples are
     * counted, and the top scan steps down from the peak until 10 are dropped.
     */
    private void normalizeSamples() {
        int sampleLength = this.samples.length;
        // histogram of the smoothed sample levels (0..255)
        int[] distribution = new int[256];
        float max = 0.0F;
        int kept = 0;

        for (int i = 0; i < sampleLength; ++i) {
            int sample = (int) this.sampleAt(i, this.samples);
            if (sample < 0) {
                sample = 0;
            }

            if (sample > 255) {
                sample = 255;
            }

            if ((float) sample > max) {
                max = (float) sample;
            }

            ++distribution[sample];
        }

        // skip the quietest 5% of samples as the offset
        this.offset = 0;
        int count = 0;
        // offset ends one past the bin that crossed the 5% mark. With fewer than 20 samples the
        // threshold is 0, so offset stays 0.
        for (; this.offset < 255 && count < sampleLength / 20; ++this.offset) {
            count += distribution[this.offset];
        }

        // skip the loudest 1% of samples for the upper bound
        while (max > 2.0f && kept < sampleLength / 100) {
            // Steps max down from the peak, counting the samples it passes, until 1% are trimmed;
            // it stops at 2 so a short or quiet input keeps a usable top.
            kept += distribution[(int) max];
            --max;
        }

        // Clamped to at least 1, so normalizeValue never divides by zero or by a negative range
        // when the top falls below offset.
        this.scale = Math.max(max - this.offset, 1.0F);
    }

    /**
     * Draws a frame only while the surface is ready and valid. Any exception during drawing is
     * logged and does not end the draw thread.
     */
    private void drawFrame() {
        Canvas canvas = null;

        try {
            if (this.surfaceReady && this.surfaceHolder.getSurface().isValid()) {
                canvas = this.surfaceHolder.lockCanvas();
                if (canvas != null) {
                    this.drawWave(canvas);
                }
            }
        } catch (Exception e) {
            Logger.warnThrowable("draw Exception", e);
        } finally {
            // The canvas is posted only if it was locked and the surface is still valid, because
            // surfaceDestroyed can clear surfaceReady during a draw.
            if (canvas != null && this.surfaceHolder.getSurface().isValid() && this.surfaceReady) {
                this.surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }


    /**
     * Fits samples to desiredSamples lines and sets sampleCount, waveData and fps. A reduction of
     * up to 3 times reads spread pairs through interpolateStretch. A larger one first averages
     * blocks of (int) ratio samples and then spreads lines over those means. A smaller input is
     * doubled only when the target is more than twice its size; otherwise it is kept 1:1.
     */
    private void resampleWave(int desiredSamples) {
        float ratio = 0.0F;
        int inputSize = this.samples.length;
        float[] data = new float[inputSize];
        float[] smoothInput = null;

        for (int i = 0; i < this.samples.length; ++i) {
            data[i] = this.samples[i];
        }

        if (desiredSamples < inputSize) {
            ratio = (float) inputSize / (float) desiredSamples;
            this.sampleCount = desiredSamples;
            // Example: 1000 samples on 500 pixels give ratio 2, which is inverted to 0.5, so line
            // i averages the smoothed samples at 2i and 2i+1.
            if ((double) ratio <= 3.0D) {
                ratio = 1.0F / ratio;
            } else {
                // Example: 1000 samples on 300 pixels give ratio 3.33, a block size of 3 and 333
                // block means. The new ratio, 300/333 ≈ 0.9, then spreads 300 lines over those
                // means. The 1 leftover sample that does not fill a block is dropped.
                int w = (int) ratio;
                int a = inputSize / w;
                smoothInput = new float[a];

                for (int i = 0; i < a; ++i) {
                    double sum = 0.0D;

                    for (int j = 0; j < w; ++j) {
                        sum += data[i * w + j];
                    }

                    smoothInput[i] = (float) (sum / (double) w);
                }

                ratio = (float) desiredSamples / (float) a;
                data = smoothInput;
            }
        } else {
            // Example: 100 samples on 300 pixels give 300/2 = 150 > 100, so ratio 2 and 200 lines,
            // fewer than the view width. On 150 pixels, 75 is not above 100, so the data stays at
            // 100 lines.
            ratio = desiredSamples / 2 > inputSize ? 2.0F : 1.0F;
            this.sampleCount = (int) ((float) inputSize * ratio);
        }

        // fps follows the fit: 1000 samples on 500 pixels give 75, so positions map to half as
        // many pixels as at the base 150.
        this.fps = 150.0F * (float) desiredSamples / (float) inputSize;
        this.waveData = new float[this.sampleCount];

        for (int i = 0; i < this.sampleCount; ++i) {
            this.waveData[i] = this.interpolate(ratio, i, data);
        }
    }

    /**
     * Builds waveData when needed, locked against setSamples and reset. Nothing changes until the
     * view is measured and samples exist. Vertical roll measures height because its lines run down
     * the view; every other mode uses width.
     */
    private synchronized void prepareWave() {

        int size = 0;
        if (this.orientation == BaseWaveFormView.WaveOrientation.CENTER_ROLL_VERTICAL) {
            size = this.getMeasuredHeight();
        } else {
            size = this.getMeasuredWidth();
        }
        if (size <= 0) {
            return;
        }

        if (this.samples == null) {
            return;
        }

        switch (this.orientation) {
            case CENTER:
                // CENTER refits only when waveData is missing or the measured size has changed.
                if (this.waveData == null || this.lastSize != size) {
                    this.lastSize = size;
                    this.resampleWave(size);
                }
                break;
            case CENTER_ROLL_HORIZONTAL:
            case CENTER_ROLL_VERTICAL:
            case TOP_ROLL:
            case BOTTOM_ROLL:
                // Roll modes build waveData once per sample set, stretched 1.5 times through
                // averageSample, without regard to the view size.
                if (this.waveData == null) {
                    this.sampleCount = (int) (1.5D * (double) this.samples.length);
                    this.waveData = new float[this.sampleCount];
                    this.fps = this.defaultFps;

                    for (int i = 0; i < this.sampleCount; ++i) {
                        this.waveData[i] = this.interpolate(1.5F, i, this.samples);
                    }

                    // samples now refers to the stretched array, so later calls find waveData set
                    // and skip this step; reset clears both.
                    this.samples = this.waveData;
                }
        }
    }


    /**
     * Cue indices 1 to 9 each get their own color; 0 and any other value get the grid line color.
     */
    @ColorInt
    private int getCueColor(int cueIndex) {
        Resources resources = this.getResources();
        if (cueIndex == 0) {
            return resources.getColor(R.color.grid_line);
        } else if (cueIndex == 1) {
            return resources.getColor(R.color.cue_bg_select_color_1);
        } else if (cueIndex == 2) {
            return resources.getColor(R.color.cue_bg_select_color_2);
        } else if (cueIndex == 3) {
            return resources.getColor(R.color.cue_bg_select_color_3);
        } else if (cueIndex == 4) {
            return resources.getColor(R.color.cue_bg_select_color_4);
        } else if (cueIndex == 5) {
            return resources.getColor(R.color.cue_bg_select_color_5);
        } else if (cueIndex == 6) {
            return resources.getColor(R.color.cue_bg_select_color_6);
        } else if (cueIndex == 7) {
            return resources.getColor(R.color.cue_bg_select_color_7);
        } else if (cueIndex == 8) {
            return resources.getColor(R.color.cue_bg_select_color_8);
        } else {
            return cueIndex == 9 ? resources.getColor(R.color.cue_bg_select_color_9) : resources.getColor(R.color.grid_line);
        }
    }

    /**
     * Maps a level into 0..1. Example: with offset 20 and scale 100, a level of 70 gives 0.5, 10
     * is clamped to 0 and 200 is clamped to 1.
     */
    private float normalizeValue(float value) {
        value = (float) ((double) (value - (float) this.offset) / (double) this.scale);
        if ((double) value < 0.0D) {
            value = 0.0F;
        }

        if ((double) value > 1.0D) {
            value = 1.0F;
        }

        return value;
    }

    /**
     * Returns a smoothed value: the mean of the neighbours at position -1..+1, a two-point mean at
     * either end, or the raw value for a one-element input. Positions past the end are clamped to
     * the last index, so callers may ask for position + 1. The input must hold at least one
     * element.
     */
    private float sampleAt(int position, float[] input) {
        int length = input.length;
        int end = length - 1;
        position = Math.min(position, end);
        if (length < 2) {
            return input[position];
        } else if (position == 0) {
            return input[0] / 2.0F + input[1] / 2.0F;
        } else if (position == end) {
            return input[length - 2] / 2.0F + input[end] / 2.0F;
        } else {
            return input[position - 1] / 3.0F + input[position] / 3.0F + input[position + 1] / 3.0F;
        }
    }

    /**
     * Shared by every constructor. It registers the surface callbacks and puts the surface on top
     * with a translucent format, so cleared pixels show what lies behind. It then sets the default
     * paints, zoom 1, no selection and CENTER orientation.
     */
    private void initPaints() {
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);
        this.setZOrderOnTop(true);
        this.surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        Resources res = this.getResources();
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(res.getColor(R.color.grid_line));
        this.wavePaint = new Paint();
        this.wavePaint.setAntiAlias(false);
        // Default wave shader: a diagonal gradient that repeats, mirrored, every 100 pixels.
        LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F, 100.0F, 100.0F, Color.BLUE, res.getColor(R.color.waveform_line_default), Shader.TileMode.MIRROR);
        this.wavePaint.setShader(linearGradient);
        this.gridPaint = new Paint();
        this.gridPaint.setAntiAlias(false);
        this.gridPaint.setColor(res.getColor(R.color.grid_line));
        this.zoom = 1.0F;
        this.textBaseline = (int) (1f * this.baseTextSize);
        this.textPaint = new Paint();
        this.textPaint.setTextSize(this.zoom * this.baseTextSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(res.getColor(R.color.cue_text_color));
        this.selectedIndex = -1;
        this.orientation = BaseWaveFormView.WaveOrientation.CENTER;
    }

    /**
     * Drops the samples, cues and derived state so the next setSamples starts fresh, then wakes
     * the draw thread to show an empty frame.
     */
    public synchronized void reset() {
        this.waveData = null;
        this.samples = null;
        this.playPosition = 0.0F;
        this.fps = 150.0F;
        this.scale = 0.0F;
        this.selectedIndex = 0;
        this.offset = 0;
        this.hasSamples = false;
        this.cues.clear();
        this.redrawPending = true;
        this.requestRedraw();
    }


    /**
     * Prepares waveData and clears the canvas to transparent; subclasses call this first and draw
     * over the result.
     */
    protected void drawWave(Canvas canvas) {
        this.prepareWave();
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    /**
     * Draws a 2-pixel bar ending at x over the full height. It then draws a label box from x that
     * is the number's width plus 10 wide and the baseline plus 5 tall, both in the cue color. Cue
     * 0 gets the bar and the box but no number. This leaves gridPaint set to the cue color.
     */
    protected void drawCue(Canvas canvas, int cueIndex, int x) {
        this.gridPaint.setColor(this.getCueColor(cueIndex));
        canvas.drawRect(x - 2, 0.0F, x, this.getMeasuredHeight(), this.gridPaint);
        String text = String.valueOf(cueIndex);
        float textWidth = this.textPaint.measureText(text);
        canvas.drawRect(x, 0.0F, x + textWidth + 10.0F, this.textBaseline + 5, this.gridPaint);
        if (cueIndex != 0) {
            canvas.drawText(text, (float) (x + 5), (float) this.textBaseline, this.textPaint);
        }

    }

    protected void drawWaveLine(Canvas canvas, int x, int centerY, int index, float waveDataSize) {
        // The color fades from white at x 0 toward waveColor at the end of waveData, through
        // blendColor.
        this.setPaintColor((float) x / (float) this.waveData.length);
        float value = this.waveData[index];
        Paint paint = this.wavePaint;

        float scaledLine;
        switch (this.orientation) {
            case CENTER:
                // The half-length is truncated, and the line runs from centerY - h to centerY + 1
                // + h, so a silent sample still draws 1 pixel. Example: 0.5 of 200 gives h 50,
                // drawn from 50 to 151 at centerY 100.
                float normalizedValue = (float) ((int) (this.normalizeValue(value) * waveDataSize / 2.0F));
                canvas.drawLine((float) x, (float) (centerY - normalizedValue), (float) x, (float) (centerY + 1 + normalizedValue), paint);
                break;
            case CENTER_ROLL_VERTICAL:
                float measureWidth = (float) this.getMeasuredWidth();
                // Horizontal line at row x, spanning up to 80% of the width around centerY.
                scaledLine = this.normalizeValue(value) * measureWidth * 0.8F / 2.0F;
                canvas.drawLine((float) centerY - scaledLine, (float) x, (float) (centerY + 1) + scaledLine, (float) x, paint);
                break;
            case CENTER_ROLL_HORIZONTAL:
                // The 0.8 factor leaves 10% of the extent free at each end.
                float normalizedLine = this.normalizeValue(value) * waveDataSize * 0.8F / 2.0F;
                canvas.drawLine((float) x, (float) centerY - normalizedLine, (float) x, (float) (centerY + 1) + normalizedLine, paint);
                break;
            case BOTTOM_ROLL:
                // Grows from the top edge down to half the extent at full level.
                canvas.drawLine((float) x, 0.0F, (float) x, (float) ((int) (this.normalizeValue(value) * waveDataSize / 2.0F)), paint);
                break;
            case TOP_ROLL:
                // Grows up from waveDataSize by the same length.
                canvas.drawLine((float) x, waveDataSize - (float) ((int) (this.normalizeValue(value) * waveDataSize / 2.0F)), (float) x, waveDataSize, paint);
        }

    }

    /**
     * Blends each channel, alpha included, from 255 toward waveColor: factor 0 gives opaque white
     * and factor 1 gives waveColor. Example: a channel of 55 at factor 0.5 gives 255 - 100 = 155.
     */
    public int blendColor(float factor) {
        int mark = (int) ((float) ((this.waveColor >> 24 & 255) - 255) * factor) + 255;
        int red = (int) ((float) ((this.waveColor >> 16 & 255) - 255) * factor) + 255;
        int green = (int) ((float) ((this.waveColor >> 8 & 255) - 255) * factor) + 255;
        int blue = (int) ((float) ((this.waveColor & 255) - 255) * factor) + 255;
        return mark << 24 | red << 16 | green << 8 | blue;
    }

    public float getFps() {
        return this.fps;
    }

    public float getPlayPosition() {
        return this.playPosition;
    }

    public BaseWaveFormView.WaveOrientation getmWaveOrientation() {
        return this.orientation;
    }

    /**
     * Per-index colors follow a triangle wave: in even periods the factor rises from 0 to 1, and
     * in odd ones it falls. Example: with period 10, index 3 gets 0.3 and index 13 gets 0.7.
     */
    protected void buildPaints(int period) {
        int[] colors = new int[this.waveData.length];
        Paint[] paints = new Paint[this.waveData.length];

        for (int i = 0; i < this.waveData.length; ++i) {
            if (i / period % 2 == 0) {
                colors[i] = this.blendColor((float) (i % period) / (float) period);
            } else {
                colors[i] = this.blendColor(1.0F - (float) (i % period) / (float) period);
            }

            Paint paint = new Paint();
            paint.setAntiAlias(false);
            paint.setColor(colors[i]);
            paints[i] = paint;
        }

    }

    protected float getSmoothedSample(int index, float[] input) {
        return this.sampleAt(index, input);
    }

    /**
     * Chooses the method by factor: 1 copies the smoothed samples, a factor below 1 reads spread
     * pairs, and a factor above 1 stretches through averageSample.
     */
    protected float interpolate(float compressFactor, int currentIndex, float[] interpData) {
        float result = 0.0F;
        if ((double) compressFactor == 1.0D) {
            result = this.getSmoothedSample(currentIndex, interpData);
        } else if ((double) compressFactor < 1.0D) {
            result = this.interpolateStretch(compressFactor, currentIndex, interpData);
        } else {
            result = this.averageSample(compressFactor, currentIndex, interpData);
        }

        return result;
    }

    /**
     * Stretches by compressFactor, reading source positions near index / factor. Index 0 gives
     * half the first smoothed sample. An index that is a multiple of the factor averages the two
     * samples before srcPos. The index right after a multiple copies a single sample, and every
     * other index averages srcPos - 1 and srcPos. Example at 1.5: index 3 averages 1 and 2, index
     * 4 copies 2, and index 5 averages 2 and 3.
     */
    protected float averageSample(float compressFactor, int currentIndex, float[] averData) {
        float result;
        if (currentIndex == 0) {
            return this.sampleAt(0, averData) * 0.5F;
        } else if (currentIndex == 1) {
            result = this.sampleAt(0, averData) + this.sampleAt(1, averData);
            return result * 0.5F;
        } else if ((float) currentIndex % compressFactor == 0.0F) {
            float srcPos = (float) currentIndex / compressFactor;

            result = this.sampleAt((int) (srcPos - 1.0F), averData) + this.sampleAt((int) srcPos, averData);
            return result * 0.5F;
        } else if ((float) (currentIndex - 1) % compressFactor == 0.0F) {
            return this.sampleAt((int) ((float) (currentIndex - 1) / compressFactor), averData);
        } else {
            float srcPos = (float) currentIndex / compressFactor;
            result = this.sampleAt((int) (srcPos - 1.0F), averData) + this.sampleAt((int) srcPos, averData);
            return result * 0.5F;
        }
    }

    /**
     * Averages the smoothed samples at currentIndex / stretchFactor and the one after it. With a
     * factor below 1 the position jumps ahead: a factor of 0.5 reads 2i and 2i+1.
     */
    protected float interpolateStretch(float stretchFactor, int currentIndex, float[] stretchData) {
        int position = (int) ((float) currentIndex / stretchFactor);
        float after = this.sampleAt(position, stretchData);
        float before = this.sampleAt(position + 1, stretchData);
        return (after + before) * 0.5F;
    }

    /**
     * Draw loop on the executor thread. It draws a frame, then waits for requestRedraw unless a
     * request came in meanwhile, in which case it draws again at once. It exits once surfaceReady
     * is false, which surfaceDestroyed sets before it notifies.
     */
    @Override
    public void run() {
        while (this.surfaceReady) {
            this.drawFrame();
            System.currentTimeMillis();
            synchronized (this.drawLock) {
                if (!this.redrawPending) {
                    try {
                        this.drawLock.wait();
                    } catch (InterruptedException e) {
                        // Keeps the interrupt status set; the loop still continues while
                        // surfaceReady holds.
                        Thread.currentThread().interrupt();
                        Logger.errorWithTagThrowable("BaseWaveFormView", "run error ", e);
                    }
                } else {
                    this.redrawPending = false;
                }
            }

        }

    }

    /**
     * Converts each char level to a float. It normalizes before prepareWave and before any draw,
     * because normalizeValue depends on offset and scale.
     */
    public synchronized void setSamples(char[] setData) {
        this.samples = new float[setData.length];

        for (int i = 0; i < this.samples.length; ++i) {
            this.samples[i] = (float) setData[i];
        }

        this.normalizeSamples();
        this.prepareWave();
        this.hasSamples = true;
        this.requestRedraw();
    }

    public void setDrawCueFlat(boolean drawCueFlat) {
        this.drawCueFlat = drawCueFlat;
    }

    /**
     * mult runs from 0 for white to 1 for waveColor, as in blendColor.
     */
    protected void setPaintColor(float mult) {
        int color = this.blendColor(mult);
        this.wavePaint.setColor(color);
    }

    /**
     * FullWaveFormView maps this to pixels as position * fps / 1000.
     */
    public void setPlayPosition(double position) {
        this.playPosition = (float) position;
        this.requestRedraw();
    }

    /**
     * Stores the resolved color for blendColor and replaces the gradient with one from white to
     * that color.
     */
    public void setWaveColor(@ColorRes int colorId) {
        this.waveColor = getResources().getColor(colorId);
        LinearGradient linearGradient = new LinearGradient(0.0F, 0.0F, 100.0F, 100.0F, Color.WHITE, getResources().getColor(colorId), Shader.TileMode.MIRROR);
        this.wavePaint.setShader(linearGradient);
    }

    /**
     * drawWaveLine uses it on the next frame; roll modes build their stretched waveData only while
     * it is null.
     */
    public void setWaveOrientation(BaseWaveFormView.WaveOrientation waveOrientation) {
        this.orientation = waveOrientation;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Starts the draw loop, and first recreates the executor if onDetachedFromWindow shut it down.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceReady = true;
        if (this.drawExecutor.isShutdown()) {
            this.drawExecutor = Executors.newFixedThreadPool(1);
        }
        this.drawExecutor.execute(this);
        this.requestRedraw();
    }

    /**
     * Clearing surfaceReady and then notifying makes run return after its current frame.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
        this.requestRedraw();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Blocks new loops; a loop that is running ends through surfaceDestroyed.
        this.drawExecutor.shutdown();
    }


    public boolean hasSamples() {
        return this.hasSamples;
    }

    /**
     * The flag is set before notifying, so a draw thread in the middle of a frame loops again
     * instead of waiting.
     */
    protected void requestRedraw() {
        this.redrawPending = true;
        synchronized (this.drawLock) {
            this.drawLock.notifyAll();
        }
    }

    /**
     * The key is the index shown on the cue label; a repeated index replaces its position.
     */
    public void putCue(int txt, double position) {
        this.cues.put(txt, position);
        this.requestRedraw();
    }

    /**
     * Text size and baseline scale with zoom and are truncated to whole pixels: zoom 2 gives 18.
     */
    public void setZoom(float zoomLevel) {
        this.zoom = zoomLevel;
        this.textBaseline = (int) (this.baseTextSize * zoomLevel);
        this.textPaint.setTextSize((float) ((int) (this.baseTextSize * zoomLevel)));
        this.requestRedraw();
    }

    public void removeCue(int txt) {
        this.cues.remove(txt);
        this.requestRedraw();
    }

    public enum WaveOrientation {
        CENTER,
        TOP_ROLL,
        BOTTOM_ROLL,
        CENTER_ROLL_VERTICAL,
        CENTER_ROLL_HORIZONTAL
    }
}
