/*
 * Shows one web page full screen. The static launchers put a URL and an optional title into the
 * Intent extras. onCreate reads the URL, and initViews loads it and sets the title and back
 * button. initWebSettings must run after initViews, because it uses the webView field that
 * initViews assigns. Other static helpers check connectivity, which the policy and agreement
 * launchers use to choose between the given URL and a bundled asset page. parseHtmlLinks turns
 * HTML anchors into spans that open this activity.
 */
package com.lordavia.userdatacollection.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lordavia.userdatacollection.core.R;

public class WebViewActivity extends FragmentActivity {
    /**
     * The launchers write these two extra keys and onCreate and initViews read them.
     */
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_URL = "EXTRA_URL";

    private ProgressBar progressBar;
    /**
     * Holds the EXTRA_URL value from every launcher, not only privacy pages. It is set in onCreate
     * before initViews loads it.
     */
    private String urlPrivacy;
    private TextView title;
    private WebView webView;

    /**
     * Requires webView to be assigned already. It turns on JavaScript and DOM storage, fits the
     * page to the screen width, turns off zoom, and installs the clients for navigation, console
     * logging and progress.
     */
    private void initWebSettings() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(2);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);
        // Only when the default user agent contains this device model string is it replaced with
        // the fixed string below. All other devices keep their default.
        if (settings.getUserAgentString().contains("MI PAD 4")) {
            settings.setUserAgentString("Mozilla/5.0 (Linux; Android 8.1.0; MI PAD 4 Build/OPM1.171019.019; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/71.0.3578.99 Mobile Safari/537.36");
        }

        // Loading each requested URL in this same WebView and returning true keeps link navigation
        // inside the activity instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.e("webview", message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // When progress reaches 100 the bar is hidden. Any lower value makes the bar
                // visible again if needed and moves it to that value.
                if (newProgress == 100) {
                    WebViewActivity.this.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (4 == WebViewActivity.this.progressBar.getVisibility()) {
                        WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    WebViewActivity.this.progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Drops any JavaScript interfaces registered under these three names, so page scripts
        // cannot reach objects by those names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
    }

    /**
     * A null or empty title extra leaves the layout's default title text. The back button only
     * finishes the activity.
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);

        String titleStr = getIntent().getStringExtra(EXTRA_TITLE);
        title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(urlPrivacy);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(ConnectivityManager connectivity) {
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Online, this opens the given URL. Offline, it opens a page bundled in the app's assets and
     * keeps the same title, so the policy can still be read without a network.
     */
    public static void openPrivacyPolicy(Context context, String url, String title) {
        if (isNetworkAvailable(context)) {
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
        } else {
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, "file:///android_asset/privacy_policy/privacy_policy_cn.html").putExtra(EXTRA_TITLE, title));
        }
    }

    /**
     * The same online/offline choice as openPrivacyPolicy, with the bundled user agreement page as
     * the offline fallback.
     */
    public static void openUserAgreement(Context context, String url, String title) {
        if (isNetworkAvailable(context)) {
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
        } else {
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, "file:///android_asset/user_agreement/useragreement.html").putExtra(EXTRA_TITLE, title));
        }
    }

    /**
     * Passes no title, so the layout's default title stays.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void openWebPage(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    /**
     * Parses the string as HTML and replaces each URLSpan with a ClickableSpan over the same range
     * that opens the link in this activity. A null or empty string, or a parse result that is not
     * a SpannableStringBuilder, comes back as plain text holding the raw markup. The spans respond
     * to taps only if the TextView has LinkMovementMethod.
     */
    public static SpannableStringBuilder parseHtmlLinks(final Context context, final String urlString) {
        if (!TextUtils.isEmpty(urlString)) {
            Spanned spanned = Html.fromHtml(urlString);
            if (spanned instanceof SpannableStringBuilder) {
                SpannableStringBuilder strBuilder = (SpannableStringBuilder) spanned;
                int len = strBuilder.length();
                // The spans are collected before the loop, so removing and adding spans while
                // iterating does not change the array being walked.
                URLSpan[] spans = strBuilder.getSpans(0, len, URLSpan.class);
                if (!(spans == null || spans.length == 0)) {
                    URLSpan[] spanArray = spans;
                    int spanCount = spanArray.length;
                    int index = 0;
                    while (index < spanCount) {
                        URLSpan span = spanArray[index];
                        int start = strBuilder.getSpanStart(span);
                        int end = strBuilder.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = span.getURL();
                            // The original URLSpan is removed so that its default click handling
                            // does not also fire next to the new span.
                            strBuilder.removeSpan(span);
                            strBuilder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Links under the agreement and policy prefixes go through the
                                    // launchers that fall back to bundled pages when offline.
                                    // Every other link opens directly. None of them gets a title.
                                    if (url.startsWith("https://www.lordavia.com/useragreement/")) {
                                        WebViewActivity.openUserAgreement(context, url, null);
                                    } else if (url.startsWith("https://www.lordavia.com/privacypolicy/")) {
                                        WebViewActivity.openPrivacyPolicy(context, url, null);
                                    } else {
                                        WebViewActivity.openWebPage(context, url, null);
                                    }
                                }
                            }, start, end, 17);
                        }
                        index++;
                    }
                }
                return strBuilder;
            }
        }
        return new SpannableStringBuilder(urlString);
    }

    /**
     * The URL field has to be set before initViews, which loads it. initViews has to come before
     * initWebSettings, which uses the WebView it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        urlPrivacy = getIntent().getStringExtra(EXTRA_URL);
        getIntent();
        initViews();
        initWebSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
