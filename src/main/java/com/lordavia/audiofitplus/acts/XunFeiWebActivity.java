/*
 * Hosts a WebView that opens a start page and lets page scripts ask for a ring to be saved.
 * onCreate takes the URL from the launching intent or the built-in default, wires the WebView
 * clients and the JsRingBridge, then loads the page; the clients drive the progress bar, loading
 * overlay and title while pages load. When a script calls setRing, the bridge downloads the file
 * with OkHttp into the cache directory, passes it to AudioConverter to produce a .wav file beside
 * it, and hands that to FileUtils.insertAudioFromFile before deleting both files. The bridge's
 * background work sends its UI changes back through runOnUiThread.
 */
package com.lordavia.audiofitplus.acts;

import android.annotation.SuppressLint;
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

import com.lordavia.ad.xunfei.R;
import com.lordavia.audiofitplus.utils.AudioConverter;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class XunFeiWebActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * URL of the first page, set once in onCreate and loaded by loadStartPage.
     */
    private String pageUrl;
    /**
     * Retry overlay: it is hidden on each page start and before the first load, and a tap on it
     * reloads the current page.
     */
    private ViewGroup retryView;
    private ViewGroup loadingView;
    private TextView titleView;
    /**
     * Tip text that is hidden while a ring is being downloaded and converted, and shown again when
     * that work ends.
     */
    private TextView tipView;
    private ProgressBar progressBar;
    /**
     * Intent extra key read in onCreate; a missing or empty value falls back to DEFAULT_URL.
     */
    public final static String EXTRA_URL = "EXTRA_RINGTONE_STORE_URL";
    private static final String DEFAULT_URL ="https://iring.diyring.cc/friend/YOUR_FRIEND_ID";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // Uses cached resources whenever they exist, even if stale, and goes to the network only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDefaultTextEncodingName("utf-8");// 设置字符编码
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSupportZoom(false);// 禁用网页缩放.
        webSettings.setPluginState(WebSettings.PluginState.OFF);// 禁止插件
        webSettings.setLoadsImagesAutomatically(true);// 图片自动加载
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        //处理页面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs once a page has loaded; it hides the loading overlay and shows the page
                // title.
                showPageTitle(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation resets the progress bar to zero and brings the loading overlay
                // back.
                showLoading();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with any scheme other than http or https go to whatever app handles them
                // through ACTION_VIEW, so they are not loaded inside the WebView.
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (RuntimeException e) {
                        Log.w("aaattt:", "No handler for: " + url);
                    }
                    return true;
                }
                // http and https links are loaded in this same WebView; returning true in both
                // branches leaves every navigation to this method.
                view.loadUrl(url);
                return true;
            }
        });
        //处理进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards load progress, from 0 to 100, to updateProgress.
                updateProgress(newProgress);
            }
        });
        // Lets pages start audio or video playback without a user gesture.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        JsRingBridge jsRingBridge = new JsRingBridge();
        // Exposes the bridge to page scripts under the name KuYinExt; setRing is its only method
        // annotated with @JavascriptInterface, so it is the only one scripts can call.
        webView.addJavascriptInterface(jsRingBridge, "KuYinExt");
    }
    /**
     * Hides the retry overlay and loads pageUrl; initWebView has to run first so the clients and
     * the bridge are in place for the first page.
     */
    private void loadStartPage() {
        retryView.setVisibility(View.GONE);
        webView.loadUrl(pageUrl);
    }
    /**
     * Opens the activity on the given URL; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context,
     * such as the application context, start it.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, XunFeiWebActivity.class);
        starter.putExtra(EXTRA_URL, url);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
    /**
     * Builds the same intent as start, with the same extra and the same flag.
     */
    public static void startFromUrl(Context context,String url){
        Intent starter = new Intent(context, XunFeiWebActivity.class);
        starter.putExtra(EXTRA_URL, url);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * At 100, both the progress bar and the loading overlay are hidden; any other value makes the
     * bar visible again if it was gone and moves it to that value.
     */
    private void updateProgress(int newProgress) {
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    private void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Only a non-empty title replaces the text, so a page without a title keeps the previous one.
     */
    private void showPageTitle(WebView view, String url) {
        loadingView.setVisibility(View.GONE);
        //设置title
        String title = view.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // Titles of 9 or more characters are cut to their first 7 plus an ellipsis, so the
            // 13-character title "Ringtone Shop" shows as "Rington..."; an 8-character title is
            // shown whole.
            if (title.length() >= 9) {
                setTitleText(title.substring(0, 7) + "...");
            } else {
                setTitleText(title);
            }
        }
    }

    private void showLoading() {
        // Starts from 0 so a new page does not show the last page's progress value.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        webView = findViewById(R.id.webview1);
        loadingView = findViewById(R.id.view_loading);
        titleView = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progressBar1);
        retryView = findViewById(R.id.view_retry);
        tipView =findViewById(R.id.tv_tip);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The toolbar back button steps back in the page history and closes the activity only when
        // there is no history left.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) webView.goBack();
                else
                    finish();
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // A missing intent, or an extra that is null or empty, falls back to DEFAULT_URL.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_URL))) {
            pageUrl = getIntent().getStringExtra(EXTRA_URL);
        } else
            pageUrl = DEFAULT_URL;
        // initWebView must come before loadStartPage, so the first load already reports progress
        // and titles and can reach the bridge.
        initWebView();
        loadStartPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources; the view must not be used after this call.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first back-key event is handled, not auto-repeats; it steps back in the page
        // history or falls through to the default back handling, and reports the key as consumed
        // either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webView.canGoBack()) webView.goBack();
            else
                super.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Object exposed to page scripts. Its setRing method and the network callbacks run off the
     * main thread, so each toast and view change is posted through runOnUiThread.
     */
    public class JsRingBridge {
        private void showDownloadNullToast() {
            Toast.makeText(XunFeiWebActivity.this, R.string.xunfei_download_null, Toast.LENGTH_SHORT).show();
        }
        /**
         * Shows the busy overlay and hides the tip while a ring is processed; hideLoadingState
         * reverses both.
         */
        private void showLoadingState() {
            loadingView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }
        private void hideLoadingState() {
            loadingView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }
        /** On the main thread: tells that the ring could not be downloaded and hides the overlay. */
        private void downloadFailed() {
            Toast.makeText(XunFeiWebActivity.this, R.string.xunfei_download_failed, Toast.LENGTH_SHORT).show();
            hideLoadingState();
        }
        /**
         * On the main thread: tells that the ring was not saved, hides the overlay and removes the
         * downloaded and the converted file.
         */
        private void saveFailed(File file, File targetFile) {
            Toast.makeText(XunFeiWebActivity.this, R.string.xunfei_save_failed, Toast.LENGTH_LONG).show();
            hideLoadingState();
            FileUtils.deleteRecursively(file);
            FileUtils.deleteRecursively(targetFile);
        }
        @JavascriptInterface
        public  void setRing(String content,String url,String name){
            //下载，然后ffmpeg转换，再保存
            if (TextUtils.isEmpty(url)) {
                // A null or empty URL only shows a toast, and nothing is downloaded.
                runOnUiThread(this::showDownloadNullToast);
                return;
            }
            runOnUiThread(this::showLoadingState);
            // A new OkHttpClient is built for each call; enqueue runs the request on OkHttp's own
            // threads, so the calling script thread is not blocked.
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Network errors such as no connection or a timeout end here, before any file
                    // has been written.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadFailed();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                String lastSegment = Uri.parse(url).getLastPathSegment();
                                int dot = lastSegment == null ? -1 : lastSegment.lastIndexOf('.');
                                String ext = dot < 0 ? "" : lastSegment.substring(dot);
                                String fileName=name+ext;
                                // Whitespace, forward slashes and backslashes in the name are
                                // replaced with underscores, so the name "My Ring" with .mp3
                                // becomes My_Ring.mp3 and stays directly in the cache root.
                                Pattern pattern = Pattern.compile("[\\s/\\\\]");
                                Matcher matcher = pattern.matcher(fileName);
                                fileName = matcher.replaceAll("_"); //文件名中的空格和路径分隔符
                                // A file with the same name already in the cache root is
                                // overwritten.
                                File file = new File(FileUtils.getCacheRootDir(), fileName);
                                // try-with-resources closes the stream and the file even if the
                                // copy fails; an IOException here falls to the outer catch and is
                                // reported as a download failure.
                                try (InputStream inputStream = body.byteStream();
                                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                    byte[] buffer = new byte[1024];
                                    int bytesRead;
                                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                                        fileOutputStream.write(buffer, 0, bytesRead);
                                    }
                                    fileOutputStream.flush();
                                }
                                String songPath = file.getAbsolutePath();
                                // Whitespace is stripped from the whole path and everything after
                                // its last dot is replaced with .wav, so /cache/My_Ring.mp3 gives
                                // /cache/My_Ring.wav beside the source.
                                songPath = songPath.replaceAll("\\s", "");
                                int lastSlashIndex = songPath.lastIndexOf('.');
                                String fileNameWithoutExt = lastSlashIndex != -1 ? songPath.substring(0, lastSlashIndex) : songPath;
                                File targetFile = new File(fileNameWithoutExt+".wav");
                                // The conversion runs asynchronously and the subscriber continues
                                // the flow; both file and targetFile are captured so that each
                                // outcome handled below can delete them.
                                AudioConverter.runFfmpegCommand(file.getAbsolutePath(),targetFile.getAbsolutePath())
                                        .subscribe(new RxFFmpegSubscriber() {
                                            @Override
                                            public void onFinish() {
                                                try {
                                                    // This runs on the subscriber's thread; a null Uri
                                                    // is treated as a failed save, and an exception
                                                    // thrown here goes to the catch below with the same
                                                    // result.
                                                    Uri uri = FileUtils.insertAudioFromFile(targetFile, XunFeiWebActivity.this, "ring", "example_ring");
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(uri==null){
                                                                saveFailed(file, targetFile);
                                                                return;
                                                            }
                                                            // On success the overlay is hidden, the tip is shown
                                                            // and both cache files are deleted, as they are on
                                                            // failure.
                                                            Toast.makeText(XunFeiWebActivity.this, "下载成功！已保存到 “系统音乐” -> “铃声” 目录中", Toast.LENGTH_LONG).show();
                                                            loadingView.setVisibility(View.GONE);
                                                            tipView.setVisibility(View.VISIBLE);
                                                            FileUtils.deleteRecursively(file);
                                                            FileUtils.deleteRecursively(targetFile);
                                                        }
                                                    });
                                                }catch (Exception ex){
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            saveFailed(file, targetFile);
                                                        }
                                                    });
                                                }

                                            }
                                            @Override
                                            public void onProgress(int progress, long progressTime) {}
                                            @Override
                                            public void onCancel() {
                                            }
                                            @Override
                                            public void onError(String message) {
                                                // A failed conversion logs the message from FFmpeg
                                                // and is reported as a failed save, which also
                                                // deletes both files.
                                                LogUtils.error("ffmpegchangeSampleRateerr:" + message);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        saveFailed(file, targetFile);
                                                    }
                                                });
                                            }
                                        });
                            }
                        } catch (Exception ex) {
                            // Any exception while writing the file or starting the conversion
                            // closes the response and is reported as a download failure.
                            response.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadFailed();
                                }
                            });
                        }
                    } else {
                        // A status outside 200 to 299, such as 404, is logged with its reason
                        // phrase and reported as a download failure.
                        Log.w("aaattt:","Download failed: "+response.message());
                        response.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadFailed();
                            }
                        });
                    }
                }
            });
        }
    }
}
