/*
 * Base for a splash ad tied to the Activity it was built with, typed and positioned as splash,
 * with a timeout that subclasses can change. Callbacks are split by listener kind.
 * SplashAdCallback instances hear readiness and a not-initialized error, and on close they hear
 * onReady before onAdClosed. Errors reach them only when the StrategyAd from setConfig is not
 * retrying. Load and click notices go to every listener.
 */
package com.lordavia.ad.base;

import android.app.Activity;

import com.lordavia.ad.StrategyAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告
 *
 */
public abstract class SplashAd extends SizedAd {
    protected String unitId;
    protected Activity activity;
    protected long timeoutMillis = 15000L; // 超时时间，默认 15000 毫秒

    /**
     * Deprecated single-listener field, separate from the listener list that the notify methods
     * use; getListener returns it.
     */
    protected SplashAdListener listener;
    private StrategyAd config;

    @Deprecated
    public SplashAdListener getListener() {
        return listener;
    }

    public SplashAd(Activity context, String unitId) {
        this.activity = context;
        this.unitId = unitId;
        setAdType("splash");
        setAdPosition("splash");
    }

    /**
     * Sends a fixed not-initialized message to SplashAdCallback instances only, without the retry
     * check in notifyError.
     */
    protected void notifyNotInitialized() {
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    if (listener instanceof SplashAdCallback) {
                        ((SplashAdCallback) listener).onAdError("ReaperAdSDK is not init");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Calls onReady on each SplashAdCallback; other listeners are not told.
     */
    protected void notifyInitialized() {
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    if (listener instanceof SplashAdCallback) {
                        ((SplashAdCallback) listener).onReady();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setConfig(StrategyAd config) {
        this.config = config;
    }

    public void setMainActivityClass(Class clz) {

    }

    /**
     * Stored as given; zero or negative values are not rejected here.
     */
    protected void setTimeoutMillis(long timeout) {
        this.timeoutMillis = timeout;
    }


    @Override
    public void destroy() {
        // super clears the listener list, so no callback runs after destroy.
        super.destroy();
    }


    @Override
    protected void nextIndex() {
        // Each listener in turn hears the click, with no filter by kind and no "adClick" report.
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    listener.onAdClicked2();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void getStrategy() {
        if (listeners != null) {
            try {
                // Loops over a copy so a listener may remove itself. A SplashAdCallback gets
                // onReady first, then every listener gets onAdClosed.
                for (AdListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof SplashAdCallback) {
                        ((SplashAdCallback) listener).onReady();
                    }
                    listener.onAdClosed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void notifyError(String message) {
        if (listeners != null) {
            try {
                // A copy: a listener may remove itself when it hears the error.
                List<AdListener> listeners = new ArrayList<>(this.listeners);
                for (AdListener listener : listeners) {
                    if (listener instanceof SplashAdCallback) {
                        continue;
                    }
                    listener.onAdError(message);
                }
                // The config must be set before any error raised while listeners are registered,
                // because it is used directly here. While it is retrying, SplashAdCallback
                // instances hear nothing.
                if (!config.isRetrying()) {
                    for (AdListener listener : listeners) {
                        if (listener instanceof SplashAdCallback) {
                            ((SplashAdCallback) listener).onAdError(message);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void notifyLoaded() {
        // Every listener hears each load; the inherited once-only check and the "adLoaded" report
        // are skipped.
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    listener.onAdLoaded();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface SplashAdCallback extends AdListener {
        /**
         * 广告准备就绪时调用
         */
        void onReady();

        void onVideoClicked();

    }

    @Deprecated
    public interface SplashAdListener extends AdListener {
        void onInitialized();

        void onAdError2(String msg);

        void onAdTimeout();

        void onAdClicked();

        void onVideoClicked();

    }
}
