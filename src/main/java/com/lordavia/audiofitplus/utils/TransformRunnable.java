/*
 * Runs on the app executor and calls AudioConverter.convertToWav with the listener's activity,
 * audio and flag plus the progress dialog, passing null as the last argument.
 */
package com.lordavia.audiofitplus.utils;

import com.lordavia.common.widget.AdPercentageProgressDialog;

class TransformRunnable implements Runnable {
    final TransformClickListener outer;
    final AdPercentageProgressDialog progressDialog;

    TransformRunnable(TransformClickListener outer, AdPercentageProgressDialog progressDialog) {
        this.outer = outer;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        AudioConverter.convertToWav(outer.activity, outer.audio, progressDialog, outer.sample, null);
    }
}
