/*
 * Shows a themed dialog built from dialog_tip_layout with a title, a message and OK and cancel
 * buttons. The button setters set the text, make the button visible and store its listener, and
 * onClick dismisses the dialog before running the matching listener. Unlike DefaultDialog,
 * setTitle here changes only the text and not the visibility.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.lordavia.audiofitplus.R;

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private ImageView iconView;

    public DeleteDialog(Context context) {
        // Uses the default_dialog style when no theme is given.
        this(context, R.style.default_dialog);
    }

    public DeleteDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        // Views are bound in the constructor, so every setter works before show.
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_tip_layout);
        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvMessage);
        okButton = (Button) findViewById(R.id.butOK);
        cancelButton = (Button) findViewById(R.id.butCancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Calling a setter again replaces its text and listener. A null listener leaves the button
     * only closing the dialog.
     */
    public void setCancelButton(@StringRes int txtId, View.OnClickListener onClickListener) {
        cancelButton.setText(txtId);
        cancelButton.setVisibility(View.VISIBLE);
        cancelListener = onClickListener;
    }

    public void setCancelButton(CharSequence txt, View.OnClickListener onClickListener) {
        cancelButton.setText(txt);
        cancelButton.setVisibility(View.VISIBLE);
        cancelListener = onClickListener;
    }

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
    public void setTitle(@StringRes int txtId){
        titleView.setText(txtId);
    }

    public void setMessage(@StringRes int textId){
        messageView.setText(textId);
    }

    public void setMessage(CharSequence text){
        messageView.setText(text);
    }

    /**
     * Dismisses first and then calls the listener if one is set; clicks on other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.butOK) {
            dismiss();
            if (okListener != null){
                okListener.onClick(v);
            }
        }else if (v.getId() == R.id.butCancel) {
            dismiss();
            if(cancelListener != null){
                cancelListener.onClick(v);
            }
        }
    }
}
