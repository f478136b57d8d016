/*
 * Shows a video visualizer for the engine's two audio channels, ids -1L and -2L, where currentId
 * names the channel on screen and 0L means none. setSource stores a source string per channel, and
 * showPlayer, playIfAvailable, onPlaying and onPaused choose a channel and go through playVideo,
 * resetPlayer, loadVideo and syncPlayState to load it. The player's position and play state are
 * then copied from the engine. The engine's wave callback feeds spectrum data only for the channel
 * on screen. A Handler hides the controls 3000 ms after the last activity and also repeats seeks
 * queued by scheduleSeek.
 */
package com.lordavia.audiofitplus.visualizer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.common.widget.VjControllerDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * VJ video player controller
 */
public class VJController {
    /**
     * Messages with this code carry a VJMessage, and handleMessage calls scheduleSeek again with
     * it, so the seek repeats every delay until cancelPending or destroy removes the queued
     * messages.
     */
    private static final int MSG_HIDE_CONTROLS = 1;
    //播放器的控件
    @Nullable
    private StyledPlayerView playerView;
    private ViewGroup rootView;
    private VJPlayer vjPlayer;
    /**
     * Id of the channel on screen: -1L or -2L, or 0L when no video is open; most public methods
     * ignore calls for any other id.
     */
    private long currentId = 0L;
    /**
     * Maps a channel id to the source string passed to VJPlayer.setSource; a non-empty entry also
     * makes a channel eligible in findPlayingId.
     */
    private Map<Long, String> titles = new HashMap<>();//videoTitles
    /**
     * setSource fills it with the same string as titles; it is only read to fill the playlist
     * dialog.
     */
    private Map<Long, String> subtitles = new HashMap<>();
    private final VJCallback callback;
    private final VJHandler handler;

    private boolean destroyed = false;//销毁后，不再发送消息
    /**
     * playVideo and scheduleHide do nothing while this is false; showPlayer sets it, and
     * closeVideo clears it.
     */
    private boolean controlsVisible = false;
    /**
     * closeVideo resets this to true; while it is true, setSource, switchVideo and playIfAvailable
     * leave controlsVisible unchanged.
     */
    private boolean autoShow = true;//自动显示
    private long lastId = 0L;
    /**
     * Written by saveState and read by resumeIfWasPlaying, so a pause taken by saveState can be
     * undone afterwards.
     */
    private boolean wasPlaying = false;
    private final Context context;
    private VjControllerDialog playList;
    private boolean touchEnabled = true;
    private final Engine engine;
    /**
     * Baseline for adjustVolume's 50-unit threshold; saveState resets it to 0.
     */
    private double lastRotation = 0;//remember last touched rotation
    /**
     * Posted with a 3000 ms delay by showPlayer and scheduleHide; the destroyed check stops a hide
     * that was already queued from reaching the callback after destroy.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            callback.onHide();
        }
    };

    /**
     * Builds the player and binds the views before the handler exists, then registers the wave
     * callback so that spectrum data starts flowing into vjPlayer.
     */
    public VJController(View view, Context ctx, Engine engine, VJCallback cb) {
        this.engine = engine;
        context = ctx;
        callback = cb;
        vjPlayer = new VJPlayer(ctx);
        bindViews(view);
        handler = new VJHandler(this);

        //注册音效需要的音频数据回调
        engine.setEngineWaveCallBack(new Engine.EngineWaveCallBack() {
            // Wave data for the whole mix is ignored; only the per-channel callbacks below drive
            // the visualizer.
            @Override
            public void onPlayingWaveData(float[] data) {
            }

            @Override
            public void onPlayingAWaveData(float[] data, boolean playing) {
                // Channel A data reaches the player only while A is on screen, so the two channels
                // never mix into one spectrum.
                if (currentId == -1L) {
                    vjPlayer.feedSpectrum(data, playing);
                }
            }

            @Override
            public void onPlayingBWaveData(float[] data, boolean playing) {
                if (currentId == -2L) {
                    vjPlayer.feedSpectrum(data, playing);
                }
            }
        }, false, true,true);
    }

    /**
     * 停止播放组合
     */
    private void pauseVideo() {
        // Assumes bindViews has already set playerView; the view is paused before the player.
        playerView.onPause();
        vjPlayer.pause();
    }

    /**
     * 同步拖动游标和播放状态
     */
    private void syncPlayState() {
        if (vjPlayer == null) {
            return;
        }
        // Only sources ending in "mp4" are moved to the engine's current position; after that the
        // player's play or pause state copies engine.isPlaying(currentId).
        String name = titles.get(currentId);
        if(name.endsWith("mp4")) {
            long pos = (long)engine.getCurrentPosition(currentId);
            seekTo(currentId, pos);
        }
        if (engine.isPlaying(currentId)) {
            vjPlayer.play();
        } else {
            vjPlayer.pause();
        }
    }

    private void resetPlayer() {
        // Detaches and releases the current player and empties rootView; loadVideo's attachView
        // fills it again, so this must run before any new source is loaded.
        Assertions.checkNotNull(playerView).setPlayer(null);
        vjPlayer.release();
        playerView.setVisibility(View.GONE);
        rootView.removeAllViews();
        rootView.setVisibility(View.GONE);
    }

    /**
     * 唤醒播放组合
     */
    private void resumeVideo() {
        playerView.onResume();
        if (currentId == 0L) { // 未开启任何一个播放
            return;
        }
        syncPlayState();
    }

    /**
     * Loads the channel at the engine's position when that is positive, else at the given
     * millisecond; for example an engine position of 0 with millisecond 1500 loads at 1500, and
     * 4200 loads at 4200. An empty source or hidden controls make it a no-op.
     */
    private void playVideo(long id, long millisecond) {
        if (!controlsVisible) {
            return;
        }
        String title = titles.get(id);
        if(TextUtils.isEmpty(title)) {
            return;
        }

        playerView.setVisibility(View.VISIBLE);
        callback.onShow();
        resetPlayer();
        currentId = id;
        long pos = (long) engine.getCurrentPosition(id);
        long validPos = pos > 0 ? pos : millisecond;
        loadVideo(title, validPos);
        if (playList != null) {
            playList.updateEffects(id, title, title);
        }
    }

    /**
     * Reloads from 0 only when a channel is open and the new title differs from the stored one;
     * this avoids restarting the same video.
     */
    private void updateSource(String title) {
        if (currentId == 0L) { // 未开启任何一个播放
            return;
        }
        if (title.equals(titles.get(currentId))) {
            return;
        }
        titles.put(currentId, title);
        resetPlayer();
        loadVideo(title, 0L);
    }

    /**
     * Only a negative result from findOtherId (a channel id) causes a switch, and 0L means stay
     * put. For example onPlaying(-1) while -2 is idle gives -1, and onPaused(-1) while -2 plays
     * gives -2.
     */
    private void switchVideo(long id, boolean forward) {
        long otherId = findOtherId(id, forward);
        if (otherId < 0) {
            if (otherId == currentId) { // 已经是目标文件
                return;
            }
            if(!autoShow) { // 手动模式播放，需要显示播放滤镜
                controlsVisible = true;
            }
            long seekMillisecond = (long) engine.getCurrentPosition(otherId);
            playVideo(otherId, seekMillisecond);
        }
    }

    /**
     * Saves the closing channel in lastId before clearing currentId, and cancels any pending hide
     * so that no onHide follows the onClose.
     */
    private void closeVideo() {
        resetPlayer();
        lastId = currentId;
        currentId = 0L;
        playerView.setVisibility(View.GONE);
        controlsVisible = false;
        autoShow = true;
        handler.removeCallbacks(hideRunnable);
        callback.onClose();
    }

    /**
     * A playing channel wins, A before B; otherwise a channel with a source, A before B; 0L means
     * none was found.
     */
    private long findPlayingId() {
        if (engine.isPlaying(-1L)) {
            return -1L;
        }
        if (engine.isPlaying(-2L)) {
            return -2L;
        }
        // A音频有视频
        if(!TextUtils.isEmpty(titles.get(-1L))) {
            return -1L;
        }
        if(!TextUtils.isEmpty(titles.get(-2L))) {
            return -2L;
        }
        return 0L;
    }

    /**
     * When play is true the result is id only if the other channel is idle; when play is false it
     * is the other channel only if that one plays; every other case gives 0L.
     */
    private long findOtherId(long id, boolean play) {
        long otherId = id == -1L ? -2L : -1L;
        if (play && !engine.isPlaying(otherId)) {
            return id;
        }

        if (!play && engine.isPlaying(otherId)) {
            return otherId;
        }

        return 0L;
    }

    /**
     * Turns off the built-in controller and buffering spinner and uses zoom resizing; touches on
     * touch_root only restart the hide timer.
     */
    private void bindViews(View view) {
        playerView = view.findViewById(R.id.player_view);
        playerView.setUseController(false);
        playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_NEVER);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        rootView = view.findViewById(R.id.vj_root);

        view.findViewById(R.id.touch_root).setOnTouchListener((view1, motionEvent) -> onTouchRoot(view1, motionEvent));
    }

    private void loadVideo(String title, long validPos) {
        vjPlayer.setSource(title, validPos);
        vjPlayer.attachView(playerView, rootView);
        syncPlayState();
    }

    /**
     * Example: with currentId -2, id -1 idle and -2 playing, the result is false, so a playing
     * channel is never replaced by an idle one.
     */
    private boolean isSwitchable(long id) {
        // 已经是目标ID
        if (currentId == id) {
            return false;
        }
        long otherId = id == -1L ? -2L : -1L;

        // 该频道在播放，或另一频道未播放时，可以切换到该频道
        return engine.isPlaying(id) || !engine.isPlaying(otherId);
    }

    private boolean onTouchRoot(View view, MotionEvent motionEvent) {
        scheduleHide();
        // Returns false so the touch still reaches the views beneath.
        return false;
    }

    public void onStopBeforeN() {
        // The Before/After-N pairs are split at Util.SDK_INT 23, so each SDK level acts in exactly
        // one method of each pair.
        if (Util.SDK_INT <= 23) {
            pauseVideo();
        }
    }

    public void onStartBeforeN() {
        if (Util.SDK_INT <= 23) {
            resumeVideo();
        }
        // Runs on every SDK level so that an open video gets a fresh hide timer.
        if (currentId != 0L) { // 开启了视频
            scheduleHide();
        }
    }

    public void onStartAfterN() {
        if (Util.SDK_INT > 23) {
            resumeVideo();
        }
    }

    public void onStopAfterN() {
        if (Util.SDK_INT > 23) {
            pauseVideo();
        }
    }

    /**
     * 频道暂停时的处理。另一频道在播放时会先切换到该频道
     *
     * @param id A 或 B 频道的 id
     */
    public void onPaused(long id) {
        // The switch runs first because it may change currentId; the pause then applies only if
        // this channel ended up on screen.
        switchVideo(id, false);
        if (id != currentId) {
            return;
        }
        vjPlayer.pause();
    }

    /**
     * 频道开始播放时的处理。另一频道未播放时会切换到该频道
     */
    public void onPlaying(long id) {
        // The switch runs first, so a channel that has just taken over starts playing right away.
        switchVideo(id, true);
        if (id != currentId) {
            return;
        }
        vjPlayer.play();
    }

    public void refreshPlayList() {
        VjControllerDialog dialog = playList;
        if (dialog != null) {
            dialog.refresh();
        }
    }

    public void seekTo(long id, double ms) {
        if (id != currentId) {
            return;
        }
        // Calls before a source has loaded are dropped instead of being passed to the player.
        if (!vjPlayer.hasValidSource()) {
            return;
        }
        vjPlayer.seekTo(ms);
    }

    public void setLastId(long id) {
        lastId = id;
    }

    public void setGain(long id, double rotation) {
        // The id is ignored; the rotation value is applied as the playback speed of the video on
        // screen.
        vjPlayer.setSpeed((float) rotation);
    }

    public void showPlayList() {
        // The dialog is created once and reused. Picking a source for the open channel reloads it,
        // while a pick for the other channel is only stored until that channel is shown.
        if (playList == null) {
            playList = new VjControllerDialog(context, 0, new VjControllerDialog.VjControllerListener() {
                @Override
                public void onEffectSelected(long id, String title) {
                    if (id == currentId) { // 当前播放频道的滤镜change了
                        updateSource(title);
                        return;
                    }
                    titles.put(id, title);
                }

                @Override
                public void onOptionSelected(long id) {
                    playList.updateEffects(id, titles.get(id), subtitles.get(id));
                }

                @Override
                public void onClose() {
                    closeVideo();
                }
            });

        }
        // The dialog is filled with the open channel's sources each time it is shown.
        if (currentId != 0L) {
            playList.updateEffects(currentId, titles.get(currentId), subtitles.get(currentId));
        }
        playList.show();
    }

    public void playIfAvailable(long id) {
        // Unlike showPlayer, this does not post a hide; playVideo still needs controlsVisible to
        // be true.
        if (isSwitchable(id)) {
            if (!autoShow) { // 手动模式播放，需要显示播放滤镜
                controlsVisible = true;
            }
            long seekMillisecond = (long) engine.getCurrentPosition(id);
            playVideo(id, seekMillisecond);
        }
    }

    public void scheduleHide() {
        // Removing the earlier runnable first leaves a single pending hide, and each call pushes
        // it 3000 ms later.
        if (!controlsVisible) {
            return;
        }

        handler.removeCallbacks(hideRunnable);
        callback.onActivity();
        handler.postDelayed(hideRunnable, 3000L);
    }

    public void destroy() {
        // The message queue is cleared before destroyed is set, and hideRunnable checks the flag
        // as well.
        resetPlayer();
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.removeCallbacks(hideRunnable);
        destroyed = true;
    }

    public void showPlayer() {
        // Sets controlsVisible before calling playVideo, because playVideo does nothing while the
        // controls are hidden.
        controlsVisible = true;
        callback.onShow();
        handler.postDelayed(hideRunnable, 3000L);
        long id = findPlayingId();
        if (id != 0L) {
            long seekMillisecond = (long) engine.getCurrentPosition(id);
            playVideo(id, seekMillisecond);
        }
    }

    public void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public void cancelPending(long id) {
        // The id is ignored; every queued seek message is removed, whichever channel it belongs
        // to.
        handler.removeMessages(MSG_HIDE_CONTROLS);
    }

    public long getLastId() {
        return lastId;
    }

    public void resumeIfWasPlaying(long id) {
        if (id != currentId) {
            return;
        }
        if (!vjPlayer.hasValidSource()) {
            return;
        }
        if (wasPlaying) {
            vjPlayer.play();
        }
    }

    /**
     * Records whether the video was playing, then pauses it and resets the adjustVolume baseline.
     */
    public void saveState(long id) {
        if (id != currentId) {
            return;
        }
        if (!vjPlayer.hasValidSource()) {
            return;
        }
        wasPlaying = vjPlayer.isPlaying();
        vjPlayer.pause();
        lastRotation = 0;
    }

    public void adjustVolume(long id, double rotation) {
        if (id != currentId) {
            return;
        }

        if (!vjPlayer.hasValidSource()) {
            return;
        }

        // Seeks only after the value has moved more than 50 from the last seek. From a baseline of
        // 0, 30 does nothing and 60 seeks and becomes the baseline; then 100 (a gap of 40) does
        // nothing.
        double offset = Math.abs(rotation - lastRotation);

        if (offset > 50) {
            vjPlayer.seekTo(rotation);
            lastRotation = rotation;
        }
    }

    public void setSource(long id, String title) {
        if(!autoShow) { // 非自动显示时，设置来源即显示滤镜
            controlsVisible = true;
        }

        // Any source not ending in ".mp4" is replaced by the bundled visual2.mp4 asset, so every
        // channel always has a video to show.
        if (title.endsWith(".mp4")) {
            this.titles.put(id, title);
            this.subtitles.put(id, title);
        } else {
            // if no video, play default video
            this.titles.put(id, "vjvideo-file:///android_asset/visual2.mp4");
            this.subtitles.put(id, "vjvideo-file:///android_asset/visual2.mp4");
        }

        //如果当前播放来源没有被改变，则直接播放对应的视频
        if (!(currentId != id && currentId != 0)) {
            if (controlsVisible) {
                playVideo(id, 0L);
            }
        }
    }

    /**
     * 跳转到指定位置，并在延迟后再次发送同样的跳转消息
     */
    public void scheduleSeek(long id, double position, double delayMillis) {
        // Seeks at once, then queues a message that calls this method again after delayMillis. The
        // position is truncated to a long.
        if (vjPlayer.hasValidSource()) {
            Message message = Message.obtain(handler, MSG_HIDE_CONTROLS, new VJMessage(id, position, delayMillis));
            vjPlayer.seekTo((long) position);
            handler.sendMessageDelayed(message, (long) delayMillis);
        }
    }

    public interface VJCallback {
        void onHide();

        void onActivity();

        void onClose();

        void onShow();
    }

    /**
     * Holds the controller weakly, so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    private static class VJHandler extends Handler {
        @NonNull
        private final WeakReference<VJController> controller;

        public VJHandler(VJController controller) {
            this.controller = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            VJController c = controller.get();
            if (c == null) {
                return;
            }
            // Runnables such as hideRunnable are run directly by Handler and never reach this
            // method, so every message here is one that scheduleSeek queued with a VJMessage.
            VJMessage data = (VJMessage) msg.obj;
            if (msg.what == MSG_HIDE_CONTROLS) {
                c.scheduleSeek(data.videoId, data.value, data.delayMillis);
            }
        }
    }

    /**
     * The position and delay are truncated to long when built, so 1234.9 is stored as 1234.
     */
    public static class VJMessage implements Serializable {
        private long videoId;
        private long value;
        private long delayMillis;

        VJMessage(long videoId, double value, double delayMillis) {
            this.videoId = videoId;
            this.value = (long) value;
            this.delayMillis = (long) delayMillis;
        }
    }
}
