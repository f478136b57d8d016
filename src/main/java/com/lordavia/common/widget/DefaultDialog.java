/*
 * Shows a themed dialog built from dialog_default_layout with a title, OK and cancel buttons and a
 * star image. Each setter fills in its part and makes it visible, and the button setters also
 * store a click listener. onClick dismisses the dialog and then runs the listener of the button
 * that was pressed.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.lordavia.audiofitplus.R;

public class DefaultDialog extends Dialog implements View.OnClickListener {

    private Button okButton;
    private Button cancelButton;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private TextView titleView;
    private ImageView starView;

    public DefaultDialog(Context context) {
        // Uses the default_dialog style when no theme is given.
        this(context, R.style.default_dialog);
    }

    public DefaultDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        // Views are bound here, so any setter may be called right after construction, before show.
        initView();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Calling a button setter again replaces its text and listener. A null listener leaves the
     * button only closing the dialog.
     */
    public void setCancelButton(@StringRes int txtId, @Nullable View.OnClickListener onClickListener) {
        cancelButton.setText(txtId);
        cancelButton.setVisibility(View.VISIBLE);
        cancelListener = onClickListener;
    }

    public void setCancelButton(CharSequence txt, View.OnClickListener onClickListener) {
        cancelButton.setText(txt);
        cancelButton.setVisibility(View.VISIBLE);
        cancelListener = onClickListener;
    }

    /**
     * The OK setters work the same way: they show the button and replace any earlier listener.
     */
    public void setOkButton(@StringRes int txtId, View.OnClickListener onClickListener) {
        okButton.setText(txtId);
        okButton.setVisibility(View.VISIBLE);
        okListener = onClickListener;
    }

    public void setOkButton(CharSequence txt, View.OnClickListener onClickListener) {
        okButton.setText(txt);
        okButton.setVisibility(View.VISIBLE);
        okListener = onClickListener;
    }

    @Override
    public void setTitle(@StringRes int txtId) {
        titleView.setText(txtId);
        titleView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        setContentView(R.layout.dialog_default_layout);
        titleView = (TextView) findViewById(R.id.tvTitle);
        okButton = (Button) findViewById(R.id.butOK);
        cancelButton = (Button) findViewById(R.id.butCancel);
        starView = (ImageView) findViewById(R.id.dlgIvFiveStar);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void showStarView() {
        starView.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses first, so the listener runs with the dialog already closing. A missing listener
     * just closes the dialog, and clicks on other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.butOK) {
            dismiss();
            if (okListener != null) {
                okListener.onClick(v);
            }
        } else if (v.getId() == R.id.butCancel) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
    }
}
