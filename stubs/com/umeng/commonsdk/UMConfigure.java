// Stand-in for com.umeng.commonsdk.UMConfigure from the Umeng common SDK (com.umeng.umsdk:common),
// which the Maven registry here does not serve. Holds only the members
// com.lordavia.analyze.umeng.UmengAnalyzer calls; it starts nothing, and the device and OAID
// answers are empty.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    /**
     * Device id at index 0, MAC at index 1; both empty here.
     */
    public static String[] getTestDeviceInfo(Context context) {
        return new String[]{"", ""};
    }

    /**
     * No OAID is available, so the listener gets null.
     */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) {
            listener.onGetOaid(null);
        }
    }
}
