/*
 * Shows a waiting dialog with a message line and an ad area, both taken from one layout and styled
 * by the default dialog theme unless a theme is passed in. The message view keeps the layout's own
 * state until one of the setters gives it text and makes it visible.
 */
package com.lordavia.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lordavia.commonui.R;

/**
 * 带有广告位的等待提示对话框
 */
public class AdProgressDialog extends Dialog {
    private TextView messageView;
    private LinearLayout adsLayout;
    private boolean showAds;

    public AdProgressDialog(Context context) {
        this(context, R.style.default_dialog);
    }

    /**
     * Both constructors end up here. The content view is set before the lookups because
     * findViewById only finds views once the layout is inflated.
     */
    public AdProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.ad_progress_layout);
        messageView = (TextView) findViewById(R.id.message);
        adsLayout = (LinearLayout) findViewById(R.id.lvAds);
        adsLayout = (LinearLayout) findViewById(R.id.lvAds);
    }

    public void setMessageRes(@StringRes int resId){
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message){
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setShowAds(boolean show){
        this.showAds = show;
    }

    @Override
    public void show() {
        super.show();
    }
}
