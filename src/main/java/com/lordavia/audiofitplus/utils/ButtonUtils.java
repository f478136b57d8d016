package com.lordavia.audiofitplus.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Click debounce. Each check returns true when the click came too soon after the previous one and
 * should be ignored; otherwise it records the click and returns false. Times come from
 * SystemClock.elapsedRealtime, so changing the wall clock does not affect them.
 */
public class ButtonUtils {
    /** Clicks closer together than this count as fast. */
    private static final long DIFF = 1000L;

    private static long lastClickTime = -1L;
    private static int lastButtonId = -1;
    private static long lastAnyClickTime = -1L;
    private static final Map<Integer, Long> keyClickTimes = new HashMap<>();

    /**
     * True when the same button was clicked last and less than a second ago. A click on another
     * button is never fast, and it becomes the button compared next time.
     */
    public static synchronized boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        if (buttonId == lastButtonId && lastClickTime >= 0 && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }

    /**
     * True when the same key was clicked less than a second ago. Each key keeps its own time, so
     * clicks on other keys in between do not reset it.
     */
    public static synchronized boolean isFastClickForKey(int key) {
        long time = SystemClock.elapsedRealtime();
        Long last = keyClickTimes.get(key);
        if (last != null && time - last < DIFF) {
            return true;
        }
        keyClickTimes.put(key, time);
        return false;
    }

    /**
     * True when any click was checked here less than a second ago, whichever view it was on.
     */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastAnyClickTime >= 0 && time - lastAnyClickTime < DIFF) {
            return true;
        }
        lastAnyClickTime = time;
        return false;
    }
}
