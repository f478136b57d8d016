/*
 * Explains a permission request and offers to open this app's system settings page. The
 * constructor inflates the layout, fills two views from HTML string resources and makes links in
 * the first view tappable. It also blocks cancelling by the back button and by touches outside, so
 * the two buttons are the way out. OK opens settings and then calls onConfirm without dismissing
 * the dialog. Cancel dismisses and then calls onCancel.
 */
package com.lordavia.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.lordavia.commonui.R;

/**
 * 权限申请描述对话框
 */

public class PermissionTipDialog extends Dialog implements View.OnClickListener {

    public PermissionTipDialog(Context context) {
        this(context, R.style.default_dialog);
    }

    public PermissionTipDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.dialog_permission_tip);

        TextView autoTipTV = (TextView) findViewById(R.id.tip_request_permission);
        autoTipTV.setText(Html.fromHtml(getContext().getString(com.lordavia.core.R.string.tip_request_permission)));

        descView = (TextView) findViewById(R.id.desc_read_phone_state);
        descView.setText(Html.fromHtml(getContext().getString(com.lordavia.core.R.string.desc_read_phone_state)));
        // LinkMovementMethod lets links in the HTML text respond to taps. Only this view gets it,
        // so the description text has no clickable links.
        autoTipTV.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.butOK).setOnClickListener(this);
        findViewById(R.id.butCancel).setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private TextView descView;

    private void openAppSettings() {
        Intent intent = new Intent();
        // The context need not be an activity, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI naming this app, which is the form the application details
        // settings screen takes.
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        getContext().startActivity(intent);
    }

    /**
     * Replaces the HTML description set in the constructor with the given text.
     */
    public void setDescription(CharSequence description) {
        descView.setText(description);
    }

    private PermissionListener listener;

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.butOK) {
            openAppSettings();
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (v.getId() == R.id.butCancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    public interface PermissionListener {
        void onConfirm();

        void onCancel();
    }
}
