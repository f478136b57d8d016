/*
 * Requests a splash ad when a container is attached and shows the rendered splash view full size
 * in that container. attachContainer stores the container weakly and starts loadSplashAd. Only
 * render success leads on to renderSplash, which adds the view and sets the show, click and close
 * callbacks. On close it empties the container, calls notifyInitialized and destroys the ad. Load
 * and render failures go to notifyError.
 */
package com.lordavia.ad.ttgromore;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lordavia.ad.base.SplashAd;

import java.lang.ref.WeakReference;

public class TTSplashAdapter extends SplashAd{
    private static final String TAG = "GromoreTTSplash";
    /**
     * Held weakly, so this adapter does not keep the view hierarchy alive; each use checks get()
     * for null.
     */
    private WeakReference<ViewGroup> container;
    private AdSlot adSlot;
    private int type = 0;
    private TTAdNative adNative;


    public TTSplashAdapter(Activity activity, String unitId, int type) {
        super(activity, unitId);
        setAdSource("tt");
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        this.type = type;
    }

    @Override
    public void attachContainer(ViewGroup container) {
        super.attachContainer(container);
        // Set before the request starts, so the render and close callbacks can read it.
        this.container = new WeakReference<>(container);
        if (adNative != null) {
            // 创建开屏广告请求参数AdSlot
            adSlot = new AdSlot.Builder()
                    .setCodeId(unitId)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setSplashShakeButton(false)
                            .build()
                    )
                    .build();

            // 请求广告
            notifyRequested();
            // 3500 is passed as the load timeout in milliseconds.
            adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                // Load success does nothing; the ad is used only from onSplashRenderSuccess.
                @Override
                public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    Log.e(TAG, "onSplashLoadFail code:" + error.getCode() + ",msg:" + error.getMsg());
                    notifyError(String.format("tt_gromore ad failed. Code:%d, Msg:%s.", error.getCode(), error.getMsg()));
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                    Log.e(TAG, " onSplashRenderFail code:" + error.getCode() + ",msg:" + error.getMsg());
                    // Load info is logged only when both the ad and its mediation manager exist.
                    if (csjSplashAd != null && csjSplashAd.getMediationManager() != null) {
                        Log.e(TAG, "adLoadInfo: " + csjSplashAd.getMediationManager().getAdLoadInfo());
                    }
                    notifyError(String.format("tt_gromore ad failed. Code:%d, Msg:%s.", error.getCode(), error.getMsg()));
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                    renderSplash(csjSplashAd);
                }

            }, 3500);
        }
    }

    private void clearContainer() {
        ViewGroup container = this.container.get();
        // Views are removed only while the container is still referenced and the activity is not
        // finishing.
        if (container != null && !activity.isFinishing()) {
            container.removeAllViews();
        }
    }

    private void renderSplash(CSJSplashAd ad) {
        Log.d(TAG, " onSplashRenderSuccess");
        // Loaded is reported before the null check, so a null ad produces a loaded report followed
        // by an error.
        notifyLoaded();
        if (ad == null) {
            notifyError("Get null splash ad.");
            return;
        }
        View splashView = ad.getSplashView();
        if (splashView != null) {
            ViewGroup container = this.container.get();
            // If the container is gone or the activity is finishing, no view is added and no
            // splash listener is set; the ad is destroyed and an error is reported instead.
            if (container != null && !activity.isFinishing()) {
                container.removeAllViews();
                // The splash view fills the container in both directions.
                container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d(TAG, " onAdShow");
                        notifyShown();
                        // notifyLoaded is called again when the splash appears, after notifyShown.
                        notifyLoaded();
                    }


                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d(TAG, " onAdClicked");
                        nextIndex();
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        Log.d(TAG, " onAdSkip");
                        clearContainer();
                        // On close the container is emptied, notifyInitialized is called, and then
                        // the ad is destroyed through its mediation manager.
                        notifyInitialized();
                        // 当广告消失的时候销毁广告
                        if (ad != null && ad.getMediationManager() != null) {
                            ad.getMediationManager().destroy();
                        }
                    }


                });
            } else {
                if (ad.getMediationManager() != null) {
                    ad.getMediationManager().destroy();
                }
                notifyError("Splash ad container is unavailable.");
            }
        } else {
            // A rendered ad without a splash view is reported as an error and not added.
            notifyError("Splash ad View is null.");
        }
    }

}
