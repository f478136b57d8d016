/*
 * Modal dialog that asks for a new playlist name, reusing the file_save layout with its title and
 * hint replaced. OK rejects an empty name with a toast and keeps the dialog open; otherwise it
 * passes the name to the listener and dismisses. Cancel notifies the listener and dismisses.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;

public class AddPlayListDialog extends Dialog {
    private EditText nameInput;
    private PlayListDialogListener listener;

    /**
     * A null or empty name shows the toast and returns without dismissing; a missing listener only
     * skips the notification.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), R.string.list_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            if (listener != null) {
                listener.onConfirm(name);
            }
            dismiss();
        }
    };

    /**
     * Calls the listener without a null check, so setListener must come before the cancel button
     * can be pressed.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            listener.onCancel();
            dismiss();
        }
    };

    /**
     * Finds the title, input and both buttons in the inflated layout and wires them to the
     * listeners.
     */
    public AddPlayListDialog(Context context) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.file_save);
        TextView title = findViewById(R.id.name_title);
        title.setText(R.string.add_list);
        nameInput = (EditText) findViewById(R.id.filename);
        nameInput.setHint(R.string.list_name);
        Button butOK = (Button) findViewById(R.id.butOK);
        Button butCANCEL = (Button) findViewById(R.id.butCancel);
        butOK.setOnClickListener(confirmListener);
        butCANCEL.setOnClickListener(cancelListener);
    }

    public void setListener(PlayListDialogListener listener) {
        this.listener = listener;
    }

    public interface PlayListDialogListener {
        void onConfirm(String name);

        void onCancel();
    }
}
