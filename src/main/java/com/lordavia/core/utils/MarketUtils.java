package com.lordavia.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用市场跳转
 */
public class MarketUtils {

    /**
     * Opens this app's page in the installed app market (used by the update dialog), or its web
     * page when no market app is installed. Nothing is recorded.
     */
    public static void goToMarket(Context context) {
        if (context == null) return;
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(web);
            } catch (ActivityNotFoundException e2) {
                // 没有可用的应用市场和浏览器
            }
        }
    }
}
