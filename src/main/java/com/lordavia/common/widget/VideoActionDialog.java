/*
 * Offers share and delete actions for one video in a small dialog and forwards each tap to an
 * optional VideoActionListener.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lordavia.audiofitplus.R;

public class VideoActionDialog extends Dialog implements View.OnClickListener {
    private VideoActionListener listener;
    private String path;

    public VideoActionDialog(Context context, String path, VideoActionListener listener) {
        this(context, R.style.default_dialog, path, listener);
    }

    public VideoActionDialog(Context context, int themeResId, String path, VideoActionListener listener) {
        super(context, themeResId);
        this.path = path;
        this.listener = listener;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_video_action_menu_layout);

        Button shareBtn = (Button) findViewById(R.id.butShare);
        Button deleteBtn = (Button) findViewById(R.id.btnDelete);

        shareBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Share leaves the dialog open; delete closes it first and then notifies. Either call is
        // skipped when no listener is set.
        if (view.getId() == R.id.butShare) {
            if (listener != null) listener.onShare();
        } else if (view.getId() == R.id.btnDelete) {
            dismiss();
            if (listener != null) listener.onDelete();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public interface VideoActionListener {

        void onShare();

        void onDelete();
    }
}
