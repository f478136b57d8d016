/*
 * Reward ad whose show, updateReward and updateConfig are empty, so showing it or passing it an
 * AdConfig has no effect.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.content.Context;

import com.lordavia.ad.base.AdConfig;

public class RewardAd extends com.lordavia.ad.base.RewardAd {
    public RewardAd(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public void show(Activity activity) {

    }


    @Override
    protected void updateReward(AdConfig adConfig) {

    }

    @Override
    public void updateConfig(AdConfig adConfig) {

    }
}
