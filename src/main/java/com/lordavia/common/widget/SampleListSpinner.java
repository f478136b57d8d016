/*
 * A spinner that tracks whether its selection popup is open and reports openings and closings to a
 * listener. performClick marks it open and fires onOpened before the superclass opens the popup.
 * The close is inferred when the view's window regains focus while the spinner is marked open.
 * Callers can read the state through isOpened, or reset it with closeSpinner.
 */
package com.lordavia.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

public class SampleListSpinner extends AppCompatSpinner {
    private boolean opened = false;
    /**
     * May be null; every notification is guarded.
     */
    private SpinnerEventsListener listener;

    public SampleListSpinner(@NonNull Context context) {
        super(context);
    }

    public SampleListSpinner(@NonNull Context context, int mode) {
        super(context, mode);
    }

    public SampleListSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleListSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SampleListSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public SampleListSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    @Override
    public boolean performClick() {
        // The flag and the listener are updated before super.performClick opens the popup, so
        // onOpened runs first.
        opened = true;
        if (listener != null) {
            listener.onOpened();
        }
        return super.performClick();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Fires onClosed on every call, even when the spinner was not marked open.
     */
    public void closeSpinner() {
        this.opened = false;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Listener to know the Spinner Events
     */
    public interface SpinnerEventsListener {

        /**
         * Called when the spinner is opened
         */
        void onOpened();

        /**
         * Called when the spinner is closed
         */
        void onClosed();
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        this.listener = onSpinnerEventsListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasBeenOpened) {
        super.onWindowFocusChanged(hasBeenOpened);
        // The parameter is the new window-focus state: gaining focus while marked open counts as
        // the popup closing, and losing focus leaves the state unchanged.
        if (isOpened() && hasBeenOpened) {
            closeSpinner();
        }
    }
}
