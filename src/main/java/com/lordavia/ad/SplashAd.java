/*
 * Splash ad whose attachContainer ignores the container, so attaching it shows nothing.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAd extends com.lordavia.ad.base.SplashAd {


    public SplashAd(Activity activity, String unitId) {
        super(activity, unitId);
    }


    @Override
    public void attachContainer(ViewGroup container) {
    }


}
