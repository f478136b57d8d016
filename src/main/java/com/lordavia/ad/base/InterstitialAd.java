/*
 * Interstitial base that keeps a weak reference to the Activity it was built with, an application
 * context and the unit id, and marks its type as interstitial. Attaching a container starts
 * loadAd, which subclasses supply. Errors and closes are split by listener kind:
 * InterstitialAdListener instances hear an error only when the StrategyAd from setConfig is not
 * retrying, and they are the only listeners told of a close.
 */
package com.lordavia.ad.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.lordavia.ad.StrategyAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 插页广告
 *
 */
public abstract class InterstitialAd extends BaseAd {
    /**
     * Values for the state field; setState accepts any int without checking it against them.
     */
    public static final int STATE_INIT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_CLOSED = 3;
    protected String unitId;
    /**
     * 广告状态
     */
    protected int state = STATE_INIT;
    /**
     * 广告是否可用
     */
    private boolean enabled = true;
    protected boolean shown = false;
    protected Context context;
    protected ConnectivityManager connectivity;
    private StrategyAd config;
    /**
     * Held weakly so this ad does not keep the Activity alive; callers of getActivityRef must
     * handle a cleared reference.
     */
    private WeakReference<Activity> activityRef;

    public InterstitialAd(Activity context, String unitId) {
        this.activityRef = new WeakReference<>(context);
        this.context = context.getApplicationContext(); // 避免内存泄漏
        this.unitId = unitId;
        setAdType("interstitial");
    }

    abstract public void loadAd();

    public void onClose() {

    }

    /**
     * Starts a load instead of calling super, so the inherited loaded flag is not cleared here.
     */
    @Override
    public void attachContainer(ViewGroup container) {
        loadAd();
    }


    public void onReady() {

    }

    /**
     * Unlike the inherited version, this one neither logs nor reports. Plain listeners get every
     * error, and setConfig must come before any error raised while listeners are registered,
     * because isRetrying is called on the config directly.
     */
    @Override
    protected void notifyError(String message) {
        if (listeners != null) {
            try {
                // A copy: a listener may remove itself when it hears the error.
                List<AdListener> listeners = new ArrayList<>(this.listeners);
                for (AdListener listener : listeners) {
                    if (listener instanceof InterstitialAdListener) {
                        continue;
                    }
                    listener.onAdError(message);
                }
                if (!config.isRetrying()) {
                    for (AdListener listener : listeners) {
                        if (listener instanceof InterstitialAdListener) {
                            ((InterstitialAdListener) listener).onAdError(message);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public Context getContext() {
        return context;
    }

    public boolean isShown() {
        return shown;
    }

    protected boolean isEnabled() {
        return enabled;
    }

    public void setConfig(StrategyAd config) {
        this.config = config;
    }

    public void setState(int state) {
        this.state = state;
    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only InterstitialAdListener instances are told of a close, from a copy of the list; plain
     * listeners and the logger are skipped.
     */
    @Override
    protected void getStrategy() {
        if (listeners != null) {
            try {
                for (AdListener listener : new ArrayList<>(listeners)) {
                    if (listener instanceof InterstitialAdListener) {
                        ((InterstitialAdListener) listener).onAdClosed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface InterstitialAdListener extends AdListener {


    }
}
