/*
 * Interstitial ad whose loadAd is empty, so a call to loadAd has no effect.
 */
package com.lordavia.ad;

import android.app.Activity;

public class InterstitialAd extends com.lordavia.ad.base.InterstitialAd {
    public InterstitialAd(Activity activity, String unitId) {
        super(activity, unitId);
    }

    @Override
    public void loadAd() {

    }
}
