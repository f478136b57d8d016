/*
 * AdListener whose every callback does nothing, for callers that must pass a listener but ignore
 * its events.
 */
package com.lordavia.ad;

import com.lordavia.ad.base.AdListener;

public class EmptyAdListener implements AdListener {
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdError(String error) {

    }

    @Override
    public void onAdClicked2() {

    }
}
