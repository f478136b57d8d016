/*
 * Plays one video file, whose path arrives in the launching intent, under a custom overlay: a top
 * bar, a bottom bar with a seek bar and times, and a centre play button. The overlay hides itself
 * while the video plays. A static handler runs two message loops: one refreshes the position every
 * second, the other hides the overlay after a delay and keeps putting that off while the user
 * drags the seek bar. When the video is prepared it starts playing and the seek bar is sized to
 * the duration; when it completes the overlay stays on screen. The share and delete buttons both
 * act on the same path, and deleting broadcasts a notice before the screen closes.
 */
package com.lordavia.audiofitplus.acts;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.fragment.ShareDialogFragment;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.PayHelper;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SplashActivity;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.widget.DefaultDialog;
import com.lordavia.commonapi.util.FileUtils;

import java.lang.ref.WeakReference;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set in onDestroy and checked by the handler, so messages still queued after destruction
     * return without touching the views.
     */
    private boolean activityDestroyed = false;
    private static final int MSG_HIDE_CONTROLS = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    /**
     * Milliseconds the overlay stays up while playing, and also the wait before checking again
     * whether a seek drag has ended.
     */
    private static final int HIDE_DELAY_MS = 2000;
    /**
     * Intent extra holding the file path that onCreate reads into videoPath.
     */
    public static final String EXTRA_VIDEO_PATH_KEY = "EXTRA_VIDEO_PATH";
    public static final String EXTRA_NOAD_VIDEO_PATH_KEY = "EXTRA_NOAD_VIDEO_PATH";
    public static final String EXTRA_IS_CAN_REMOVE_LOGO_KEY = "EXTRA_IS_CAN_REMOVE_LOGO";
    View anchorView;
    private VideoView videoView;
    private String videoPath;
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView playButton;
    private SeekBar progressBar;
    private View bottomControlView;
    private View topControlView;
    private PlaybackHandler playbackHandler;
    /**
     * True from completion until play is pressed or the video is prepared again; while set,
     * updateProgress pins the bar and clock to the duration instead of the current position.
     */
    private boolean playbackCompleted;
    /**
     * True while a finger is on the seek bar, so a pending hide message does not pull the controls
     * away in the middle of a drag.
     */
    private boolean userSeeking = false;

    /**
     * Static and holding only a weak reference, so delayed messages still in the queue do not keep
     * a closed activity reachable.
     */
    private static class PlaybackHandler extends Handler {
        private WeakReference<VideoDetailActivity> activityRef;

        public PlaybackHandler(VideoDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            VideoDetailActivity activity = activityRef.get();
            if (activity == null || activity.activityDestroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    // While dragging, the hide is posted again after another HIDE_DELAY_MS, so the
                    // overlay vanishes only at a check that finds the drag has ended.
                    if (activity.userSeeking) {
                        sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
                    } else {
                        activity.hideControls();
                    }
                    break;
                case MSG_UPDATE_PROGRESS:
                    activity.updateProgress();
                    // Posting itself again makes a once-per-second loop that runs until something
                    // removes MSG_UPDATE_PROGRESS, as hideControls and pausing do.
                    sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
                    break;
            }
        }
    }


    private void hideControls() {
        bottomControlView.setVisibility(View.GONE);
        topControlView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        // Nothing visible needs refreshing once the overlay is gone; showControls starts the loop
        // again.
        playbackHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * A delay of zero or less keeps the overlay up with no hide scheduled, as completion does with
     * -1; a positive delay is used only while playing, so a paused video keeps its controls.
     */
    private void showControls(int delay) {
        bottomControlView.setVisibility(View.VISIBLE);
        topControlView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateProgress();
        // Dropping any pending hide first means repeated taps restart the timer rather than
        // stacking several hides.
        playbackHandler.removeMessages(MSG_HIDE_CONTROLS);
        if (videoView.isPlaying()) {
            playbackHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        }
        if (delay > 0 && videoView.isPlaying()) {
            playbackHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, delay);
        }
    }

    private void updateProgress() {
        int currentPosition = videoView.getCurrentPosition();
        // After completion the bar and clock show a full track, for example 95000 of 95000,
        // instead of the position the player reports.
        if (playbackCompleted) {
            progressBar.setProgress(videoView.getDuration());
            startTimeView.setText(TimeFormatter.formatSecondsClock(videoView.getDuration()));
        } else {
            progressBar.setProgress(currentPosition);
            startTimeView.setText(TimeFormatter.formatSecondsClock(currentPosition));
        }
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_pause);
        } else {
            playButton.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Opens the splash screen with a custom action string; what that action triggers is decided
     * inside SplashActivity.
     */
    public void startSplash() {
        Intent splash = new Intent(this, SplashActivity.class);
        splash.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(splash);
    }
    @Override
    protected void showInterstitialAd() {
        super.showInterstitialAd();
        // The ad is skipped for a logged-in VIP user, when payment is enabled, or when the score
        // rules grant no-ad; otherwise remote config picks a splash launch or an interstitial with
        // one of two placement keys. super is always called first, whichever branch runs.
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
    public void onClick(View v) {
        if (v.getId() == R.id.butShare) {
            ShareDialogFragment.createVideoInstance(videoPath).show(getSupportFragmentManager(), "ShareDialogFragment");
        } else if (v.getId() == R.id.butDelete) {
            // Deletion waits for confirmation; OK deletes the file, toasts the path, broadcasts,
            // dismisses and finishes, so the screen never stays open on a file that is gone.
            final DefaultDialog dialog = new DefaultDialog(this);
            dialog.setTitle(R.string.delete_sure);
            dialog.setCancelButton(R.string.cancel,  null);
            dialog.setOkButton(R.string.ok,  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.deletePath(videoPath);
                    Toast.makeText(VideoDetailActivity.this, getResources().getString(R.string.delete_succeed, videoPath), Toast.LENGTH_SHORT).show();
                    BroadcastHelper.sendDeleteVideoBroadcast();
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        } else if(v.getId() == R.id.back){
            finish();
        }else if (v.getId() == R.id.ivPlay) {
            if (videoView.isPlaying()) {
                // Pausing removes both loops, so the clock stops and the overlay stays visible
                // until tapped.
                videoView.pause();
                playButton.setImageResource(R.drawable.ic_play);
                playbackHandler.removeMessages(MSG_UPDATE_PROGRESS);
                playbackHandler.removeMessages(MSG_HIDE_CONTROLS);
            } else {
                videoView.start();
                updateProgress();
                // updateProgress has just run with the completed flag still set and pinned the bar
                // to the end; this resets the display to 0, to match playback starting again from
                // the beginning.
                if (playbackCompleted) {
                    progressBar.setProgress(0);
                    startTimeView.setText(TimeFormatter.formatSecondsClock(0L));
                }
                playbackCompleted = false;
                playButton.setImageResource(R.drawable.ic_pause);
                // Removing and then posting each message leaves exactly one hide and one progress
                // tick pending, however many times play is pressed.
                playbackHandler.removeMessages(MSG_HIDE_CONTROLS);
                playbackHandler.removeMessages(MSG_UPDATE_PROGRESS);
                playbackHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
                playbackHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        hideAdView();
        playbackHandler = new PlaybackHandler(this);
        bottomControlView = findViewById(R.id.llBottomControlView);
        topControlView = findViewById(R.id.llTop);
        playButton = (ImageView) findViewById(R.id.ivPlay);
        // setMax in onPrepared uses the duration in milliseconds, so each progress value is a
        // millisecond position that can go straight to seekTo.
        progressBar = (SeekBar) findViewById(R.id.sbProgress);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from updateProgress also reach this callback with fromUser
                // false; seeking on those would jump back to the position that was just read.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userSeeking = false;
            }
        });
        startTimeView = (TextView) findViewById(R.id.tvStartTime);
        endTimeView = (TextView) findViewById(R.id.tvEndTime);
        findViewById(R.id.butShare).setOnClickListener(this);
        findViewById(R.id.butDelete).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        playButton.setOnClickListener(this);
        Intent intent = getIntent();
        videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH_KEY);
        videoView = (VideoView)findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as the video is prepared, so showControls sees isPlaying
                // true and schedules both the progress loop and the auto-hide.
                mp.start();
                playbackCompleted = false;
                endTimeView.setText(TimeFormatter.formatSecondsClock(mp.getDuration()));
                progressBar.setMax(mp.getDuration());
                showControls(HIDE_DELAY_MS);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playbackCompleted = true;
                // isPlaying is false at completion, so no progress loop starts, and -1 keeps the
                // overlay up with no hide pending.
                showControls(-1);
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-up toggles the overlay; returning true for every event consumes it,
                // so the VideoView's own touch handling does not run.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (bottomControlView.getVisibility() == View.VISIBLE) {
                        hideControls();
                    } else {
                        showControls(HIDE_DELAY_MS);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flagged after super so any handler message still queued becomes a no-op.
        activityDestroyed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
