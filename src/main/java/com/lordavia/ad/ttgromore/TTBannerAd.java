/*
 * Banner ad backed by the ad SDK's express (template) banner. attachContainer stores the target
 * container, builds a 320×50 request for one ad and starts the load. A successful load replaces
 * any previous ad and hands it to showExpressAd. That method wires click, show, render and dislike
 * callbacks, places the ad view in the container and starts rendering. Outcomes reach the base
 * class through notifyRequested, notifyLoaded, notifyShown and notifyError, and clicks call
 * nextIndex.
 */
package com.lordavia.ad.ttgromore;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lordavia.ad.base.BannerAd;
import com.lordavia.ad.base.BaseAd;

import java.util.List;

import static com.lordavia.ad.ttgromore.TtGromoreAdAdapter.dpToPx;

/**
 *          GroMore 模板 banner 广告
 */
public class TTBannerAd extends BannerAd {
    private static final String TAG = "TT_Gromore_banner";
    /**
     * The single live ad: each new load destroys the old one before replacing it, and destroy
     * releases it.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Set in attachContainer before the load starts, because every callback below draws into or
     * clears this container.
     */
    private ViewGroup container;
    private Context context;
    private TTAdNative adNative;

    public TTBannerAd(Context context, String adUnitId, int flag) {
        super(context, adUnitId);
        setAdSource("tt_gromore");
        this.context = context;
        // The SDK manager must already be initialized when a banner is constructed, since the
        // loader is created here.
        this.adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    private void showExpressAd() {
        if (expressAd != null) {
            //设置广告互动监听回调
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.d(TAG, "banner clicked");
                    // Calls nextIndex after each click.
                    nextIndex();
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.d(TAG, "banner showed");
                    // Loaded and shown are both reported only when the SDK reports the ad on
                    // screen, not when the load callback arrives.
                    notifyLoaded();
                    notifyShown();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(TAG, "banner renderFail, errCode" + code + ", errMsg: " + msg);
                    notifyError(msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.d(TAG, "banner render success");
                    // Replaces whatever the container holds with the rendered view, including the
                    // view added before render().
                    container.removeAllViews();
                    container.addView(view);
                }
            });

            //设置 dislike 回调
            expressAd.setDislikeCallback(BaseAd.findActivity(context), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    // 展开Dislike按钮时调用
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    Log.d(TAG, "banner closed");
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {
                    // 点击取消时调用
                }
            });

            View expressView = expressAd.getExpressAdView();

            // Adds the view with a white background before rendering, so the container is filled
            // while render() runs. It is skipped if either the view or the container is missing.
            if (expressView != null && container != null) {
                container.removeAllViews();
                expressView.setBackgroundColor(Color.parseColor("#ffffff"));
                container.addView(expressView);
            }
            expressAd.render();
        } else {
            Log.d(TAG, "请先加载广告或等待广告加载完毕后再展示广告");
            notifyError("Get Tou Tiao banner is empty.");
        }
    }

    /**
     * The base class is destroyed first, then the held SDK ad, if any.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void attachContainer(ViewGroup adContainer) {
        super.attachContainer(adContainer);
        this.container = adContainer;
        // banner 尺寸 dp: 320 * 50
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .setImageAcceptedSize(dpToPx(context, 320), dpToPx(context, 50)) //单位px
                .build();

        // Reports the request before loadBannerExpressAd, so the base class hears of it even when
        // the load fails at once.
        notifyRequested();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "banner load fail: errCode: " + code + ", errMsg: " + message);
                notifyError(String.format("Load Tou Tiao banner failed. Code: %d, Msg: %s",
                        code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, matching the request's ad count of 1. A null or empty
                // list is reported as an error, like a load failure.
                if (ads != null && ads.size() > 0) {
                    Log.d(TAG, "banner load success");
                    if (expressAd != null) {
                        expressAd.destroy();
                    }
                    expressAd = ads.get(0);
                    showExpressAd();
                } else {
                    Log.d(TAG, "banner load success, but list is null");
                    notifyError("Get Tou Tiao banner is empty.");
                }
            }
        });
    }
}
