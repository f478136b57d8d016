package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

/**
 * Frame for a vertical slider (the tempo sliders of activity_main). With seekBarRotation CW90 or
 * CW270 (the VerticalSeekBar styleable) the first child is measured with width and height swapped
 * and turned by that angle about the centre, so a horizontal slider stands upright and fills the
 * frame. Without the attribute the child is laid out as in a plain FrameLayout; a SampleVolView
 * with seekBarOrientation vertical already draws upright and needs no turn.
 * <p>
 * The turn is done with View rotation, so touches reach the child in its own, unturned
 * coordinates.
 */
public class VerticalSeekBarWrapper extends FrameLayout {
    public static final int ROTATION_NONE = 0;
    public static final int ROTATION_CW90 = 90;
    public static final int ROTATION_CW270 = 270;

    private int seekBarRotation = ROTATION_NONE;

    public VerticalSeekBarWrapper(Context context) {
        super(context);
    }

    public VerticalSeekBarWrapper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBarWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyleAttr, 0);
            int rotation = a.getInt(R.styleable.VerticalSeekBar_seekBarRotation, ROTATION_NONE);
            a.recycle();
            if (rotation == ROTATION_CW90 || rotation == ROTATION_CW270) {
                seekBarRotation = rotation;
            }
        }
    }

    private boolean isTurned() {
        return seekBarRotation != ROTATION_NONE;
    }

    @Nullable
    private View getChildSeekBar() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildSeekBar();
        if (!isTurned() || child == null || child.getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int availWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingH);
        int availHeight = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - paddingV);

        // The child's width runs along the frame's height and the other way round.
        int childWidthSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(availHeight, MeasureSpec.EXACTLY);
        int childHeightSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(availWidth, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        child.measure(childWidthSpec, childHeightSpec);

        int width = resolveSize(child.getMeasuredHeight() + paddingH, widthMeasureSpec);
        int height = resolveSize(child.getMeasuredWidth() + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildSeekBar();
        if (!isTurned() || child == null || child.getVisibility() == GONE) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        // The unturned child is centred on the frame's centre, then turned about its own centre.
        int centerX = getPaddingLeft() + (right - left - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getPaddingTop() + (bottom - top - getPaddingTop() - getPaddingBottom()) / 2;
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int childLeft = centerX - childWidth / 2;
        int childTop = centerY - childHeight / 2;
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        child.setPivotX(childWidth / 2f);
        child.setPivotY(childHeight / 2f);
        child.setRotation(seekBarRotation);
    }
}
