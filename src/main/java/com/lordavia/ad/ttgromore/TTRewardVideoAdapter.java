/*
 * Loads a rewarded video through the mediation SDK and plays it as soon as it arrives. loadAd
 * builds the request and passes this object as the listener, so onError, onRewardVideoAdLoad and
 * both cached callbacks all land here. attachContainer and updateReward both lead into loadAd. The
 * loading flag blocks overlapping requests, and rewardReady with loadTime allows reuse of a load
 * for up to an hour. The rewarded flag decides whether closing the ad reports a completed play.
 */
package com.lordavia.ad.ttgromore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.lordavia.ad.base.AdConfig;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.RewardAd;

public class TTRewardVideoAdapter extends RewardAd implements TTAdNative.RewardVideoAdListener{
    private static final String TAG = "TT_Gromore_RewardAd";
    private TTAdNative adNative;
    private TTRewardVideoAd rewardAd;
    /**
     * True from the start of a request until onError or onRewardVideoAdLoad, so a loadAd call in
     * between returns without doing anything.
     */
    private boolean loading = false;
    /**
     * Time in milliseconds of the last successful load; it stays -1 until one succeeds.
     */
    private long loadTime = -1;
    private int orientation = 0;
    /**
     * Reset by each loadAd that passes the loading check and set by a valid reward arrival;
     * onAdClose reads it.
     */
    private boolean rewarded = false;
    /**
     * Set when an ad loads; cleared on error and when the ad is shown.
     */
    private boolean rewardReady;

    public TTRewardVideoAdapter(Context context, String unitId, int orientation) {
        super(context, unitId);
        setAdSource("tt_gromore");
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        this.orientation = orientation;
    }

    @Override
    protected void updateReward(AdConfig config) {
        super.updateReward(config);
        // A reward config update starts a fresh load with that config.
        loadAd(config);
    }

    @Override
    public void loadAd(AdConfig config) {
        if (loading) {
            return;
        }
        loading = true;
        rewarded = false;
        // The shortcut applies only while a loaded ad is still ready and under 3,600,000 ms (one
        // hour) old; loaded is reported again and no request is sent.
        if (rewardReady && loadTime > 0 && (System.currentTimeMillis() - loadTime < (long) 1000 * 3600)) {
            notifyLoaded();
            loading = false;
            return;
        }
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId) //广告位id
                .setOrientation(config == null ? 2 : config.getMaxRetries()) //设置视频播放方向
                .setMediationAdSlot(new MediationAdSlot.Builder().setExtraObject(
                        "pangle", "pangleRewardCustomData").setExtraObject(
                        "gdt", "gdtRewardCustomData").setExtraObject(
                        "baidu", "baiduRewardCustomData").build())
                .build();
        // 请求广告
        notifyRequested();
        // The orientation sent is config.getMaxRetries(), or 2 when config is null;
        // attachContainer puts 2 there for landscape and 1 for portrait.
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void show(Activity activity) {
        // Showing uses up the ad: the reference is dropped and rewardReady cleared, so another
        // show does nothing until the next load.
        if (rewardAd != null && rewardReady) {
            rewardAd.showRewardVideoAd(activity);
            rewardAd = null;
            rewardReady = false;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleanup goes through the mediation manager; without a manager the reference is kept.
        if (rewardAd != null && rewardAd.getMediationManager() != null) {
            rewardAd.getMediationManager().destroy();
            rewardAd = null;
        }
    }

    @Override
    public void attachContainer(ViewGroup container) {
        super.attachContainer(container);

        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels;
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        // Wider than tall counts as landscape, e.g. 2340x1080 gives 2 and 1080x2340 gives 1.
        if (maxWidth > maxHeight) { // 横屏的情况
            builder.setMaxRetries(2);
        } else {
            builder.setMaxRetries(1);
        }
        loadAd(builder.build());
    }

    @Override
    public void onError(int i, String s) {
        Log.w(TAG, "onError, errCode: " + i +", errMsg: " + s);
        notifyError(String.format("Load Tou Tiao Reward Video ad failed. Code: %d, Msg: %s", i, s));
        // Clearing both flags lets the next loadAd send a new request.
        rewardReady = false;
        loading = false;
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        loading = false;
        rewardReady = true;
        loadTime = System.currentTimeMillis();
        rewardAd = ad;
        // The listener is set before the ad is played below, so its show callback is received.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.d(TAG, "reward ad onAdShow");
                notifyShown();
            }

            @Override
            public void onAdVideoBarClick() { // 广告内部点击
                nextIndex();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "reward ad AdClose");
                // Closing without a valid reward arrival reports nothing.
                if (rewarded) {
                    notifyRewardVideoPlayed();
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.d(TAG, "reward ad onRewardVerify rewardVerify:" + isRewardValid);
                // Only a valid arrival is reported as rewarded and sets rewarded, so only then
                // does onAdClose report the play.
                if(isRewardValid){
                    //奖励下发且校验成功发放奖励
                    notifyRewarded();
                    rewarded = true;
                } else {
                    //奖励校验失败，异常case
                    notifyError(String.format("RewardArrived error: %d, %s",
                            extraInfo.getInt("reward_extra_key_error_code"),
                            extraInfo.getString("reward_extra_key_error_msg", "Unknown")));
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Loaded is reported only when isRewarded() returns false.
        if (!isRewarded()) {
            notifyLoaded();
        }
        // The new ad plays at once on the Activity found from the context, and is used up just as
        // in show.
        if (rewardAd != null && rewardReady) {
            rewardAd.showRewardVideoAd(BaseAd.findActivity(context));
            rewardAd = null;
            rewardReady = false;
        }
    }

    @Override
    public void onRewardVideoCached() {
        // Both cache callbacks report through notifyVideoFinished.
        notifyVideoFinished();
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        notifyVideoFinished();
    }
}
