/*
 * Modal dialog that asks for a new sample-list name, using the add_sample_list layout. OK rejects
 * an empty name with a toast and keeps the dialog open; otherwise it passes the name to the
 * listener and dismisses. Cancel notifies the listener and dismisses. showTip can reveal an extra
 * message line below the input.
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

public class AddSampleListDialog extends Dialog {
    private EditText nameInput;
    private TextView tipView;
    private SampleListDialogListener listener;

    /**
     * A null or empty name shows the toast and leaves the dialog open; the listener is optional on
     * this path only.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), R.string.sample_list_name_empty, Toast.LENGTH_SHORT).show();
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
     * Finds the tip view here so that showTip can fill it later.
     */
    public AddSampleListDialog(Context context) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.add_sample_list);
        TextView title = findViewById(R.id.name_title);
        title.setText(R.string.new_sample_list);
        nameInput = (EditText) findViewById(R.id.filename);
        tipView = (TextView) findViewById(R.id.tv_tip);
        nameInput.setHint(R.string.edit_sample_list_name);
        Button butOK = (Button) findViewById(R.id.butOK);
        Button butCANCEL = (Button) findViewById(R.id.butCancel);
        butOK.setOnClickListener(confirmListener);
        butCANCEL.setOnClickListener(cancelListener);
    }

    public void setListener(SampleListDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the tip visible and sets its text; nothing in this class hides it again.
     */
    public void showTip(String msg) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(msg);
    }

    public interface SampleListDialogListener {
        void onConfirm(String name);

        void onCancel();
    }
}
