/*
 * List native ad whose showAd and hideAd do nothing for any container or index; everything else
 * comes from the base class.
 */
package com.lordavia.ad;

import android.content.Context;
import android.view.ViewGroup;

public class NativeListAd extends com.lordavia.ad.base.NativeListAd {

    public NativeListAd(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public void showAd(ViewGroup container, int index) {

    }

    @Override
    public void hideAd(ViewGroup container, int index) {

    }
}
