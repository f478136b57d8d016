/*
 * A vertical wheel picker that draws a list of strings around a center row, enlarging and
 * brightening the row nearest the center, and can wrap around the ends. A touch drag sets
 * scrollOffset. onScrollMoved turns that offset into whole item steps and reports them, and
 * settleScroll snaps to the nearest item, fixes selectedIndex and zeroes the scroll state. Flings
 * and animated jumps run through the Scroller. computeScroll adds its position to scrollBase on
 * each frame, then takes the same moved or settle path. A positive offset (content moving down)
 * moves the selection toward lower indexes.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lordavia.audiofitplus.R;

import java.util.ArrayList;

/**
 * 无限、可跳跃滚轮组件
 */
public class EasyPickerView extends View {
    private int textSize;   // 文字大小
    private int textColor;  // 文字颜色
    private int textPadding;    // 文字间预留空间
    private float maxTextScale; // 中间选中项最大放大比例
    private float minTextAlpha; // 非选中项最小透明度
    private boolean recycleMode;   // 循环模式

    private TextPaint textPaint;    // 文字画笔
    private Paint.FontMetrics fontMetrics;  // 字体度量

    private ArrayList<String> dataList = new ArrayList<>(); // 数据列表
    private OnScrollChangedListener scrollListener;
    private boolean isDragging = false;
    private int viewWidth;
    private int viewHeight;
    private int itemHeight; // 列表项高度
    private int centerX;
    private int centerY;
    private int maxShowNum; // 最大显示项目数量
    private int selectedIndex;  // 当前选中项

    private float touchDownY;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Finger or scroller displacement in pixels since the last settle; positive means the content
     * moved down.
     */
    private float scrollOffset; // y轴偏移量小计
    /**
     * Offset at the moment a fling starts, so scroller positions, which begin at zero, are added
     * onto the drag already made.
     */
    private float scrollBase;
    /**
     * Whole item spaces covered by scrollOffset, truncated toward zero; the item shown at center
     * is selectedIndex minus this, wrapped.
     */
    private int scrollSteps;
    /**
     * Distance settleScroll adds to land scrollOffset exactly on an item boundary.
     */
    private float snapOffset;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;

    /**
     * Widest text measured by setDataList; it is only ever raised, and onMeasure scales it by
     * maxTextScale to get the width.
     */
    private float maxTextWidth; // 文字最大宽度

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化属性
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.EasyPickerView, defStyleAttr, 0);

        textSize = a.getDimensionPixelSize(R.styleable.EasyPickerView_epvTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        16, getResources().getDisplayMetrics()));  // 默认16sp
        textColor = a.getColor(R.styleable.EasyPickerView_epvTextColor, Color.WHITE);   // 默认白色
        textPadding = a.getDimensionPixelSize(R.styleable.EasyPickerView_epvTextPadding,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20, getResources().getDisplayMetrics())); // 默认文字项间距20dp
        maxTextScale = a.getFloat(R.styleable.EasyPickerView_epvTextMaxScale, 2);   // 默认放大2倍
        minTextAlpha = a.getFloat(R.styleable.EasyPickerView_epvTextMinAlpha, 0.4f);   // 默认Alpha 0.4
        recycleMode = a.getBoolean(R.styleable.EasyPickerView_epvRecycleMode, true);   // 默认循环模式
        maxShowNum = a.getInteger(R.styleable.EasyPickerView_epvMaxShowNum, 3);   // 默认显示3项

        a.recycle();

        // 初始化画笔
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        fontMetrics = textPaint.getFontMetrics();
        // Row height is the full glyph box at the unscaled text size; each row step in layout and
        // scrolling adds textPadding to it.
        itemHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
    }

    /**
     * Rounds the leftover part of an item to the nearer side. With an item space of 60 and an
     * offset of 100, onScrollMoved left scrollSteps at 1; the remainder 40 exceeds 30, so it
     * becomes 2, selectedIndex moves back by 2 and snapOffset is 20. The offset is then zeroed, so
     * the new index alone carries the position. This relies on scrollSteps having been refreshed
     * for the current offset.
     */
    private void settleScroll() {
        int itemSpace = itemHeight + textPadding;
        if (scrollOffset % (float) itemSpace > (float) itemSpace * 0.5F) {
            ++scrollSteps;
        } else if (scrollOffset % (float) itemSpace < (float) itemSpace * -0.5F) {
            --scrollSteps;
        }

        selectedIndex = wrapIndex(-scrollSteps);
        snapOffset = (float) (scrollSteps * itemSpace) - scrollOffset;
        scrollOffset += snapOffset;
        if (scrollListener != null) {
            // Fires on every settle, including a tap with no movement and the settle done before
            // an animated jump.
            scrollListener.onSettled(selectedIndex);
        }

        resetScrollState();
        postInvalidate();
    }

    /**
     * Returns selectedIndex shifted by the given amount. In recycle mode it wraps modulo the list
     * size: with 5 items, -1 becomes 0 % 5 + 4 = 4, -2 becomes -1 % 5 + 4 = 3, and 7 becomes 2.
     * Otherwise it clamps to the list bounds. An empty list always takes the clamping branch.
     */
    private int wrapIndex(int edgeEnd) {
        int newSelectedIndex = selectedIndex + edgeEnd;
        if (recycleMode && !dataList.isEmpty()) {
            // 循环模式
            if (newSelectedIndex < 0) {
                // 置于后段
                newSelectedIndex += 1; // [-1-size] -> [0-size]
                newSelectedIndex = newSelectedIndex % dataList.size() + dataList.size() - 1;
            } else if (newSelectedIndex > dataList.size() - 1) {
                newSelectedIndex = newSelectedIndex % dataList.size();  // 置于前段
            }
        } else {
            // 非循环模式，执行边界控制
            if(newSelectedIndex < 0){
                newSelectedIndex = 0;
            }else if (newSelectedIndex > dataList.size() - 1 ){
                newSelectedIndex = dataList.size() - 1;
            }
        }

        return newSelectedIndex;
    }

    private void onScrollMoved() {
        // Whole items scrolled, truncated toward zero: an offset of -130 with a 60 pixel step
        // gives -2.
        int delta = (int) (scrollOffset / (itemHeight + textPadding));

        // Without wrapping, a step past the first or last item settles at once instead of drawing
        // beyond the data.
        if (!recycleMode) {
            if (selectedIndex - delta < 0 || selectedIndex - delta >= dataList.size()) {
                settleScroll();
                return;
            }
        }

        // The listener hears onScrolled only when the whole item count changes, not on every
        // pixel.
        if (scrollSteps != delta) {
            scrollSteps = delta;
            if (scrollListener != null) {
                scrollListener.onScrolled(wrapIndex(-scrollSteps));
            }
        }
        postInvalidate();
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollYVelocity() {
        // Pixels per second, capped at the system maximum fling speed.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) velocityTracker.getYVelocity();
    }

    private void resetScrollState() {
        scrollOffset = 0.0F;
        scrollBase = 0.0F;
        scrollSteps = 0;
        snapOffset = 0.0F;
    }

    @Override
    public void computeScroll() {
        // Runs during each redraw after an invalidate. On the frame where the animation completes,
        // isFinished is already true, so that frame settles instead of moving.
        if (scroller.computeScrollOffset()) {
            scrollOffset = scrollBase + (float) scroller.getCurrY();
            if (!scroller.isFinished()) {
                onScrollMoved();
            } else {
                settleScroll();
            }
        }
    }

    /**
     * Moves by a relative count, wrapped or clamped by wrapIndex, and animates there.
     */
    public void scrollBy(int edgeEnd) {
        int next = wrapIndex(edgeEnd);
        smoothScrollToIndex(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops ancestors from intercepting, so a vertical drag inside a scrolling parent stays
        // with the picker.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    public void smoothScrollToIndex(int index) {
        // Ignores out-of-range indexes and the index that is already selected.
        if (index >= 0 && index < dataList.size() && selectedIndex != index) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }

            // Commits any partial drag or interrupted fling, so the target offset starts from a
            // whole item.
            settleScroll();
            int itemPadding = itemHeight + textPadding;

            int targetOffset = 0;
            if (!recycleMode) {
                targetOffset = (selectedIndex - index) * itemPadding;
            } else {
                // 循环模式下选择较短的滚动路径
                int diff = selectedIndex - index;
                int forwardOffset = Math.abs(diff) * itemPadding;
                int reverseOffset = (dataList.size() - Math.abs(diff)) * itemPadding;
                // Positive offsets move toward lower indexes. With 10 items, selected 1 and target
                // 8: diff is -7, forward is 7 steps and reverse is 3 steps, so it scrolls +3 steps
                // through 0 and 9 to 8.
                targetOffset = diff > 0 ?
                        (forwardOffset < reverseOffset ? forwardOffset : -reverseOffset) :
                        (forwardOffset < reverseOffset ? -forwardOffset : reverseOffset);
            }

            // The scroller starts at 0 and settleScroll zeroed scrollBase, so the offset in
            // computeScroll equals the scroller's y.
            scroller.startScroll(0, 0, 0, targetOffset, 500);
            invalidate();
        }
    }

    public int getCurIndex() {
        // During a scroll, this is the item currently counted at center, from the truncated step
        // count.
        return wrapIndex(-scrollSteps);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }

        // 裁剪画布
        canvas.clipRect(centerX - viewWidth / 2, centerY - viewHeight / 2, centerX + viewWidth / 2,
                centerY + viewHeight / 2);

        int itemSize = dataList.size();
        int itemPadding = itemHeight + textPadding;

        // 中间选中项的上下各项，均显示
        int maxNum = (maxShowNum / 2 + 1);  // 每个方向需要显示的项目数

        // Draws maxShowNum / 2 + 1 rows on each side of center (2 each way for 3 visible), so a
        // partly scrolled-in row is still drawn; the clip hides whatever falls outside.
        for (int i = -maxNum; i <= maxNum; i++) {
            // Row i below center shows the item i places after the one currently at center.
            int index = selectedIndex - scrollSteps + i;
            // 循环模式下修正索引
            if (recycleMode) {
                // Same wrap as wrapIndex; without recycle mode, out-of-range rows are skipped just
                // below.
                if (index < 0) {
                    index += 1; // [-1-size] -> [0-size]
                    index = index % dataList.size() + dataList.size() - 1;
                } else if (index > dataList.size() - 1) {
                    index = index % dataList.size();
                }
            }

            // 非循环模式，当前只绘制有值的项目
            if (index < 0 || index >= itemSize) {
                continue;
            }

            // 计算偏移量
            int offsetY = (int) (centerY + i * itemPadding + scrollOffset % itemPadding);

            // 计算放大比例
            float scale = 1f - (Math.abs(offsetY - centerY) * 1f / itemPadding);
            // Scale runs from maxTextScale at center down to 1 one item step away. With
            // maxTextScale 2, a row half a step off center gets 0.5, which becomes 1.5.
            scale = scale * (maxTextScale - 1) + 1;
            if (scale < 1f) {
                scale = 1;
            }

            // 调整透明度
            float alpha = minTextAlpha;
            // Alpha follows scale linearly: scale 1.5 out of 2 gives 0.4 + 0.6 × 0.5 = 0.7. With
            // maxTextScale 1, every row keeps minTextAlpha.
            if (maxTextScale != 1) {
                alpha += (1 - alpha) * ((scale - 1) / (maxTextScale - 1));
            }

            // 重新设置paint相关参数
            textPaint.setTextSize(textSize * scale);
            textPaint.setAlpha((int) (alpha * 255));    // 设置透明度
            // Metrics are read again because the text size changed for this row.
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            String text = dataList.get(index);
            float textWidth = textPaint.measureText(text);

            // 文字水平居中，基线按偏移位置垂直居中
            canvas.drawText(text, centerX - textWidth / 2, offsetY - (fontMetrics.ascent + fontMetrics.descent) / 2, textPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width fits the widest text at full enlargement plus horizontal padding, and is used
        // unless the parent gives an exact width.
        viewWidth = (int) (maxTextWidth * maxTextScale + getPaddingLeft() + getPaddingRight());
        int measuredWidth = specWidthMode == MeasureSpec.EXACTLY ? specWidthSize : viewWidth;

        // 定制高度测量
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Height holds maxShowNum rows, each with its padding; vertical view padding is added only
        // when the height is not exact.
        viewHeight = (itemHeight * maxShowNum + textPadding * maxShowNum);    // 总高度
        int measuredHeight = specHeightMode == MeasureSpec.EXACTLY ? specHeightSize : viewHeight;
        if (specHeightMode != MeasureSpec.EXACTLY) {
            // 加入padding高度
            measuredHeight += getPaddingTop();
            measuredHeight += getPaddingBottom();
        }

        // Center comes from the measured size, while the clip in onDraw spans viewWidth and
        // viewHeight around it.
        centerX = measuredWidth / 2;
        centerY = measuredHeight / 2;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it and snaps to the item reached.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    settleScroll();
                }

                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the down point, not from the previous move.
                scrollOffset = event.getY() - touchDownY;
                // Once past the touch slop, the gesture counts as a drag until it ends.
                if (isDragging || Math.abs(scrollOffset) > this.touchSlop) {
                    isDragging = true;
                    onScrollMoved();
                }

                break;
            case MotionEvent.ACTION_UP:
                int velocityYDir = getScrollYVelocity();
                // Velocity is cut to two thirds: 3000 px/s becomes 2000 before the minimum-fling
                // check.
                velocityYDir = (velocityYDir * 2) / 3;  // 对速度降速处理
                if (Math.abs(velocityYDir) > minFlingVelocity) {
                    scrollBase = scrollOffset;
                    // The fling starts from 0 with effectively unbounded y limits; computeScroll
                    // adds scrollBase to its position.
                    scroller.fling(0, 0, 0, velocityYDir, 0, 0, -0x7fffffff, 0x7fffffff);
                    invalidate();
                } else {
                    settleScroll();
                }

                // A tap with no drag in the top third selects the item above, and one in the
                // bottom third selects the item below; the middle third only settles.
                if (!isDragging) {
                    // 点击选择处理
                    if (touchDownY < getHeight() / 3) {
                        scrollBy(-1);
                    } else if (touchDownY > (getHeight() * 2 / 3)) {
                        scrollBy(1);
                    }
                }

                isDragging = false;
                releaseVelocityTracker();

                break;
            case MotionEvent.ACTION_CANCEL:
                settleScroll();
                isDragging = false;
                releaseVelocityTracker();
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;

    }

    /**
     * Copies the list into dataList. Selection returns to 0 only for a non-empty list, and
     * requestLayout remeasures the width from maxTextWidth.
     */
    public void setDataList(ArrayList<String> list) {
        dataList.clear();
        dataList.addAll(list);
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                float textWidth = textPaint.measureText(list.get(i));
                if (textWidth > maxTextWidth) {
                    maxTextWidth = textWidth;
                }
            }

            selectedIndex = 0;
        }

        requestLayout();
        invalidate();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * onScrolled reports the index passing center while moving; onSettled reports the final index
     * after each snap.
     */
    public interface OnScrollChangedListener {
        void onScrolled(int index); // 滚动中选中项索引

        void onSettled(int index);  // 停止后选中项索引
    }
}
