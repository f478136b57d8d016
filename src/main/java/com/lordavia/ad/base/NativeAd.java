/*
 * Base for a native feed ad of one of three native types. It stores the context, the unit id and
 * the connectivity service, and it reports results to a single NativeAdListener held in its own
 * field rather than to the listener list.
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.ViewGroup;

/**
 * 信息流广告<br>
 * 用法：<br>
 * 1. 初始化对象
 * </p>
 * 2. 初始化 广告。和设置 监听
 * </p>
 * 3. 接收 监听的回调，并显示广告
 *
 */
public abstract class NativeAd extends AdSlotBase implements AdSlotListener {
    protected Context context;
    protected String unitId;
    protected NativeAdListener listener;
    protected ConnectivityManager connectivity;

    public NativeAd(Context context, String unitId, String type) {
        // 检测广告位是否合法
        if (!"native_small".equals(type) &&
                !"native_big".equals(type) &&
                !"native_middle".equals(type)) {
            // Other types only log an error. Returning here leaves the context, unit id and ad
            // type unset instead of throwing.
            Log.e("admvtrail", "列表中只支持原生广告");
            return;
        }
        this.context = context;
        this.unitId = unitId;
        this.setAdType(type);
        // A null context is allowed and leaves connectivity null.
        if (context != null) {
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    public NativeAdListener getListener() {
        return listener;
    }


    /**
     * Holds one listener only; each call replaces the last one.
     */
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }


    @Override
    public void destroy() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    abstract public boolean isLoaded();




    /**
     * 广告回调. 用于更新UI
     */
    public interface NativeAdListener {
        void onProgress(int progress);

        void onError(int code, String message);

        void onLoaded(NativeAd ad, int counts);
    }

    @Override
    public void attachContainer(ViewGroup container) {
        hideAd(container, 1);
    }
}
