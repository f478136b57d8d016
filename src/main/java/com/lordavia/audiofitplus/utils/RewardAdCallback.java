/*
 * Follows one selected reward ad through its lifecycle, for the unlock that RewardAdListener
 * describes. When loading finishes, the ad is shown unless the user cancelled the progress dialog.
 * The unlock is saved when the video starts. Load and reward failures show a toast and close the
 * shared dialog.
 */
package com.lordavia.audiofitplus.utils;

import android.widget.Toast;

import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.audiofitplus.R;
import com.lordavia.commonui.DiscountManager;

class RewardAdCallback implements RewardAd.RewardAdListener {
	final RewardAdListener listener;
	final BaseAd ad;

	RewardAdCallback(RewardAdListener listener, BaseAd ad) {
		this.listener = listener;
		this.ad = ad;
	}

	@Override
	public void onVideoStart() {
		// The unlock is granted at video start, before any reward verification, and the discount
		// offer for key ENTRY_AD_REWARD follows.
		listener.manager.saveUnlock(listener.funcType, listener.funcValue);
		listener.manager.progressDialog.dismiss();
		DiscountManager.getInstance().showDiscountIfAvailable(listener.activity, "ENTRY_AD_REWARD", null);
	}

	@Override
	public void onAdClicked2() {

	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onRewardFailed(String errorMsg) {
		Toast.makeText(listener.activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
		listener.manager.progressDialog.dismiss();
	}

	@Override
	public void onRewardVerified() {

	}

	@Override
	public void onAdError(String errorMsg) {
		Toast.makeText(listener.activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
		listener.manager.progressDialog.dismiss();
	}

	@Override
	public void onAdLoaded() {
		listener.manager.progressDialog.dismiss();
		// The progress dialog's cancel listener sets cancelled. Checking it after dismiss keeps an
		// ad that loads late from showing once the user has cancelled.
		if (listener.manager.cancelled) {
			return;
		}
		((RewardAd) ad).show(listener.activity);
	}
}
