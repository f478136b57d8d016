/*
 * Banner ad that is a NativeVideoAd for the given unit id, with no added behaviour.
 */
package com.lordavia.ad;

import android.content.Context;

import com.lordavia.ad.base.NativeVideoAd;

public class BannerAd extends NativeVideoAd {

    public BannerAd(Context context, String unitId) {
        super(context, unitId);
    }

}
