/*
 * Stops pull-to-refresh from taking horizontal drags. Once a gesture moves mostly sideways past
 * the touch slop, interception is refused for the rest of that gesture so children can handle it.
 */
package com.lordavia.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private boolean scrollLocked;
    private float downY;
    private float downX;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                // Each new gesture clears the lock, and so do UP and CANCEL below.
                scrollLocked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While locked, every MOVE returns false without consulting the superclass.
                if (scrollLocked) {
                    return false;
                }
                float currentY = event.getY();
                float currentX = event.getX();
                float yDiff = Math.abs(currentY - downY);

                float xDiff = Math.abs(currentX - downX);

                // Example with slop 8: x moved 30 and y moved 10 locks. x 30 with y 40 leaves the
                // decision to SwipeRefreshLayout.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    scrollLocked = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                scrollLocked = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
