/*
 * Callbacks an ad sends to its callers on load, click, close and error.
 */
package com.lordavia.ad.base;

/**
 * 广告回调监听
 */
public interface AdListener {

    void onAdLoaded();

    void onAdClicked2();

    void onAdClosed();

    void onAdError(String s);
}
