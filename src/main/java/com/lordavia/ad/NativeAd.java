/*
 * Native ad with inert behaviour: isLoaded always reports false, and showing or hiding at any
 * index changes nothing, so callers never see it as ready.
 */
package com.lordavia.ad;

import android.content.Context;
import android.view.ViewGroup;

public class NativeAd extends com.lordavia.ad.base.NativeAd {


    public NativeAd(Context context, String unitId, String adName) {
        super(context, unitId, adName);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void showAd(ViewGroup container, int index) {

    }

    @Override
    public void hideAd(ViewGroup container, int index) {

    }
}
