/*
 * Runs when the user confirms a deletion in the dialog. It resolves the row's current video
 * through the DeleteClickListener it was given, deletes that file, shows a toast naming it, and
 * removes the row from the adapter.
 */
package com.lordavia.audiofitplus.adapter;

import android.view.View;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;
import com.lordavia.commonapi.util.entity.Video;
import com.lordavia.commonapi.util.FileUtils;

import java.io.File;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener deleteClickListener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not bind time, so a row that moved since binding
        // still maps to the video it now shows.
        Video recFile = deleteClickListener.adapter.getItem(deleteClickListener.viewHolder.getAdapterPosition());
        String name = new File(recFile.getPath()).getName();
        FileUtils.deletePath(recFile.getPath());
        Toast.makeText(deleteClickListener.adapter.activity, deleteClickListener.adapter.activity.getString(R.string.delete_succeed, name), Toast.LENGTH_SHORT).show();
        deleteClickListener.adapter.removeItem(deleteClickListener.viewHolder.getAdapterPosition());
    }
}
