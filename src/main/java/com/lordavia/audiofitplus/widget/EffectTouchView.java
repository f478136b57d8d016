/*
 * A touch pad that shows a marker image under the finger and turns the touch point into x and y
 * values from 0 to configurable maxima. onTouchEvent sends down and move events to
 * updateTouchViewPosition. That method repositions the marker through RelativeLayout rules and
 * margins, then reports the values to the listener. On release or cancel, the listener decides
 * whether the marker stays. The listener must be set before touches arrive, because each path
 * calls it directly.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

import com.lordavia.audiofitplus.R;

import java.util.Locale;

public class EffectTouchView extends RelativeLayout {
    public interface EffectValueListener {
        // true则不控制显示/隐藏
        boolean onTouchReleased(EffectTouchView view);    // 触摸抬起

        void onTouchDown(EffectTouchView view, int xValue, int yValue);   // 触摸按下，单位为0-Max
        void onTouchMove(EffectTouchView view, int xValue, int yValue);   // 触摸移动，单位为0-Max
    }

    private ImageView touchView;
    private EffectValueListener valueListener;
    /**
     * Upper ends of the reported ranges, 100 unless set.
     */
    private int maxXValue = 100;
    private int maxYValue = 100;

    public EffectTouchView(Context context) {
        super(context);
        initView();
    }

    public EffectTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EffectTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = 21)
    public EffectTouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Inflates the marker layout into this view; the marker stays hidden until the first
        // touch.
        LayoutInflater.from(getContext()).inflate(R.layout.view_effect_touch, this, true);
        touchView = findViewById(R.id.touchView);
        touchView.setVisibility(View.GONE);
    }

    public static boolean isRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Decides direction from the first character of the locale's name written in that locale; an
     * empty name counts as left to right.
     */
    public static boolean isRtlLocale(Locale locale) {
        final String displayName = locale.getDisplayName(locale);
        if (displayName.isEmpty()) {
            return false;
        }
        final byte directionality = Character.getDirectionality(displayName.charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * 选中后的视图处理
     *
     * @param evt
     */
    private void updateTouchViewPosition(MotionEvent evt) {
        // 设置tag视图移动到对应的位置
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) touchView.getLayoutParams();
        // The marker is centered on the finger. In right-to-left layout, left holds the gap from
        // the right edge to the marker's far side: width 300, marker 40 and x 100 give 300 - 120 =
        // 180.
        float left = isRtl(this) ? (this.getWidth() - (evt.getX() + touchView.getWidth() / 2)) : (evt.getX() - touchView.getWidth() / 2);
        float top = evt.getY() - touchView.getHeight() / 2;
        this.requestFocus();

        // Clears all four parent alignments so only the rule chosen below applies.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

        // 对移动超限位置进行处理
        if (isRtl(this)) {
            // Right-to-left mirrors the branches below, anchoring to the opposite side.
            if (touchView.getWidth() + left > this.getWidth()) {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = (int) (this.getWidth() - left - touchView.getWidth());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = (int) left;
            }
        } else {
            // If the marker would pass the right edge, it is anchored right with a margin that can
            // go negative. Width 300, marker 40 and x 290 give left 270 and right margin -10,
            // which keeps it centered on the finger.
            if (touchView.getWidth() + left > this.getWidth()) {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = (int) (this.getWidth() - left - touchView.getWidth());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = (int) left;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }

        // Same switch vertically: near the bottom, the marker is anchored to the bottom edge.
        if (touchView.getHeight() + top > this.getHeight()) {
            layoutParams.bottomMargin = (int) (this.getHeight() - top - touchView.getHeight());
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = (int) top;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        touchView.setLayoutParams(layoutParams);
        touchView.setVisibility(View.VISIBLE);

        // 按触摸位置换算0-Max范围内的取值
        int xValue = (int) (maxXValue * evt.getX() / getWidth());
        // Scales the touch point by view size: x 150 of width 300 with a max of 100 gives 50.
        // Clamping covers drags that leave the view.
        xValue = xValue >= 0 ? xValue : 0;
        xValue = xValue <= maxXValue ? xValue : maxXValue;
        int yValue = (int) (maxYValue * evt.getY() / getHeight());
        yValue = yValue >= 0 ? yValue : 0;
        yValue = yValue <= maxYValue ? yValue : maxYValue;

        // Only down and move reach here, each with its own callback.
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                valueListener.onTouchDown(EffectTouchView.this, xValue, yValue);
                break;

            case MotionEvent.ACTION_MOVE:
                valueListener.onTouchMove(EffectTouchView.this, xValue, yValue);
                break;
        }
    }

    public void hideTouchView() {
        touchView.setVisibility(View.GONE);
    }

    // 获取最大X轴尺寸
    public int getMaxXValue() {
        return maxXValue;
    }

    // 获取最大Y轴尺寸
    public int getMaxYValue() {
        return maxYValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateTouchViewPosition(event);
                break;

            case MotionEvent.ACTION_MOVE:
                updateTouchViewPosition(event);
                break;

            // Returning true from onTouchReleased leaves the marker visible, so the listener can
            // hide it later through hideTouchView.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 若在touch中处理了，则view不影藏
                if (!valueListener.onTouchReleased(this)) {
                    touchView.setVisibility(View.GONE);
                }

                break;
        }

        // Consumes all events so moves and the release keep arriving here.
        return true;
    }

    public void setEffectValueListener(EffectValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setMaxXValue(int maxXValue) {
        this.maxXValue = maxXValue;
    }

    public void setMaxYValue(int maxYValue) {
        this.maxYValue = maxYValue;
    }

    public void setTouchViewImageResource(@DrawableRes int resId) {
        touchView.setImageResource(resId);
    }
}
