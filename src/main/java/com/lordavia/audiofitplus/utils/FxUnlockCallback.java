/*
 * Handles the three choices in the fx unlock dialog for one effect name. Watching an ad calls
 * UnlockManager.showRewardAd with lock type 1 and the effect name as key. Exchanging points
 * subscribes an FxUnlockObserver, which reads this object's manager, fxName and activity.
 */
package com.lordavia.audiofitplus.utils;

import androidx.fragment.app.FragmentActivity;

import com.lordavia.audiofitplus.widget.VipUnlockDialog;

import config.RemoteConfig;

class FxUnlockCallback implements VipUnlockDialog.VipUnlockListener {
	final UnlockManager manager;
	final String fxName;
	final FragmentActivity activity;


	FxUnlockCallback(UnlockManager manager, String fxName, FragmentActivity activity) {
		this.manager = manager;
		this.fxName = fxName;
		this.activity = activity;
	}

	@Override
	public void onBecomeVip() {

	}

	@Override
	public void onWatchAds() {
		if (RemoteConfig.getInstance().isLockRelaxed()) {
			manager.showRewardAd(activity, 1, fxName);
		} else {
			manager.showRewardAd(activity, 1, fxName);
		}
	}

	@Override
	public void onExchangeScore() {
		ScoreRuleManager.getInstance().exchangeEffect(fxName).subscribe(new FxUnlockObserver(this));
	}
}
