/*
 * Shared state for an ad slot: a size code, a load counter, a loading flag, an enabled switch and
 * the time of the last request. Subclasses mark requests and loading through the protected helpers
 * and ask isExpired to decide whether a new request may go out. A slot starts disabled, and while
 * disabled it always reports expired.
 */
package com.lordavia.ad.base;

public abstract class AdSlotBase extends SizedAd {
    public static final int SIZE_BIG = 1;
    public static final int SIZE_MIDDLE = 3;
    public static final int SIZE_SEVEN = 7;
    public static final int SIZE_EIGHT = 8;
    public static final int SIZE_SMALL2 = 2;
    /**
     * Starts as SIZE_SMALL2. setSize accepts any int, so 7 and 8 are only reachable that way.
     */
    protected int size2 = 2; // 1: 大图, 2: 小图, 3: 中图

    /**
     * Nothing here increments it; it changes only through setLoadCount.
     */
    private int loadCount = 0; // 记录加载次数
    private boolean loading = false;
    private boolean enabled = false; // 是否启用, 默认不启用, 需要显式设置为启用状态

    // 距上次请求超过30秒,就可以请求广告
    private long timeoutMillis = 30 * 1000;
    private long lastRequestTime = 0;

    /**
     * lastRequestTime starts at 0, so the first call returns true even for an enabled slot. After
     * markRequestTime, it stays false for 30000 ms. For example, a request at t, checked at
     * t+30001, returns true.
     */
    protected boolean isExpired() {
        return !enabled || (System.currentTimeMillis() - lastRequestTime) > timeoutMillis;
    }

    protected int getLoadCount() {
        return loadCount;
    }

    protected boolean isLoading() {
        return loading;
    }

    public boolean isEnabled() {
        return enabled;
    }

    protected void clearLoading() {
        loading = false;
    }

    public void setSize(int size) {
        size2 = size;
    }

    /**
     * sizeName must be non-null. "small" is tested first, so "small_big" maps to 2. "big" maps to
     * 1, "middle" to 3, and any other name falls back to 2.
     */
    public void setSizeByName(String sizeName) {
        int size = sizeName.contains("small")?SIZE_SMALL2:(sizeName.contains("big") ? SIZE_BIG :
                (sizeName.contains("middle")?SIZE_MIDDLE:SIZE_SMALL2));
        setSize(size);
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    protected void markLoading() {
        loading = true;
    }

    protected void markRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
