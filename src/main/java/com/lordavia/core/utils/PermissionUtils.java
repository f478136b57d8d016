/*
 * Answers whether a permission is granted by handing the check to the app-level
 * AppUtils.checkPermission.
 */
package com.lordavia.core.utils;

import android.content.Context;

import com.lordavia.audiofitplus.utils.AppUtils;

/**
 * 权限工具
 */
public class PermissionUtils {
    /**
     * 是否已授予权限; the app's AppUtils.checkPermission answers.
     */
    public static boolean hasPermission(Context context, String permission) {
        // The arguments go in reverse order here: permission first, then context.
        return AppUtils.checkPermission(permission, context);
    }
}
