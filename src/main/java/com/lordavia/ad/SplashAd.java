package com.lordavia.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.lordavia.ad.base.BaseSplashAd;

/**
 * Splash ad that ignores the container it is attached to.
 */
public class SplashAd extends BaseSplashAd {


    public SplashAd(Activity activity, String unitId) {
        super(activity, unitId);
    }


    @Override
    public void attachContainer(ViewGroup container) {
    }


}
