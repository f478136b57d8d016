/*
 * Handles the choices in the sample unlock dialog for one SampleList. The ad route unlocks with
 * type 2 and the sample id, as text, as key. The points exchange takes no sample id, so
 * SampleUnlockObserver unlocks that same id when the exchange succeeds.
 */
package com.lordavia.audiofitplus.utils;

import androidx.fragment.app.FragmentActivity;

import com.lordavia.audiofitplus.entiy.SampleList;
import com.lordavia.audiofitplus.widget.VipUnlockDialog;

class SampleUnlockCallback implements VipUnlockDialog.VipUnlockListener {
	final UnlockManager manager;
	final SampleList sampleList;
	final FragmentActivity activity;


	SampleUnlockCallback(UnlockManager manager, SampleList sampleList, FragmentActivity fragmentActivity) {
		this.manager = manager;
		this.sampleList = sampleList;
		this.activity = fragmentActivity;
	}

	@Override
	public void onBecomeVip() {

	}

	@Override
	public void onWatchAds() {
		manager.showRewardAd(activity, 2, String.valueOf(sampleList.getId()));
	}

	@Override
	public void onExchangeScore() {
		ScoreRuleManager.getInstance().exchangeSample().subscribe(new SampleUnlockObserver(this));
	}
}
