/*
 * Handles the server reply to a vj points exchange. Code 0 stores a one-day type-3 unlock for the
 * callback's vj name and broadcasts the vj lock change, and code 1201 opens IntegralActivity.
 * Other codes are ignored, and a stream error shows a short failure toast.
 */
package com.lordavia.audiofitplus.utils;

import android.content.Intent;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.IntegralActivity;
import com.lordavia.commonapi.entiy.ResponseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class VjUnlockObserver implements Observer<ResponseResult<String>> {

	final VjUnlockCallback callback;


	VjUnlockObserver(VjUnlockCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(ResponseResult<String> result) {
		if (result.getCode() == 0) {
			callback.manager.saveUnlock(3, callback.vjName);
		} else if (result.getCode() == 1201) {
			// not enough points
			callback.activity.startActivity(new Intent(callback.activity, IntegralActivity.class));
		}
	}

	@Override
	public void onError(Throwable e) {
		Toast.makeText(callback.activity, callback.activity.getString(R.string.score_unlock_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete() {

	}
}
