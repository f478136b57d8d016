package com.lordavia.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 评分相关
 */
public class AppUtils {
    /**
     * The "rated" flag shares the app's default preferences with the exit dialogs.
     */
    private static final String PREFS_NAME = "PRE_DEFAULT";
    private static final String KEY_RATED = "KEY_IS_COMMENTED";

    /**
     * 是否已去评分
     */
    public static boolean isRated(Context context) {
        return context != null && context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_RATED, false);
    }

    /**
     * 打开应用市场的评分页
     */
    public static void openRating(Activity activity) {
        if (activity == null) return;
        openRating(activity, activity.getPackageName());
    }

    /**
     * Opens the market page of the package, or its web page when no market app is installed, and
     * marks the app as rated.
     */
    public static void openRating(Activity activity, String packageName) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                return;
            }
        }
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).apply();
    }
}
