/*
 * Progress dialog that also receives export progress through ExportListener and shows it on a
 * LordaviaProgressBar. Progress can be set directly or through onProgress, which posts the bar
 * update to the main thread; both paths share the progress field. show keeps the ad container
 * hidden.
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
import com.lordavia.common.MyApp;
import export.ExportListener;

public class AdPercentageProgressDialog extends Dialog implements ExportListener {

    private TextView messageView;
    private LinearLayout adContainer;
    private LordaviaProgressBar progressBar;
    private int progress = 0;

    public AdPercentageProgressDialog(Context context) {
        this(context, R.style.default_dialog);
    }

    @Override
    public void onProgress(int progress) {
        // Repeated values are skipped so unchanged progress posts no work; the runnable reads the
        // field when it runs, so it shows the latest value even if several posts queue up.
        if(progress!=this.progress){
            this.progress = progress;
            MyApp.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(AdPercentageProgressDialog.this.progress);
                }
            });
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int error) {

    }

    public AdPercentageProgressDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.dialog_ad_progerss_layout);

        messageView = (TextView) findViewById(R.id.message);
        adContainer = (LinearLayout) findViewById(R.id.lvAds);
        progressBar = (LordaviaProgressBar) findViewById(R.id.progressBar);
    }

    public void setMessage(@StringRes int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress){
        progressBar.setProgress(progress);
        // Recording the value here lets a following onProgress with the same number be skipped.
        this.progress = progress;
    }

    public void setProgressAndMax(int progress, int max){
        progressBar.setProgressAndMax(progress, max);
        // Same as setProgress: storing the value makes a matching onProgress call a no-op.
        this.progress = progress;
    }

    @Override
    public void show() {
        super.show();
        adContainer.setVisibility(View.GONE);
    }
}
