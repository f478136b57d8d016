package com.lordavia.audiofitplus.utils;

import android.content.Context;

/**
 * dp to pixel conversion for sizes set in code.
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 28px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same as {@link #dp2px(Context, float)}.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
