/*
 * Draws a circular progress indicator: a filled disc, a full background ring around it, and a
 * foreground arc that starts at the top and sweeps clockwise in proportion to progress over max,
 * with a centred text label. Sizes and colours are read from the TasksCompletedView styleable
 * attributes at construction, and the paints are built once from them. Each setter only stores
 * values and schedules a redraw, so onDraw uses whatever the last setter left. Which setter ran
 * last decides whether the label reads "progress/max" or "progress%".
 */
package com.lordavia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordavia.audiofitplus.R;

//自定义view，环形进度条
public class LordaviaProgressBar extends View {
    private float radius;
    private float strokeWidth;
    private int circleColor;
    private int ringColor;
    private int ringBgColor;

    private Paint textPaint;
    private Paint ringPaint;
    private Paint circlePaint;
    private Paint ringBgPaint;

    private int progress;
    /**
     * Starts at 100, so a view that only ever receives setProgress draws its arc as a percentage.
     */
    private int max = 100;

    private float arcRadius;
    /**
     * Set by setProgress and cleared by setProgressAndMax; it picks the label format in onDraw.
     */
    private boolean percentMode;

    /**
     * Height of a full text line from ascent to descent, rounded up; onDraw moves the baseline
     * down by a quarter of it to roughly centre the label vertically.
     */
    private float textHeight;

    public LordaviaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initPaints();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TasksCompletedView, 0, 0);
        // When the attribute is absent, the defaults 80 and 10 are taken as pixel values.
        radius = a.getDimension(R.styleable.TasksCompletedView_radius, 80);
        strokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);
        circleColor = a.getColor(R.styleable.TasksCompletedView_circleColor, Color.WHITE);
        ringColor = a.getColor(R.styleable.TasksCompletedView_ringColor, Color.WHITE);
        ringBgColor = a.getColor(R.styleable.TasksCompletedView_ringBgColor, Color.WHITE);
        a.recycle();

        // A stroke is centred on its path, so placing the path half a stroke outside the disc
        // makes the ring's inner edge meet the disc; radius 80 and stroke 10 give 85, and the ring
        // then covers 80 to 90.
        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        ringBgPaint = new Paint();
        ringBgPaint.setAntiAlias(true);
        ringBgPaint.setColor(ringBgColor);
        ringBgPaint.setStyle(Paint.Style.STROKE);
        ringBgPaint.setStrokeWidth(strokeWidth);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Text colour and size come from app resources rather than from the styleable attributes.
        textPaint.setColor(getResources().getColor(R.color.textColorPrimary));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_large_size));

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    public void setProgressAndMax(int progress, int max) {
        this.progress = progress;
        this.max = max;
        percentMode = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        RectF oval = new RectF();// RectF对象
        oval.left = centerX - arcRadius; // 左边
        oval.top = centerY - arcRadius; // 上边
        oval.right = arcRadius * 2 + (centerX - arcRadius); // 右边
        oval.bottom = arcRadius * 2 + (centerY - arcRadius); // 下边

        canvas.drawArc(oval, 0, 360, false, ringBgPaint); // 绘制背景圆圈
        // With zero or negative progress, only the disc and the background ring are drawn, with no
        // arc and no label.
        if (progress > 0) {
            oval = new RectF();// RectF对象
            oval.left = centerX - arcRadius; // 左边
            oval.top = centerY - arcRadius; // 上边
            oval.right = arcRadius * 2 + (centerX - arcRadius); // 右边
            oval.bottom = arcRadius * 2 + (centerY - arcRadius); // 下边

            // The sweep is progress/max of 360 degrees from -90 (the top); 30 of 120 gives 90
            // degrees, a quarter ring ending at the right. The float cast keeps the fraction from
            // becoming integer division.
            canvas.drawArc(oval, -90, (float) progress / max * 360, false, ringPaint); // 绘制圆圈，进度
            // 绘制进度文字
            String percent = progress + "/" + max;
            if (percentMode) {
                percent = progress + "%";
            }
            // Subtracting half the measured text width centres the label horizontally.
            canvas.drawText(percent, centerX - textPaint.measureText(percent, 0, percent.length()) / 2,
                    centerY + textHeight / 4, textPaint);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        percentMode = true;
        postInvalidate();
    }
}
