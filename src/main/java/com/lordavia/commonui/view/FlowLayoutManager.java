/*
 * Lays RecyclerView items out left to right, wraps to a new row when the next item would pass the
 * right padding, and scrolls the result vertically. onMeasure binds and measures a view for every
 * adapter position, then computes each item's rectangle in content coordinates and the total
 * content height. onLayoutChildren places every view at its rectangle shifted up by
 * verticalOffset. scrollVerticallyBy moves the attached views and updates that offset. All items
 * stay attached, so scrolling never binds or recycles views.
 */
package com.lordavia.commonui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final String tag = this.getClass().getName();
    private SparseArray<View> childViews;                     //保存的view用于对里面的view执行layout操作
    private SparseArray<Rect> childRects;                     //保存的Rect用于layout时确定每个view的位置
    private int totalHeight;                                  //用于判断是否开启滑动
    private int verticalOffset;                                   //竖直偏移，即当前画面顶端的item对应原始顶端(即第一个item在最上方时)的距离
    private int viewHeight;                                   //RecyclerView去除padding后的高度
    private int availableWidth;                                   //去除了padding后的宽度
    /**
     * Set from the constructor's horizontalScroll flag. When true, scrollVerticallyBy reports the
     * full requested dy as consumed, even if the views moved less.
     */
    private boolean consumesAll = false;

    public FlowLayoutManager(Context context, boolean horizontalScroll) {
        this.childViews = new SparseArray<>();
        this.childRects = new SparseArray<>();
        this.consumesAll = horizontalScroll;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {     //竖直方向的滑动处理（偏移）
        int travel = 0;                                //travel代表实际滑动的距离

        //如果所有控件的高度和没有填满RecyclerView的高度，则不产生滑动
        if (totalHeight - viewHeight > 0) {
            //新的偏移量的范围应该是[0, totalHeight - viewHeight]
            int newOffset = verticalOffset + dy;
            // Example: totalHeight 1000, viewHeight 400, verticalOffset 550 and dy 100 give
            // newOffset 650. That is clamped to 600, so travel is 50. A negative newOffset clamps
            // to 0.
            int targetOffset = 0;
            if (newOffset >= 0) {
                targetOffset = newOffset > totalHeight - viewHeight ? totalHeight - viewHeight : newOffset;
            }
            travel = targetOffset - verticalOffset;

            //移动RecyclerView里的子view达到滑动的目的
            offsetChildrenVertical(-travel);
            verticalOffset = targetOffset;
        }

        return !consumesAll ? travel : dy;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Reports the whole dx as consumed but moves no child.
        return dx;
    }

    /**
     * 适配器更新时回调
     */
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        //清除已经存在的控件
        removeAllViews();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //将子控件摆放在对应位置
        verticalOffset = Math.max(0, Math.min(verticalOffset, totalHeight - viewHeight));
        // The offset was clamped just above against the latest heights. When content is shorter
        // than the view, max(0, negative) forces it to 0.
        for (int i = 0; i < getItemCount(); i++) {
            // Relies on childViews and childRects from the last onMeasure for every index below
            // getItemCount().
            View view = childViews.get(i);
            Rect rect = childRects.get(i);
            layoutDecorated(view, rect.left, rect.top - verticalOffset, rect.right, rect.bottom - verticalOffset);
        }
    }


    /**
     * 测量所有item并计算它们的摆放位置
     **/
    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);                 //display实际宽度
        int heightSize = View.MeasureSpec.getSize(heightSpec);               //diaplay实际高度

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            Log.d(tag, "WidthMode is unspecified.");
        }

        // All views are removed and recycled and the recycler is cleared before rebinding, so each
        // measure pass starts from freshly bound views for every position.
        removeAndRecycleAllViews(recycler);			//先把所有的view暂时移除，放到了缓存中了。
        recycler.clear();
        childViews.clear();


        totalHeight = 0;
        // availableWidth + getPaddingStart() in the wrap test equals widthSize minus right
        // padding, which is the farthest an item's right edge may reach.
        availableWidth = widthSize - getPaddingRight() - getPaddingStart();     //availableWidth:display宽减去左右padding值后的实际宽度
        int cl = getPaddingStart();
        int ct = getPaddingTop();
        int maxB = ct;

        // 获取View并保存在childViews中
        // 注意：recycler.getViewForPosition(pos)会从缓存中获取View对象
        for (int pos = 0; pos < getItemCount(); pos++) {
            View view = recycler.getViewForPosition(pos);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            childViews.put(pos, view);
        }

        // 摆放childViews，遍历childViews
        // 计算所有item的布局大小
        for (int index = 0; index < getItemCount(); index++) {
            View view = childViews.get(index);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);

            // Example: width 300, padding 10 on each side, items 100 wide. The first two sit at x
            // 10 and 110. The third needs 100 but only 290 - 210 = 80 remains, so it moves to x 10
            // at the lowest bottom so far. An item wider than a whole row still starts a fresh row
            // and overflows it.
            if (width > (availableWidth + getPaddingStart() - cl)) {                         //换行的判断条件
                cl = getPaddingStart();
                ct = maxB;
            }

            Rect frame = new Rect(cl, ct, cl + width, ct + height);		// 保存Rect
            childRects.put(index, frame);

            cl += width;
            maxB = (maxB >= (ct + height) ? maxB : (ct + height));						//maxB:每一行最大高度
        }

        // 最下方控件底部减去顶部 Padding，即所有控件的总高度
        totalHeight = maxB - getPaddingTop();
        // 再加上顶部和底部的 Padding，就是内容需要的高度
        int contentHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        // AT_MOST takes the smaller of the content height and the offered height. EXACTLY keeps
        // the offered height. UNSPECIFIED uses the content height.
        heightSize = (heightMode == View.MeasureSpec.AT_MOST ? (contentHeight < heightSize ? contentHeight : heightSize) : (heightMode == View.MeasureSpec.EXACTLY ? heightSize : contentHeight));
        viewHeight = heightSize - getPaddingTop() - getPaddingBottom();              //viewHeight是除去padding的高度，为实际显示item的高度
        setMeasuredDimension(widthSize, heightSize);                      //设置总尺寸
    }

}
