/*
 * Shows a web questionnaire in a WebView with a progress bar. onCreate sets the layout and
 * toolbar, loadPage looks up both views and starts the load, and configureWebView then applies the
 * settings and clients. configureWebView uses the views that loadPage found, so the two calls
 * can't be swapped.
 */
package com.lordavia.audiofitplus.acts;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.act.BaseActivity;

public class QuestionnaireActivity extends BaseActivity {
    private WebView webView;
    private String url = "https://www.wenjuan.com/s/YZjaq2G/";
    private ProgressBar progressBar;

    /**
     * JavaScript and DOM storage are on and the cache is bypassed, so each visit fetches the page
     * again.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);

        // Every link loads in this same WebView instead of going to another app. Returning true
        // tells WebView the load is handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if it is hidden, so a later
                // navigation brings it back.
                if(newProgress==100){

                    progressBar.setVisibility(View.INVISIBLE);//加载完网页进度条消失
                }
                else{
                    if(View.INVISIBLE == progressBar.getVisibility()){

                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }

                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

        });

    }

    private void loadPage() {
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.questionnairegs);
        loadPage();
        configureWebView();
    }
}
