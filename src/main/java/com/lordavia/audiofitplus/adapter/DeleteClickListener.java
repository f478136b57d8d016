/*
 * Handles a row's delete icon by opening a confirmation dialog. Cancel only dismisses the dialog,
 * while OK passes this listener to ConfirmDeleteListener, which reads its adapter and view holder
 * fields to find and delete the video.
 */
package com.lordavia.audiofitplus.adapter;

import android.view.View;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.widget.DefaultDialog;

class DeleteClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final VideoAdapter.VideoViewHolder viewHolder;

    DeleteClickListener(VideoAdapter adapter, VideoAdapter.VideoViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        DefaultDialog deleteDialog = new DefaultDialog(adapter.activity);
        deleteDialog.setTitle(R.string.delete_sure);
        deleteDialog.setCancelButton(R.string.cancel, null);
        deleteDialog.setOkButton(R.string.ok, new ConfirmDeleteListener(this));
        deleteDialog.show();
    }
}
