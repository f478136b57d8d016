// Stand-in for com.umeng.analytics.MobclickAgent from the Umeng analytics SDK
// (com.umeng.umsdk:common), which the Maven registry here does not serve. Holds only the members
// com.lordavia.analyze.umeng.UmengAnalyzer calls; nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void onProfileSignIn(String provider, String puid) {
    }

    public static void onProfileSignOff() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
