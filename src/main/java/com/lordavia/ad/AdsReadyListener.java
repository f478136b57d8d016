package com.lordavia.ad;

/**
 * 广告就绪时的回调
 */
public interface AdsReadyListener{
    /**
     * 广告就绪可以展示
     */
    void onReady();
}
