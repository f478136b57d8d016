/*
 * Base for a list of native ads that starts as the small native type with up to ten items,
 * collapsed, and with caching off. Callers set the listener, the maximum count and the expanded
 * state. Subclasses read these through the protected getters and report progress, errors and the
 * loaded count to the single NativeListAdListener.
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

/**
 * <p>列表广告</p>
 * 用法：<br>
 * 1. 初始化对象。设置 监听 、 容器 、 内容数量<br>
 * 2. 更新 广告,准备广告内容<br>
 * 3. 在 监听回掉方法 onLoaded() 中设置适配器 或 添加视图<br>
 * <p>
 *
 */
public abstract class NativeListAd extends AdSlotBase implements AdSlotCallback {
    protected Context context;
    /**
     * 最大个数，默认是10
     */
    private int maxItems = 10;
    /**
     * 是否展开，true 展开， false 折叠
     */
    private boolean expanded = false;
    protected String unitId;
    protected NativeListAdListener listener;
    protected ConnectivityManager connectivity;
    private boolean cacheEnabled = false;

    public NativeListAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
        this.setAdType("native_small"); //默认原生小
        // A null context is accepted, and connectivity then stays null.
        if (context != null) {
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    protected int getMaxItems() {
        return maxItems;
    }

    public NativeListAdListener getListener() {
        return listener;
    }


    protected boolean isCacheEnabled() {
        return cacheEnabled;
    }


    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 设置需要显示的最大广告数
     *
     * @param max
     */
    public void setMaxItems(int max) {
        // Stored as given; zero or a negative count is not rejected.
        this.maxItems = max;
    }

    /**
     * 设置广告回调监听
     */
    public void setListener(NativeListAdListener listener) {
        // Replaces any earlier listener, since only one is held.
        this.listener = listener;
    }

    /**
     * 广告回调. 用于更新UI
     */
    public interface NativeListAdListener {
        void onProgress(int progress);

        void onError(int code, String message);

        void onLoaded(int counts);
    }


    @Override
    public void attachContainer(ViewGroup container) {
        hideAd(container, 1);
    }

    /**
     * 是否启用缓存
     */
    protected void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }


    /**
     * 设置展开状态，默认折叠.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

    }


    /**
     * Empty and without a super call, so no inherited teardown runs and the listener stays set.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


}
