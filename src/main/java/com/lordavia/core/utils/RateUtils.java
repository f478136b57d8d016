package com.lordavia.core.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lordavia.core.R;
import com.lordavia.userdatacollection.core.utils.PermissionUtils;

import java.lang.ref.WeakReference;

/**
 * 评分提示
 */
public class RateUtils {
    /**
     * Asks the user to rate the app, at most once a day and never after rating. Nothing happens
     * when the activity is gone or finishing.
     */
    public static void show(WeakReference<Activity> activityRef) {
        final Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || AppUtils.isRated(activity)) {
            return;
        }
        if (!PermissionUtils.checkDailyOnce(activity, "app_options", "last_rate_prompt")) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_goto_comment)
                .setMessage(R.string.dlg_rate_notification)
                .setPositiveButton(R.string.go_to_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openRating(activity);
                    }
                })
                .setNegativeButton(R.string.no_thanks, null)
                .show();
    }
}
