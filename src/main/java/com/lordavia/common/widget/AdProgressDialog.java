/*
 * Message dialog with an ad container and a divider line. show does nothing when its context is a
 * BaseActivity that is already destroyed; otherwise it hides the divider after showing unless
 * setHideLineOnShow(false) was called first.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.act.BaseActivity;

public class AdProgressDialog extends Dialog {

    private TextView messageView;
    private LinearLayout adContainer;

    private final View divider;

    private boolean hideLineOnShow = true;

    public AdProgressDialog(Context context) {
        this(context, R.style.default_dialog);
    }

    private Context context;

    public AdProgressDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.ad_progress_layout);

        messageView = (TextView) findViewById(R.id.message);
        adContainer = (LinearLayout) findViewById(R.id.lvAds);
        divider = findViewById(R.id.line);
        this.context = context;
    }

    public void setMessage(@StringRes int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setHideLineOnShow(boolean hideLineOnShow) {
        this.hideLineOnShow = hideLineOnShow;
    }

    @Override
    public void show() {
        // Showing a dialog for a destroyed activity fails because its window is gone, so the call
        // is dropped.
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isDestroyed())
                return;
        }

        super.show();
        // The divider is only ever hidden here, never shown again, so passing false after an
        // earlier show leaves it hidden.
        if (!hideLineOnShow)
            return;
        divider.setVisibility(View.GONE);
    }
}
