package com.lordavia.ad;

import android.app.Activity;

import com.lordavia.ad.base.BaseInterstitialAd;

/**
 * Interstitial whose loadAd does nothing, so no ad is ever fetched.
 */
public class InterstitialAd extends BaseInterstitialAd {
    public InterstitialAd(Activity activity, String unitId) {
        super(activity, unitId);
    }

    @Override
    public void loadAd() {

    }
}
