/*
 * Loads a batch of feed ads through TTAdNative and renders a chosen one into a container. Loading
 * is triggered from hideAd, which only sends a request when the base class reports the current ads
 * expired and no load is running. A successful load destroys any earlier list, wires each ad's
 * render listener and dislike callback, and notifies both the base class and its listener. showAd
 * then renders the ad at a given index and moves its view into the container, and destroy releases
 * every loaded ad.
 */
package com.lordavia.ad.ttgromore;

import android.app.Activity;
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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.lordavia.ad.base.NativeAd;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class TtGromoreNativeAd extends NativeAd implements TTNativeExpressAd.ExpressAdInteractionListener {
    private static final String TAG = "Gromore_NativeAd";
    /**
     * Number of ads requested per load; hideAd sets it and caps it at 1.
     */
    private int adCount = 0; //需要的广告数
    private int configCount = 0; //配置的时需要的广告数
    private List<TTFeedAd> feedAds;
    private TTAdNative adNative;

    public TtGromoreNativeAd(final Context context, String unitId, String appId, int count) {
        super(context, unitId, appId);
        setAdSource("tt");
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        configCount = count;


    }

    /**
     * Lets the user dismiss an ad: choosing a dislike option clears the parent of the ad's view.
     * The context must be an Activity, because it is cast to one here.
     */
    private void bindDislike(TTFeedAd ad1, boolean customStyle) {
        ad1.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                View parent = (View) ad1.getAdView().getParent();
                if (parent != null) {
                    ((ViewGroup)parent).removeAllViews();
                }
            }

            @Override
            public void onCancel() {


            }

            @Override
            public void onShow() {


            }
        });
    }

    /**
     * Each ad gets its own listener: a render failure is reported as an error, a click advances
     * with nextIndex(), and a show is reported through notifyShown().
     */
    private TTNativeAd.ExpressRenderListener createRenderListener() {
        TTNativeAd.ExpressRenderListener mExpressRenderListener = new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                Log.d(TAG, "feed express render success");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "feed express render fail, errCode: " + code + ", errMsg: " + msg);
                String error = "Tou Tiao Native Ad render fail!";
                notifyError(error);
            }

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
        };
        return mExpressRenderListener;
    }

    /**
     * Does nothing when no ads are loaded or the index is past the end of the list.
     */
    @Override
    public void showAd(ViewGroup container, int index1) {
        if(feedAds == null || feedAds.size() == 0 || index1 >= feedAds.size()){
            return;
        }
        TTNativeAd nativeAd = feedAds.get(index1);
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Rendering happens on each show. The view is taken afterwards and detached from any
        // earlier parent, since a view can have only one parent.
        nativeAd.render();//调用render开始渲染广告
        View view = nativeAd.getAdView();
        if (view != null) {
            container.removeAllViews();
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            container.addView(view);
        }
    }

    /**
     * This is the load entry point despite its name. A count of 0 or below is ignored, unexpired
     * ads are reported as loaded at once, and a load already in progress is not started again.
     */
    @Override
    public void hideAd(ViewGroup container, int count) {
        if(count <= 0){
            return;
        }
        if(isExpired()){
            if(isLoading())return;
            adCount = count > 1? 1 : count;
            float density = context.getResources().getDisplayMetrics().density;
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Slot width in dp: the base class's getLoadCount() value when non-zero, otherwise the
            // screen width in dp, so 1080 px at density 3 gives 360. A result of 0 or below falls
            // back to 300.
            int expressViewWidth= getLoadCount() == 0? (int)(width/density) : getLoadCount();
            expressViewWidth = expressViewWidth <= 0? 300 : expressViewWidth;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(unitId) //广告位id
                    .setExpressViewAcceptedSize(expressViewWidth, 0) //期望模板广告view的size,单位dp
                    .setAdCount(adCount) //请求广告数量
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                    .setAutoPlayMuted(true) //设置native视频播放时有声无声
                                    .setAutoPlayPolicy(1) //自动播放策略
                                    .build())
                            .setExtraObject("key_baidu_cache_video_only_wifi", true) //百度仅在wifi下预缓存视频
                            .setExtraObject("key_gdt_min_video_duration", 1000) //广点通最小视频时长，单位为ms.
                            .setExtraObject("key_gdt_max_video_duration", 2000) //广点通最大视频时长，单位为ms.
                            .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm) //广点通下载类广告不弹二次确认
                            .build())
                    .build();
            adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.d(TAG, "feed load fail, errCode: " + code + ", errMsg: " + msg);
                    // Both callbacks clear the loading mark first, so a new load can start after
                    // either outcome.
                    clearLoading();
                    String error = String.format("Load Tou Tiao native list failed. Code: %d, Msg: %s", code, msg);
                    notifyError(error);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    clearLoading();
                    if (ads == null || ads.size() <= 0) {
                        Log.d(TAG, "feed load success, but list is null");
                        String error = "Load Tou Tiao native list failed. Empty ad list.";
                        notifyError(error);
                        return;
                    }
                    Log.d(TAG, "feed load success");
                    // Old ads are destroyed only when a different list arrives, so a repeated
                    // callback with the same list does not destroy the ads being kept.
                    if (feedAds != null && feedAds != ads) {
                        for (TTFeedAd old : feedAds) {
                            old.destroy();
                        }
                    }
                    feedAds = ads;
                    for (int i = 0; i < ads.size(); i++) {
                        TTFeedAd ad = ads.get(i);
                        ad.setExpressRenderListener(createRenderListener());
                        bindDislike(ad, false);
                    }
                    notifyLoaded();
                    NativeAdListener listener = getListener();
                    if (listener != null) {
                        // The listener is told that exactly one ad loaded, whatever the size of
                        // the returned list.
                        listener.onLoaded(TtGromoreNativeAd.this, 1);
                    }
                }
            });
            // The loading mark is set after the request is sent and is cleared by either callback.
            markLoading();
        }else{
            notifyLoaded();
        }
    }

    @Override
    public void destroy() {
        if (feedAds != null) {
            for(TTFeedAd ad : feedAds) {
                ad.destroy();
            }
            feedAds.clear();
        }
        super.destroy();
    }

    @Override
    public boolean isLoaded() {
        // Returns false regardless of whether feedAds holds ads.
        return false;
    }

    /**
     * These interface callbacks mirror the render listener: a show is reported and a click
     * advances the index.
     */
    @Override
    public void onAdShow(View view, int type) {
        notifyShown();
    }

    @Override
    public void onAdClicked(View view, int type) {
        nextIndex();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }
}
