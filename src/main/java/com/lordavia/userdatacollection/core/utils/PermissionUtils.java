/*
 * Offers two unrelated static helpers for permission prompts. One is a once-per-calendar-day gate
 * kept in SharedPreferences. The other turns a list of permission names into readable text, as a
 * map from each name to its label joined with its description. That map has the same shape as the
 * one RationaleDialog.Builder.setPermissionDescriptions takes. The two methods share no state.
 */
package com.lordavia.userdatacollection.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.userdatacollection.core.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PermissionUtils {
    /**
     * Returns true at most once per local calendar day for each pair of preference file and key,
     * and stores the current time whenever it returns true. On the first call the stored default
     * of 0 falls on a day long past, so the result is true. Only the day counts, not elapsed time:
     * a call at 23:59 and another at 00:01 are on different days, so both return true.
     */
    public static boolean checkDailyOnce(Context context, String spAppName, String key) {
        SharedPreferences appPreference = context.getSharedPreferences(spAppName, Context.MODE_PRIVATE);
        long lastTime = appPreference.getLong(key, 0L);
        long nowTime = System.currentTimeMillis();
        // The formatter uses the default locale and time zone, so "same day" follows the device
        // clock and zone at the time of the call.
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date nowDate = new Date(nowTime);
        Date lastDate = new Date(lastTime);
        // The two timestamps are compared as yyyyMMdd strings, which drops the time of day.
        if (df.format(nowDate).equals(df.format(lastDate))) {
            //当天已经检查过
            return false;
        } else {
            //当天尚未检查过
            SharedPreferences.Editor editor = appPreference.edit();
            editor.putLong(key, nowTime);
            // apply() writes to disk in the background but updates the in-memory value at once, so
            // a second call right after this one already returns false.
            editor.apply();
            return true;
        }
    }

    /**
     * Adds one entry per array element, keyed by the permission string. For a known permission the
     * value is two string resources joined with no separator. A repeated permission overwrites its
     * earlier entry, so the map can hold fewer entries than the array. A null array or a null
     * element throws. HashMap keeps no order, so readers that iterate the map see the entries in
     * any order.
     */
    public static Map<String, String> buildPermissionDescriptions(Context context, String[] permissions) {
        Map<String, String> descriptions = new HashMap<>(permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                descriptions.put(Manifest.permission.READ_PHONE_STATE,
                        context.getString(R.string.udc_label_read_phone_state) + context.getString(R.string.udc_desc_read_phone_state));
            } else if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                descriptions.put(Manifest.permission.READ_EXTERNAL_STORAGE,
                        context.getString(R.string.udc_desc_read_external_storage) + context.getString(R.string.udc_desc_read_external_storage));
            } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                descriptions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        context.getString(R.string.udc_label_write_external_storage) + context.getString(R.string.udc_desc_write_external_storage));
            } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                descriptions.put(Manifest.permission.ACCESS_FINE_LOCATION,
                        context.getString(R.string.udc_label_access_fine_location) + context.getString(R.string.udc_desc_access_fine_location));
            } else if (permissions[i].equals(Manifest.permission.INTERNET)) {
                descriptions.put(Manifest.permission.INTERNET,
                        context.getString(R.string.udc_label_internet) + context.getString(R.string.udc_desc_internet));
            } else if (permissions[i].equals(Manifest.permission.WAKE_LOCK)) {
                descriptions.put(Manifest.permission.WAKE_LOCK,
                        context.getString(R.string.udc_label_wake_lock) + context.getString(R.string.udc_desc_wake_lock));
            } else if (permissions[i].equals(Manifest.permission.ACCESS_NETWORK_STATE)) {
                descriptions.put(Manifest.permission.ACCESS_NETWORK_STATE,
                        context.getString(R.string.udc_label_access_network_state) + context.getString(R.string.udc_desc_access_network_state));
            } else {
                // An unknown permission maps to its own name, so every requested permission still
                // produces a line of text.
                descriptions.put(permissions[i], permissions[i]);
            }
        }
        return descriptions;
    }
}
