/*
 * Handles the conversion dialog's OK button: it shows a percentage progress dialog, then runs
 * TransformRunnable on the app executor, off the click's thread. The runnable reads activity,
 * audio and the result flag (stored as sample) from this listener.
 */
package com.lordavia.audiofitplus.utils;

import android.view.View;

import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.widget.AdPercentageProgressDialog;

class TransformClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final Audio audio;
    final boolean sample;

    TransformClickListener(BaseActivity activity, Audio audio, boolean result) {
        this.activity = activity;
        this.audio = audio;
        this.sample = result;
    }

    @Override
    public void onClick(View v) {
        AdPercentageProgressDialog dialog = new AdPercentageProgressDialog(activity);
        dialog.show();
        MyApp.getExecutor().execute(new TransformRunnable(this,dialog));
    }
}
