/*
 * Cancel handler for the sample-list delete dialog: it only dismisses the dialog and leaves every
 * list as it was.
 */
package com.lordavia.audiofitplus.adapter;

import android.view.View;

import com.lordavia.common.widget.DeleteDialog;

class CancelDeleteListener implements View.OnClickListener {
        final SampleListAdapter adapter;
        final DeleteDialog dialog;

        CancelDeleteListener(SampleListAdapter adapter, DeleteDialog dialog) {
            this.adapter = adapter;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
