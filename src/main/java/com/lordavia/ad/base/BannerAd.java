/*
 * Banner base that marks its type as banner and keeps the unit id and the connectivity service,
 * which it fetches from a required non-null context.
 */
package com.lordavia.ad.base;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 横幅广告
 *
 */
public abstract class BannerAd extends BaseAd {
    protected ConnectivityManager connectivity;
    protected String unitId;

    public BannerAd(Context context, String unitId) {
        this.setAdType("banner");
        this.unitId = unitId;
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
