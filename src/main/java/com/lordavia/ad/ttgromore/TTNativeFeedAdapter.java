/*
 * Loads a batch of up to three feed ads and places them into list item layouts, spread evenly
 * through the list. hideAd starts a load when the base class reports the batch expired and no load
 * is running. The load callback destroys the previous batch, gives each new ad a render listener
 * and a dislike handler, records each ad's index and reports loaded. showAd maps a list position
 * to a batch index with getMaxItems, skips disliked or out-of-range indices, and renders that ad
 * into the layout. adList2, adIndexMap and dislikedIndices are reset together when a new batch
 * arrives.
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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.NativeListAd;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TTNativeFeedAdapter extends NativeListAd implements TTNativeExpressAd.ExpressAdInteractionListener {

    private static final String TAG = "Gromore_NativeAdapter";
    private TTAdNative adNative;
    /**
     * Number of ads requested for the current batch, capped at 3 in hideAd; showAd uses it with
     * the returned list size to limit indices.
     */
    private int adCount = 0;
    /**
     * Current batch of loaded ads; each successful load replaces it as a whole, and destroy
     * releases it.
     */
    private List<TTFeedAd> adList2;
    private int slotPosition = 0;
    /**
     * Maps each ad of the current batch to its index in adList2, so a dislike callback, which only
     * has the ad, can find the index to block.
     */
    private HashMap<TTFeedAd, Integer> adIndexMap = new HashMap<>();

    /**
     * Filled from adIndexMap on dislike. showAd returns early when the ad index a position maps to
     * is in this set; a new list clears it.
     */
    private Set<Integer> dislikedIndices = new HashSet<>();

    public TTNativeFeedAdapter(Context context, String unitId, int slotPosition) {
        super(context, unitId);
        setAdSource("tt");
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        this.slotPosition = slotPosition;
    }


    /**
     * 设置广告的不喜欢回调
     */
    private void bindDislikeCallback(TTFeedAd ad, boolean slotAd) {

        // The dislike dialog is tied to an Activity found from the context.
        ad.setDislikeCallback(BaseAd.findActivity(context), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Removing every child of the ad view's parent empties the item layout; if the
                // view was never added, the parent is null and only the index is recorded.
                ViewGroup vg = (ViewGroup) ad.getAdView().getParent();
                if (vg != null) {
                    vg.removeAllViews();
                }
                // An ad from an older batch is not in the map, because the map is cleared on each
                // load, so disliking it blocks nothing.
                Integer slot = adIndexMap.get(ad);
                if (slot != null) {
                    dislikedIndices.add(slot);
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
     * 渲染传回给SDK渲染的view
     */
    private TTNativeAd.ExpressRenderListener createRenderListener() {

        // Clicks advance through nextIndex, while shows and render failures go to the base class;
        // render success does nothing here because showAd adds the view itself.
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
            }
        };
    }

    @Override
    public void showAd(ViewGroup layout, int position) {
        if (adList2 == null || adList2.size() == 0) {
            return;
        }
        // cnt is the smaller of the requested count and the returned list size, e.g. 3 requested
        // and 2 returned gives 2.
        int cnt = adList2.size() > adCount ? adCount : adList2.size();
        // Each ad covers a block of getMaxItems() positions. If that returns 10, positions 0 to 9
        // give index 0 and position 25 gives index 2, which is shown only when cnt is 3.
        int index = (int) (position / getMaxItems());
        if (dislikedIndices.contains(index) || index >= cnt) {
            return;
        }
        TTFeedAd nativeAd = adList2.get(index);
        // The layout is emptied before adding, so a recycled item layout never holds two ad views.
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        // render is called on every showAd before the view is fetched; a null view leaves the
        // layout empty.
        nativeAd.render();
        View adView = nativeAd.getAdView();
        if (adView != null) {
            layout.addView(adView);
        }
    }

    @Override
    public void hideAd(ViewGroup layout, int adCount) {
        // A zero or negative count requests nothing and reports nothing.
        if (adCount <= 0) {
            return;
        }
        // Only an expired batch is reloaded; otherwise the existing batch is reported as loaded
        // again right away.
        if (isExpired()) {
            if (isLoading()) {
                return;
            }
            // For example, 5 becomes 3 and 2 stays 2.
            this.adCount = adCount > 3 ? 3 : adCount; // 最多请求3个广告
            // 创建feed广告请求参数AdSlot
            float expressWidth = context.getResources().getDisplayMetrics().density;
            int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
            if (getSize() == 0) {
                // Width in dp is widthPixels over density, truncated, e.g. 1440 / 3.5 = 411.
                expressWidth = (int) (maxWidth / expressWidth);
            } else {
                expressWidth = getSize();
            }
            if (expressWidth <= 0) {
                expressWidth = 300;
            }
            // The express size is square, expressWidth by expressWidth.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(unitId)
                    .setExpressViewAcceptedSize(expressWidth, expressWidth)
                    .setAdCount(this.adCount) // 请求广告数量为1到3条
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setExtraObject("key_gdt_video_option", new VideoOption.Builder()
                                    .setAutoPlayMuted(true).setAutoPlayPolicy(1).build())
                            .setExtraObject("key_baidu_cache_video_only_wifi", true)
                            .setExtraObject("key_gdt_min_video_duration", 1000) // 广点通设置下载视频的最小视频时长
                            .setExtraObject("key_gdt_max_video_duration", 2000) // 广点通设置下载的视频的最大视频时长
                            .setExtraObject("key_gdt_down_app_config_policy", DownAPPConfirmPolicy.NOConfirm) // 广点通设置下载是否需要二次确认
                            .build())
                    .build();
            // 请求广告，对请求回调的广告作渲染处理
            notifyRequested();
            adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    Log.d(TAG, "feed load fail, errCode: " + code + ", errMsg: " + msg);
                    clearLoading();
                    notifyError(String.format("Load Tou Tiao native list failed. Code: %d, Msg: %s", code, msg));
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> adList) {
                    // The loading mark is cleared on success, on an empty list and on error, so a
                    // later hideAd can request again.
                    clearLoading();
                    if (adList != null && adList.size() > 0) {
                        Log.d(TAG, "feed load success");
                        dislikedIndices.clear();
                        // Old ads are destroyed only when the SDK hands back a different list
                        // object, so a reused list is not destroyed.
                        if (adList2 != null && adList2 != adList) {
                            for (TTFeedAd old : adList2) {
                                old.destroy();
                            }
                        }
                        // The map is cleared before the new batch is indexed, so keys from
                        // destroyed ads do not remain.
                        adIndexMap.clear();
                        adList2 = adList;
                        for (int i = 0; i < adList.size(); i++) {
                            TTFeedAd item = adList.get(i);
                            item.setExpressRenderListener(createRenderListener());
                            bindDislikeCallback(item, false);
                            adIndexMap.put(item, i);
                        }
                        notifyLoaded();
                    } else {
                        Log.d(TAG, "feed load success, but list is null");
                        notifyError("Load Tou Tiao native list failed. Empty ad list.");
                    }
                }
            });
            // While this mark is set, an expired batch does not start another request.
            markLoading();
        } else {
            notifyLoaded();
        }
    }

    @Override
    public void destroy() {
        // Every ad is destroyed and the list is emptied before base cleanup; the empty list makes
        // showAd return early.
        List<TTFeedAd> list = adList2;
        if (list != null) {
            for (TTFeedAd ad : list) {
                ad.destroy();
            }
            list.clear();
        }
        super.destroy();
    }

    @Override
    public void onAdClicked(View view, int type) {
        nextIndex();
    }

    @Override
    public void onAdShow(View view, int type) {
        notifyShown();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        notifyError(msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

    }
}
