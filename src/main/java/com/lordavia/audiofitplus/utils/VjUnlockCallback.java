/*
 * Handles the choices in the vj unlock dialog for one vj name. Watching an ad calls
 * UnlockManager.showRewardAd with lock type 3, and the points exchange takes no name and reports
 * to VjUnlockObserver.
 */
package com.lordavia.audiofitplus.utils;

import androidx.fragment.app.FragmentActivity;

import com.lordavia.audiofitplus.widget.VipUnlockDialog;

class VjUnlockCallback implements VipUnlockDialog.VipUnlockListener {
	final UnlockManager manager;
	final String vjName;
	final FragmentActivity activity;

	VjUnlockCallback(UnlockManager manager, String vjName, FragmentActivity activity) {
		this.manager = manager;
		this.vjName = vjName;
		this.activity = activity;
	}

	@Override
	public void onBecomeVip() {

	}

	@Override
	public void onWatchAds() {
		manager.showRewardAd(activity, 3, vjName);
	}

	@Override
	public void onExchangeScore() {
		ScoreRuleManager.getInstance().exchangeVj().subscribe(new VjUnlockObserver(this));
	}
}
