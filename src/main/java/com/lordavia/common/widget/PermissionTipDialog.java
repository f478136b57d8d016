/*
 * Shows a modal dialog that explains a permission request using HTML-formatted string resources.
 * OK opens the system application-details settings page for this app and then calls the callback's
 * onConfirm. OK does not dismiss the dialog itself. Cancel dismisses the dialog and then calls
 * onCancel. Back presses and outside touches do not close it, so the user has to choose one of the
 * two buttons.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.lordavia.audiofitplus.R;

public class PermissionTipDialog extends Dialog implements View.OnClickListener {

    private TextView descView;
    private Button okButton;
    private Button cancelButton;

    public PermissionTipDialog(Context context) {
        this(context, R.style.default_dialog);
    }

    public PermissionTipDialog(Context context, @StyleRes int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_permission_tip);
        TextView tv = (TextView) findViewById(R.id.tip_request_permission);
        // Both texts are parsed as HTML markup. Only this tip view gets LinkMovementMethod, so
        // only links in it respond to taps.
        tv.setText(Html.fromHtml(getContext().getString(R.string.tip_request_permission)));
        descView = (TextView) findViewById(R.id.desc_read_phone_state);
        descView.setText(Html.fromHtml(getContext().getString(R.string.desc_read_phone_state)));
        tv.setMovementMethod(LinkMovementMethod.getInstance());


        okButton = (Button) findViewById(R.id.butOK);
        cancelButton = (Button) findViewById(R.id.butCancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 去设置打开权限
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        // Starting an activity from a Context that is not an Activity requires NEW_TASK; the
        // dialog's context is not guaranteed to be one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package" scheme with this app's own package name points the settings screen at this
        // app.
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        getContext().startActivity(intent);
    }

    /**
     * Replaces the HTML description set in the constructor; the text given here is shown as is,
     * without HTML parsing.
     */
    public void setDescription(CharSequence msg) {
        descView.setText(msg);
    }

    /**
     * May stay null; both button handlers check it before calling.
     */
    private PermissionCallback callback;

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.butOK){
            openAppSettings();
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (v.getId() == R.id.butCancel) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public interface PermissionCallback {
        void onConfirm();
        void onCancel();
    }
}
