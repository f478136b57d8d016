// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk from the Pangle/GroMore ad SDK (bytedance), which
// the Maven registry here does not serve. Holds only the members com.lordavia.ad.ttgromore calls.
// No ad network is reached: the SDK never becomes ready, start() reports a failure, and every ad
// load through getAdManager() answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();
    private static TTAdConfig config;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /**
     * Reports the failure on the main thread, as the SDK answers after init.
     */
    public static void start(final Callback callback) {
        final String appId = config == null ? null : config.getAppId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.fail(TTAdManager.NO_AD, "no ad SDK for app " + appId);
            }
        });
    }

    public static boolean isSdkReady() {
        return false;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
