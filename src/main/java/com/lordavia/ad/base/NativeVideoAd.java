/*
 * Base for a native video ad. It stores the context, the unit id and the connectivity service, and
 * marks itself as small native and enabled. It remembers the last attached container weakly so
 * subclasses can place the video in it through getContainer. Video clicks and completion go to the
 * single NativeVideoAdListener.
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 视频广告<br>
 * 用法：<br>
 * 1. 初始化对象 <br>
 * 2. 设置 容器 和 监听<br>
 * 3. 接收 监听的回调，并显示广告<br>
 * </p>
 *
 */
public abstract class NativeVideoAd extends AdSlotBase {
    protected Context context;
    protected String unitId;
    protected ConnectivityManager connectivity;
    protected NativeVideoAdListener listener;
    private WeakReference<ViewGroup> containerRef2;
    private String title2;

    public NativeVideoAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.setAdType("native_small");
        this.setEnabled(true);
        if (context != null) {
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }


    /**
     * Keeps the title in its own field, so getTitle here returns only what this override stored.
     */
    @Override
    public void setTitle(String title) {
        this.title2 = title;
    }

    @Override
    public String getTitle() {
        return this.title2;
    }


    /**
     * Returns null when no container was attached or the view has since been collected.
     */
    @Nullable
    protected ViewGroup getContainer() {
        Reference<ViewGroup> reference = containerRef2;
        if (reference != null && reference.get() != null) {
            return containerRef2.get();
        }
        return null;
    }


    public void setListener(NativeVideoAdListener listener) {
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


    /**
     * Each attach replaces the previously remembered container.
     */
    @Override
    public void attachContainer(ViewGroup container) {
        containerRef2 = new WeakReference<>(container);
    }



    public interface NativeVideoAdListener {
        void onVideoClicked();

        void onVideoComplete();

    }
}
