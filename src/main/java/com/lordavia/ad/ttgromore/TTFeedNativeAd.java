/*
 * Loads one feed ad through the mediation SDK when a container is attached, and shows it in that
 * container. attachContainer builds the request from the screen width or the configured size,
 * reports the request and starts loadFeedAd. The load callback keeps the first ad, reports it
 * loaded and passes it to renderFeedAd. That method sets the dislike handler and, for express ads
 * only, sets the render listener and calls render. The render success callback then swaps the ad
 * view into the container, and the container field is read by these callbacks.
 */
package com.lordavia.ad.ttgromore;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.NativeVideoAd;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class TTFeedNativeAd extends NativeVideoAd {

    private static final String TAG = "TT_Gromore_Native";
    private TTAdNative adNative;
    /**
     * Ad from the latest successful load; when a different ad arrives the old one is destroyed and
     * replaced, and destroy releases it.
     */
    private TTFeedAd feedAd;
    /**
     * View group that holds the ad view; attachContainer sets it, and the dislike and render
     * callbacks empty or refill it.
     */
    private ViewGroup container;

    public TTFeedNativeAd(Context context, String unitId, int ignoredAdType) {
        super(context, unitId);
        setAdSource("tt_gromore");
        // The loader is created once here and reused by every attachContainer call.
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }
    
    private String getAdCodeId() {
        return unitId;
    }

    private TTNativeAd.AdInteractionListener createInteractionListener() {
        return new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d(TAG, "feed click");
                // Clicks advance through nextIndex and shows go to notifyShown, the same calls the
                // express render listener makes.
                nextIndex();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d(TAG, "feed creative click");
                nextIndex();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d(TAG, "feed show");
                notifyShown();
            }
        };
    }

    /**
     * 点击 "×"  的事件回调
     * @return dislike 弹窗的事件回调接口
     */
    private TTAdDislike.DislikeInteractionCallback createDislikeCallback() {
        return new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any dislike choice empties the whole container, so the ad view disappears and
                // nothing replaces it.
                container.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        };
    }


    /**
     * 渲染传回给SDK渲染的view
     */
    private MediationExpressRenderListener createRenderListener() {

        return new MediationExpressRenderListener() {
            @Override
            public void onAdClick() {
                Log.d(TAG, "feed express click");
                nextIndex();
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "feed express show");
                notifyShown();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "feed express render fail, errCode: " + code + ", errMsg: " + msg);
                notifyError("Tou Tiao Native Ad render fail!");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                Log.d(TAG, "feed express render success");
                if (feedAd != null) {
                    View v = feedAd.getAdView();
                    // Old children are removed first, so repeated render successes leave exactly
                    // one ad view in the container.
                    container.removeAllViews();
                    container.addView(v);
                }
            }
        };
    }

    /**
     * 拿到广告对象后调用，创建广告View，在广告加载回调后执行
     */
    private void renderFeedAd() {
        if (feedAd == null) {
            Log.i(TAG, "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        // The dislike dialog needs an Activity, which is looked up from the stored context.
        feedAd.setDislikeCallback(BaseAd.findActivity(context), createDislikeCallback());

        MediationNativeManager manager = feedAd.getMediationManager();
        // Only express ads are rendered here; a null manager or a non-express ad gets no render
        // listener, and no view is added to the container.
        if (manager != null && manager.isExpress()) {
            feedAd.setExpressRenderListener(createRenderListener());
            feedAd.render();
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad is destroyed; the field keeps its reference
        // afterwards.
        super.destroy();
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    @Override
    public void attachContainer(ViewGroup container) {
        super.attachContainer(container);
        // The variable starts as the screen density and ends as a width in dp. With no configured
        // size it is widthPixels divided by density, e.g. 1080 / 3.0 = 360; otherwise getSize() is
        // used as is.
        float expressViewWidth = context.getResources().getDisplayMetrics().density;
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (getSize() == 0) {
            // The int cast truncates, e.g. 1080 / 2.75 = 392.7 becomes 392.
            expressViewWidth = (int) (maxWidth / expressViewWidth);
        } else {
            expressViewWidth = getSize();
        }
        // A zero or negative configured size falls back to 300.
        if (expressViewWidth <= 0) {
            expressViewWidth = 300;
        }

        // Requests one ad with an express width in dp and height 0, and an image size of the full
        // pixel width; the extras carry video and download options for mediated networks under
        // string keys.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, 0.0F)
                .setImageAcceptedSize(maxWidth, 0)
                .setAdCount(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                .setAutoPlayMuted(true).setAutoPlayPolicy(1).build())
                        .setExtraObject("key_baidu_cache_video_only_wifi", true)
                        .setExtraObject("key_gdt_min_video_duration", 1000) // 广点通设置下载视频的最小视频时长
                        .setExtraObject("key_gdt_max_video_duration", 2000) // 广点通设置下载的视频的最大视频时长
                        .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm) // 广点通设置下载是否需要二次确认
                        .build())
                .build();

        // The request is reported before the load starts, so listeners hear of it before any
        // loaded or error report.
        notifyRequested();

        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "feed load fail, errCode: " + code + ", errMsg: " + msg);
                notifyError(String.format("Load Tou Tiao Native Ad failed. Code:%d, Msg:%s", code, msg));
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> adList) {
                if (adList != null && adList.size() > 0) {
                    Log.d(TAG, "feed load success");
                    TTFeedAd loaded = adList.get(0);
                    // The previous ad is destroyed only when the SDK returns a different object,
                    // so the ad being kept is never destroyed.
                    if (feedAd != null && feedAd != loaded) {
                        feedAd.destroy();
                    }
                    feedAd = loaded;
                    // Loaded is reported before rendering, so listeners hear of the load even if
                    // the express render later fails.
                    notifyLoaded();
                    renderFeedAd();
                } else {
                    // An empty result is reported to listeners as an error.
                    Log.d(TAG, "feed load success, but list is null");
                    notifyError("Load Tou Tiao Native Ad failed. Empty ad list");
                }
            }
        });
        // The callbacks that add or remove ad views read this field.
        this.container = container;
    }

}
