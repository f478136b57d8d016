package com.lordavia.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.base.BaseNativeListAd;

/**
 * List native ad whose show and hide do nothing for any index.
 */
public class NativeListAd extends BaseNativeListAd {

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
