/*
 * Draws a circular seek indicator in two arcs: a full track from startAngle over sweepAngle, then
 * a progress arc in another color from progressStart over currentAngle. Both arcs share one
 * rectangle inset by the stroke width. setArcRange sets the track and resets where progress
 * begins. setProgress and setCurrentAngle move the progress arc, which is clamped into the track's
 * sweep when drawn. onMeasure makes the view square.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lordavia.audiofitplus.R;

public class CircleSeekBar extends View {
    private final static String TAG = "CircleSeekBar";
    private Paint backPaint ;
    private Paint progressPaint ;

    /**
     * Angles are in degrees as taken by Canvas.drawArc, where 0 points to the right and positive
     * values turn clockwise.
     */
    private float startAngle;
    private float sweepAngle;
    private int progressColor;
    private int trackColor;
    private float currentAngle;
    /**
     * Absolute start of the progress arc: the track start plus the offset given to setProgress.
     */
    private float progressStart;
    private int strokeWidth;

    public CircleSeekBar(Context context) {
        super(context);
        init();
    }

    public CircleSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        trackColor = getResources().getColor(R.color.eq_seekbar_circle_color);
        progressColor = getResources().getColor(R.color.colorAccent);
        strokeWidth = getResources().getDimensionPixelOffset(R.dimen.circle_seek_widht);
        startAngle = 0;
        progressStart = 0;
        sweepAngle = 360f;
        currentAngle = 0;
        backPaint = new Paint();
        progressPaint = new Paint();
    }


    private void drawProgress(Canvas canvas) {
        // The clamp is written back to the field. With a sweep of 270, a currentAngle of 300 is
        // drawn and stored as 270, and -10 becomes 0.
        if (currentAngle > sweepAngle) {
            currentAngle = sweepAngle;
        }
        if (currentAngle < 0) {
            currentAngle = 0;
        }
        // Insetting by strokeWidth keeps the stroke, which is centered on the arc path, inside the
        // view bounds.
        RectF rectF = new RectF(strokeWidth, strokeWidth, this.getWidth() - strokeWidth, this.getHeight() - strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);
        canvas.drawArc(rectF, progressStart, currentAngle, false, progressPaint);
    }

    private void drawTrack(Canvas canvas) {
        RectF rectF = new RectF(strokeWidth, strokeWidth, this.getWidth() - strokeWidth, this.getHeight() - strokeWidth);
        backPaint.setAntiAlias(true);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setColor(trackColor);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, backPaint);
    }

    /**
     * 设置轨道的范围
     *
     * @param startAngle: 开始的角度
     * @param sweepAngle: 轨道扫过的角度
     */
    public void setArcRange(float startAngle, float sweepAngle) {
        // Progress is reset to begin at the track start, which drops any earlier offset given to
        // setProgress.
        this.startAngle = startAngle;
        this.progressStart = startAngle;
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    /**
     * 设置当前的进度
     * @param startAngle   ：进度相对轨道起点的起始角度
     * @param currentAngle：当前的角度
     */
    public void setProgress(float startAngle, float currentAngle) {
        // The offset is relative to the track start. With the track starting at 135,
        // setProgress(45, 90) draws progress from 180 to 270 degrees.
        progressStart = this.startAngle + startAngle;
        this.currentAngle = currentAngle;
        invalidate();
    }

    /**
     * 设置进度和轨迹颜色,还有宽度
     */
    public void setColorsAndWidth(@ColorInt int trackColor, @ColorInt int progressColor, int strokeWidth) {
        // This does not call invalidate, so the new values appear only on the next redraw.
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions end up equal to the measured width; a 300 × 500 spec measures as 300 ×
        // 300.
        setMeasuredDimension(width == height ? height : width, width == height ? height : width);
    }

    /**
     * 设置的当前的角度
     * @param currentAngle ：当前的角度
     */
    public void setCurrentAngle(float currentAngle) {
        // Keeps the current progress start; values outside 0..sweepAngle are clamped at draw time.
        this.currentAngle = currentAngle;
        invalidate();
    }
}
