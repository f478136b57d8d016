/*
 * Keeps application-wide ad state: flags for foreground, background, skipping the startup ad, a
 * pending startup ad, and whether an ad has loaded. A lifecycle tracker registered in onCreate
 * counts started activities to set the foreground and background flags, and it records live
 * activities for getActivityBelow. AdManager's load callback sets adLoaded. Other code reads and
 * sets the remaining flags through the public methods, and resetAdSkipFlags clears them together.
 * Config updates are handed to AdManager, and a broadcast is sent when the config is not
 * temporary.
 */
package com.lordavia.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdsConfigHelper;
import com.lordavia.ad.strategy.AdsConfig;

import java.util.ArrayList;
import java.util.List;

public class AdBaseApplication extends MultiDexApplication implements AdsConfigHelper.AdsConfigListener {
    private static final String TAG = "AdBaseApplication";

    private boolean inForeground = false; //是否在前台
    private boolean adsEnabled = false;
    private boolean adLoaded = false;
    private boolean inBackground = false;
    private boolean skipStartupAd = false;  //是否跳过启动广告
    private boolean pendingResume = false;  //启动广告将要展示
    /**
     * Kept so onTerminate can unregister the same instance.
     */
    private ActivityLifecycleTracker lifecycleTracker;
    /** Activities created and not yet destroyed, the latest last. */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Only marks a loaded ad; adLoaded goes back to false only through resetAdSkipFlags or
        // setAdLoaded.
        AdManager.getInstance().setAdLoadListener(new AdManager.AdLoadListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }
        });
        lifecycleTracker = new ActivityLifecycleTracker();
        registerActivityLifecycleCallbacks(lifecycleTracker);
    }

    @Override
    public void onTerminate() {
        if (lifecycleTracker != null) {
            unregisterActivityLifecycleCallbacks(lifecycleTracker);
        }
        super.onTerminate();
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * 跳过一些Activity中的初始广告
     */
    public void onSkippedActivity(Activity activity) {

    }

    /**
     * 清除跳过启动广告显示的标识
     */
    public void resetAdSkipFlags() {
        Log.d(TAG, "ad base application reset- skip for some activity");
        // Clears the skip, background, pending and loaded flags; foreground and adsEnabled are
        // left unchanged.
        skipStartupAd = false;
        inBackground = false;
        pendingResume = false;
        adLoaded = false;
    }

    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities between onStart and onStop. Moving from 0 to 1 means the app came
         * to the front, and moving from 1 to 0 means it went to the back.
         */
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (0→1, foreground set and background cleared), B starts (1→2), A
            // stops (2→1, nothing changes), B stops (1→0, background set).
            if (startedCount == 0) {
                markForeground();
                clearBackground();
            }
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0) {
                // Only inBackground is set here; inForeground stays true until clearForeground is
                // called.
                markBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }

    /**
     * Where the user lands when the given activity finishes: the latest other one that is not
     * finishing, or the given one when there is none.
     */
    public Activity getActivityBelow(Activity activity) {
        // Walks from the newest activity backwards, skipping the given one and any that are
        // finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i) != activity && !activities.get(i).isFinishing()) return activities.get(i);
        }
        return activity;
    }

    /**
     * 是否跳过启动广告
     */
    public boolean isSkipStartupAd() {
        return skipStartupAd;
    }

    /**
     * 是否将要显示启动广告
     */
    public boolean isPendingResume() {
        return pendingResume;
    }

    /**
     * 是否为前台
     */
    public boolean isForeground() {
        return inForeground;
    }

    /**
     * 是否为后台
     */
    public boolean isBackground() {
        return inBackground;
    }

    /**
     * 跳过启动广告
     */
    public void enableSkipStartupAd() {
        skipStartupAd = true;
    }

    public void markBackground() {
        inBackground = true;
    }

    public void clearBackground() {
        inBackground = false;
    }

    /**
     * 将要显示启动广告
     */
    public void markPendingResume() {
        skipStartupAd = false; //允许启动广告显示
        pendingResume = true;
    }

    public void setAdLoaded(boolean val) {
        this.adLoaded = val;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    /**
     * 标记在前台
     */
    private void markForeground() {
        inForeground = true;
    }

    /**
     * 清除前台标记
     */
    public void clearForeground() {
        inForeground = false;
    }

    /**
     * 载入了广告配置
     */
    @Override
    public void onConfigUpdated(AdsConfig config, boolean temp) {
        Log.d(TAG, "onConfigurationLoaded,remote:" + temp);
        AdManager.getInstance().setAdsConfig(config);

        // Temporary configs only update AdManager; a final config is also announced with a
        // broadcast on this action string.
        if (!temp) {
            Intent intent = new Intent("com.lordavia.ad.action.configuration.load");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onRefreshRequired() {

    }
}
