/*
 * Shows the videos found on the device in a RecyclerView, using a grid or a linear list depending
 * on screen size and orientation. initViews builds the views, registers one receiver and requests
 * the media permission; it runs in onCreate and again, after the layout is re-inflated, on each
 * configuration change. When the permission request answers, LoadVideosTask queries the files off
 * the main thread and swaps between the list and an empty-state text. Delete and ad-removal
 * broadcasts trigger the same reload. showInterstitialAd applies the same ad gate as the detail
 * screen.
 */
package com.lordavia.audiofitplus.acts;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.adapter.VideoAdapter;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.PayHelper;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SplashActivity;
import com.lordavia.commonui.view.WrapContentLinearLayoutManager;
import com.lordavia.commonui.view.WrapGridLayoutManager;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.entity.Video;
import com.lordavia.core.component.AdBaseActivity;
import com.lordavia.lru.BackgroundTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    private TextView emptyView;
    /**
     * One receiver serves both actions: a deleted video triggers a full reload, and ad removal
     * also reloads and hides the ad view if the layout has one.
     */
    private BroadcastReceiver mediaScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastHelper.ACTION_DELETE_VIDEO)) {
                new LoadVideosTask().executeOnExecutor(BackgroundTask.DEFAULT_EXECUTOR);
            } else if (intent.getAction().equals(BroadcastHelper.ACTION_REMOVE_AD)) {
                new LoadVideosTask().executeOnExecutor(BackgroundTask.DEFAULT_EXECUTOR);
                View adView = findViewById(R.id.ad);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        }
    };



    private void initViews() {
        setupToolbar();
        getSupportActionBar().setTitle(R.string.video);
        int orientation = getResources().getConfiguration().orientation;
        emptyView = (TextView)findViewById(R.id.noData);
        recyclerView = (RecyclerView) findViewById(R.id.audioListView);
        // Large and extra-large screens get a grid of 2 columns in portrait or 4 in landscape;
        // smaller screens get a single list that scrolls vertically in portrait and horizontally
        // in landscape.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE) {
            WrapGridLayoutManager layoutManager;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager = new WrapGridLayoutManager(this, 2);
            } else {
                layoutManager = new WrapGridLayoutManager(this, 4);
            }
            recyclerView.setLayoutManager(layoutManager);
        } else {
            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            } else {
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            }
            recyclerView.setLayoutManager(layoutManager);
        }
        videoAdapter = new VideoAdapter(this);
        recyclerView.setAdapter(videoAdapter);
        BroadcastHelper.registerDeleteVideoReceiver(mediaScanReceiver);
        BroadcastHelper.registerRemoveAdReceiver(mediaScanReceiver);
        Map<String, String> permMap = new HashMap<>();
        // From API 33 (TIRAMISU) the request is for READ_MEDIA_VIDEO; older releases ask for
        // WRITE_EXTERNAL_STORAGE. Each permission is paired with its explanatory text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            permMap.put(Manifest.permission.READ_MEDIA_VIDEO, getHtmlLine(R.string.desc_read_media_video));
        }else{
            permMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getHtmlLine(R.string.desc_write_external_storage));
        }
        checkAndRequestPerKey("READ_VIDEO_VIDEO_LIST", 11, permMap, new AdBaseActivity.PermissionResultCallback() {
            @Override
            public void onResult(int requestCode, List<String> permissionGranted, List<String> permissionDenied, boolean isAlwaysDenied) {
                // The load runs whatever the outcome, since neither the granted nor the denied
                // list is checked; without access the query's result decides what the screen
                // shows.
                new LoadVideosTask().executeOnExecutor(BackgroundTask.DEFAULT_EXECUTOR);
            }
        },true);
    }
    public void startSplash() {
        Intent splash = new Intent(this, SplashActivity.class);
        splash.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(splash);
    }
    @Override
    protected void showInterstitialAd() {
        super.showInterstitialAd();
        // Returns without an ad for a VIP, when payment is enabled, or with no-ad from the score
        // rules; otherwise remote config chooses a splash launch or one of two interstitial
        // placements.
        if (NetManager.getAccountManager().isLoggedIn() && NetManager.getAccountManager().getUser().isVip()) {
            return;
        }
        if (PayHelper.isPayEnabled(this)) return;
        if (ScoreRuleManager.getInstance().hasNoAd()) return;
        if(config.RemoteConfig.getInstance().shouldShowSplashAd()) {//启动广告
            startSplash();
        } else {//全屏广告
            if(config.RemoteConfig.getInstance().shouldShowInterstitialWindow()){//强制弹窗广告
                com.lordavia.ad.AdManager.getInstance().showInterstitial(this, "interstitial_window",adListener);
            }else{//伪全屏
                com.lordavia.ad.AdManager.getInstance().showInterstitial(this, "interstitial",adListener);
            }
        }
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is re-inflated and initViews runs again, so the layout manager matches the
        // new orientation; the new adapter stays empty until a load task fills it.
        setContentView(R.layout.activity_video_list);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initViews.
        BroadcastHelper.unregisterReceiver(mediaScanReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private class LoadVideosTask extends BackgroundTask<String, Integer, List<Video>> {

        @Override
        protected List<Video> doInBackground(String... strings) {
            // Runs on the background executor so the file query does not block the UI thread; the
            // app-name string is passed to getAllVideo as given.
            return FileUtils.getAllVideo(null, VideoListActivity.this.getResources().getString(R.string.app_name_common));
        }

        @Override
        protected void onPostExecute(List<Video> infos) {
            // A non-empty result replaces the adapter items and shows the list; an empty one hides
            // the list and shows the no-data text, leaving the adapter's old items in place.
            if (infos.size() > 0) {
                emptyView.setVisibility(View.GONE);
                videoAdapter.setItems(infos);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
