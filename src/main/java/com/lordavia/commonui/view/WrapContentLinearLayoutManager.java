/*
 * Runs LinearLayoutManager's layout pass inside a try block that catches any Exception from it and
 * logs it instead of letting it propagate.
 */
package com.lordavia.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.commonapi.util.LogUtils;

/**
 * 给 LinearLayoutManager 的布局加 try...catch
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // A caught failure ends this pass after LogUtils.error logs it. Whatever the
            // superclass laid out before throwing is left as it was.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LogUtils.error("onLayoutChildren error :", e);
        }
    }
}
