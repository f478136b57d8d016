/*
 * Shows a web page in a WebView and lets the page's scripts save a downloaded audio file as a
 * ringtone. onCreate binds the views and takes the URL from the intent extra, falling back to the
 * built-in default. It then configures the WebView before loading it, so the clients and the
 * script bridge are attached before the first load. Page callbacks drive the progress bar, loading
 * overlay and title. The KuYinExt bridge downloads on an OkHttp thread, writes the file to the
 * cache root, hands it to FileUtils and deletes the copy, posting each UI change back with
 * runOnUiThread.
 */
package com.lordavia.ad.xunfei;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lordavia.commonapi.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class XunFeiWebActivity extends AppCompatActivity {
    private String url;
    private WebView webView;
    private ViewGroup loadingView;
    private ViewGroup retryView;
    private TextView tipView;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * Used when the intent carries no URL or an empty one.
     */
    private static final String DEFAULT_URL = "https://iring.diyring.cc/friend/YOUR_FRIEND_ID";
    public static final String EXTRA_URL_KEY = "EXTRA_RINGTONE_STORE_URL";

    /**
     * Sets cache-first loading, JavaScript and DOM storage, a fixed layout without zoom, and
     * cookies including third-party ones, then attaches both clients and the bridge.
     */
    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        // 优先使用缓存:
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //表示支持js
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setBuiltInZoomControls(false);
        //其他细节操作
        webSetting.setDefaultTextEncodingName("utf-8"); //设置编码格式

        webSetting.setUseWideViewPort(false);
        webSetting.setLoadWithOverviewMode(false);

        webSetting.setSupportZoom(false);
        webSetting.setPluginState(WebSettings.PluginState.OFF); // Java 插件状态
        webSetting.setLoadsImagesAutomatically(true);  //支持自动加载图片
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so the view itself is passed.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start, including a reload from the retry view, resets the bar to zero
                // and shows the loading overlay.
                showLoading();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有 http/https 链接在本页面中加载
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // Other schemes are handed to the system. With no app to handle them,
                    // startActivity throws ActivityNotFoundException, a RuntimeException, which is
                    // logged, and the link is dropped.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (RuntimeException e) {
                        Log.w("aaattt:", "No handler for: " + url);
                    }
                    return true;
                } else {
                    // http and https links load in this same view, and true is returned so the
                    // WebView does not also handle them.
                    view.loadUrl(url);
                }
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(newProgress);
            }
        });

        // Lets page media start without a tap.
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        // The bridge is an inner class so it can reach this activity's views. Pages reach it as
        // KuYinExt, and only its @JavascriptInterface methods are callable from script.
        RingtoneJsBridge jsBridge = new RingtoneJsBridge();
        // 给JS添加铃声网络接口
        webView.addJavascriptInterface(jsBridge, "KuYinExt");
    }

    private void loadPage() {
        // Hides any retry view before the request; the loading overlay is shown separately by
        // onPageStarted.
        retryView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, XunFeiWebActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        // NEW_TASK lets a non-activity Context, such as the application context, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as start.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, XunFeiWebActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void updateProgress(int p) {
        // At 100, both the bar and the loading overlay are hidden. Below 100, the bar is shown
        // again if an earlier finish hid it, so a later load still shows progress.
        if (p == 100) {
            progressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(p);
        }
    }

    private void setTitleText(String p) {
        titleView.setText(p);
    }

    /**
     * Resolves name under dir and rejects it unless its canonical path lies inside dir's canonical
     * path, with ../ segments collapsed. The trailing separator stops a sibling from passing the
     * prefix test: for dir /c, a name resolving to /cx/f starts with /c but not with /c/, so an
     * IOException is thrown.
     */
    private static File resolveInDir(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    public class RingtoneJsBridge {
        private void showNullToast() {
            Toast.makeText(XunFeiWebActivity.this, R.string.xunfei_download_null, Toast.LENGTH_SHORT).show();
        }

        /**
         * showDownloading and hideDownloading swap the loading overlay and the tip text. Both
         * touch views, so callers post them to the UI thread.
         */
        private void showDownloading() {
            loadingView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }

        private void hideDownloading() {
            loadingView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }

        /**
         * 设置铃声文件接口
         *
         * @param path 铃声地址
         * @param ringName 保存的文件名
         */
        @JavascriptInterface
        public void setRing(String name, String path, String ringName) {
            // Bridge calls arrive on a WebView background thread, so every view change in this
            // method is posted with runOnUiThread.
            if (TextUtils.isEmpty(path)) {
                runOnUiThread(this::showNullToast);
                return;
            }
            runOnUiThread(this::showDownloading);
            // A new client is made for each call. enqueue runs the request asynchronously, so
            // setRing returns at once and the result arrives in the callback.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(path).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // 下载失败
                    XunFeiWebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(XunFeiWebActivity.this, R.string.xunfei_download_failed, Toast.LENGTH_SHORT).show();
                            hideDownloading();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a successful response with a body is saved. The non-success branch logs
                    // the status message, closes the response and reports failure.
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            try {
                                // 下载成功，处理响应的文件数据
                                InputStream inputStream = responseBody.byteStream();
                                File root = FileUtils.getCacheRootDir();
                                // The saved name is ringName plus the extension of the URL's last
                                // path segment, taken from its last dot. For example, path
                                // .../tone.mp3 with ringName a gives a.mp3, while a segment
                                // without a dot, or no segment at all, gives plain a.
                                String lastSegment = Uri.parse(path).getLastPathSegment();
                                int dot = lastSegment == null ? -1 : lastSegment.lastIndexOf('.');
                                // ringName comes from page script, so the resolved file is checked
                                // to stay inside the cache root before anything is written.
                                File outFile = resolveInDir(root, ringName + (dot < 0 ? "" : lastSegment.substring(dot)));
                                try (FileOutputStream outputStream = new FileOutputStream(outFile)) {
                                    byte[] buffer = new byte[1024];
                                    int bytesRead;
                                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                                        outputStream.write(buffer, 0, bytesRead);
                                    }
                                    outputStream.flush();
                                }
                                inputStream.close();
                                String ringTitle = "lordavia_ring";
                                FileUtils.insertAudioFromFile(outFile, XunFeiWebActivity.this, "ring", ringTitle);
                                XunFeiWebActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(XunFeiWebActivity.this, R.string.xunfei_download_success, Toast.LENGTH_LONG).show();
                                        loadingView.setVisibility(View.GONE);
                                        tipView.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Removes the cache copy after insertion. An exception anywhere
                                // above skips this step and goes to the failure branch instead.
                                FileUtils.deleteRecursively(outFile);
                            } catch (Exception e) {
                                XunFeiWebActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(XunFeiWebActivity.this, R.string.xunfei_download_failed, Toast.LENGTH_SHORT).show();
                                        hideDownloading();
                                    }
                                });
                            } finally {
                                response.close();
                            }
                        }
                    } else {
                        Log.w("aaattt:", "Download failed: " + response.message());
                        response.close();
                        XunFeiWebActivity.this.runOnUiThread(() -> {
                            Toast.makeText(XunFeiWebActivity.this, R.string.xunfei_download_failed, Toast.LENGTH_SHORT).show();
                            hideDownloading();
                        });
                    }
                }
            });
        }
    }

    /**
     * A title of nine or more characters is cut to its first seven plus "...". For example, a
     * 12-character title shows 7 characters and the ellipsis, while an 8-character title is shown
     * whole. An empty or null title leaves the previous text.
     */
    private void onPageLoaded(WebView v, String url) {
        loadingView.setVisibility(View.GONE);
        String title = v.getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (title.length() >= 9) {
                titleView.setText(title.substring(0, 7) + "...");
            } else {
                titleView.setText(title);
            }
        }
    }

    private void showLoading() {
        // Resets progress so a new load does not start from the previous page's value.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        webView = (WebView) findViewById(R.id.webview1);
        loadingView = (ViewGroup) findViewById(R.id.view_loading);
        titleView = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        retryView = (ViewGroup) findViewById(R.id.view_retry);
        tipView = (TextView) findViewById(R.id.tv_tip);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Back steps through web history first and closes the screen only when there is none; the
        // hardware back key in onKeyDown does the same.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads the current page, which restarts the loading state through
                // onPageStarted.
                webView.reload();
            }
        });
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_URL_KEY))) {
            url = getIntent().getStringExtra(EXTRA_URL_KEY);
        } else
            url = DEFAULT_URL;
        initWebView();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView to release its resources once the activity is gone.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled, so holding the key does not walk back
        // several pages. With no history, the default handling runs, and true is returned in both
        // cases.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
