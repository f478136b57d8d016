/*
 * Two static helpers that share no state. The first limits an action to once per calendar day by
 * storing the last accepted time in the private "app_options" preferences. The second reports
 * whether a runtime permission is granted.
 */
package com.lordavia.audiofitplus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /** 今天是否首次请求，是则记录本次请求时间 **/
    public static boolean checkDailyRequest(Context c) {
        SharedPreferences sp = c.getSharedPreferences("app_options", Context.MODE_PRIVATE);
        // With no stored value, the default 0 formats as the epoch date, which never matches
        // today, so the first call ever returns true.
        long lastRequest = sp.getLong("last_request", 0L);
        long curr = System.currentTimeMillis();
        // Days are compared as yyyyMMdd strings in the default time zone, so 23:59 and 00:01 the
        // next day count as different days.
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date currDate = new Date(curr);
        Date lastDate = new Date(lastRequest);
        String currStr = df.format(currDate);
        String lastStr = df.format(lastDate);
        if (currStr.equals(lastStr)) {
            return false;
        } else {
            // The time is stored only when true is returned, so later calls on the same day keep
            // returning false.
            SharedPreferences.Editor edit = sp.edit();
            edit.putLong("last_request", curr);
            edit.apply();

            return true;
        }

    }


    //是否已授予权限
    public static boolean checkPermission(String permission, Context context) {
        // The raw check result is logged at error level on both paths.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            Log.e("checkPermission","PERMISSION_GRANTED"+ContextCompat.checkSelfPermission(context, permission));
            return true;
        } else {

            Log.e("checkPermission","PERMISSION_DENIED"+ContextCompat.checkSelfPermission(context, permission));

            return false;
        }
    }

}
