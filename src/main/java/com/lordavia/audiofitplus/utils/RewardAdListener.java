/*
 * Receives the ad strategy's choice for one unlock request and carries the manager, activity, lock
 * type and key to the per-ad callback. A RewardAdCallback is attached only when the chosen ad is a
 * RewardAd. When no ad is available it shows a load-failure toast and dismisses the shared
 * progress dialog.
 */
package com.lordavia.audiofitplus.utils;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.audiofitplus.R;

class RewardAdListener extends StrategyAd.CallbackAdapter {
	final UnlockManager manager;
	final FragmentActivity activity;
	final int funcType;
	final String funcValue;

	RewardAdListener(UnlockManager manager, FragmentActivity activity, int funcType, String funcValue) {
		this.manager = manager;
		this.activity = activity;
		this.funcType = funcType;
		this.funcValue = funcValue;
	}

	@Override
	public void onAdSelected(BaseAd ad) {
		if (ad instanceof RewardAd) {
			ad.addListener(new RewardAdCallback(this, ad));
		}
	}

	@Override
	public void onNoAd() {
		super.onNoAd();
		Toast.makeText(activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
		manager.progressDialog.dismiss();
	}
}
