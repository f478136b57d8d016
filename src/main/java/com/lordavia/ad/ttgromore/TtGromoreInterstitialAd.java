/*
 * Loads a full-screen video ad through TTAdNative and shows it as soon as it arrives. loadAd
 * builds the slot, reports the request, and on a successful load stores the ad and calls
 * showFullScreenAd. That method attaches the interaction listener and displays the ad on the
 * activity held by the base class. destroy releases the ad's mediation manager before the base
 * cleanup.
 */
package com.lordavia.ad.ttgromore;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lordavia.ad.base.InterstitialAd;

import java.lang.ref.Reference;

public class TtGromoreInterstitialAd extends InterstitialAd {
    private static final String TAG = "TT_Gromore_Interstitial";
    private TTFullScreenVideoAd fullScreenAd;
    private TTAdNative adNative;

    /**
     * Creates the TTAdNative once per instance so that each loadAd call reuses it.
     */
    public TtGromoreInterstitialAd(Activity context, String unitId, int mode) {
        super(context, unitId);
        setAdSource("tt_gromore");
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Shows the ad only when one has been loaded and the base class still holds a live activity;
     * otherwise the failure is reported through notifyError.
     */
    private void showFullScreenAd() {
        final Reference activityRef = getActivityRef();
        if (fullScreenAd != null && activityRef != null && activityRef.get() != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d(TAG, "InterstitialFull onAdShow");
                    notifyShown();
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "InterstitialFull onAdVideoBarClick");
                    nextIndex();
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "InterstitialFull onAdClose");
                    // Closing sets the inherited shown flag and then calls getStrategy(); a click
                    // on the video bar advances with nextIndex().
                    shown = true;
                    getStrategy();
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "InterstitialFull onVideoComplete");

                }

                @Override
                public void onSkippedVideo() {
                    Log.d(TAG, "InterstitialFull onSkippedVideo");
                }
            });
            fullScreenAd.showFullScreenVideoAd((Activity) activityRef.get());
        }else{
            notifyError("showFullScreenVideoAd error.");
        }
    }

    @Override
    public void loadAd() {
        // Orientation follows the current display: 1080x2340 pixels gives 1 (portrait), while
        // 2340x1080 gives 2 (landscape).
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId) //获取广告位id
                .setOrientation(width > height? 2 : 1)//根据屏幕宽高设置横竖版，2为横屏，1为竖屏
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true) //是否静音
                        .setVolume(0.7f) //设置音量
                        .setBidNotify(true) //开启bidding结果通知
                        .build())
                .build();
        notifyRequested();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "InterstitialFull onError code = " + code + " msg = " + msg);
                String error = String.format("Load Tou Tiao new_intersitial ad failed. Code: %d, Msg: %s", code, msg);
                shown = true;
                // A failed load also sets the shown flag before reporting the error, the same as
                // after a close.
                notifyError(error);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d(TAG, "InterstitialFull onFullScreenVideoLoaded");
                fullScreenAd = ad;
                // Loading and showing are chained: each successful load displays the ad right
                // away, so loadAd also acts as the show call.
                showFullScreenAd();
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d(TAG, "InterstitialFull onFullScreenVideoCached");
                // The cached variant that carries an ad replaces the stored reference, and destroy
                // later releases that instance.
                fullScreenAd = ad;
            }
        });
    }

    @Override
    public void destroy() {
        if (fullScreenAd != null && fullScreenAd.getMediationManager() != null) {
            fullScreenAd.getMediationManager().destroy();
        }
        super.destroy();
    }
}
