/*
 * Implements AudioPlayer over two backends: a MediaPlayer for file paths and URIs, or an
 * AudioTrackPlayTask for raw PCM files, picked by whichever source setter ran last. Each setter
 * creates playState and calls prepare, which releases the previous backend and builds the new one,
 * so the control methods need a setter to have run first. For the MediaPlayer backend, playState
 * is kept here and reported synchronously, and seeks or starts requested during preparation are
 * held until onPrepared. The PCM backend reports its own states to the same listener. A
 * ProgressHandler loop reports the position to the progress listener about once per second.
 */
package com.lordavia.commonui.audioplayer.impl;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import audio.AudioPlayer;
import playback.PlayerState;

public class MediaPlayerImpl implements AudioPlayer {

    /**
     * Holds the player weakly, so pending tick messages do not keep it reachable. Each tick
     * reports the position and schedules the next one for the next whole second: at 2350 ms the
     * delay is 1000 - 350 = 650 ms. The loop ends without rescheduling once the player is
     * collected, the progress listener is null, or the active backend is gone.
     */
    private static class ProgressHandler extends Handler {

        private WeakReference<MediaPlayerImpl> owner;

        public ProgressHandler(MediaPlayerImpl owner) {
            this.owner = new WeakReference<MediaPlayerImpl>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_PROGRESS:
                if (owner.get() == null) {
                    return;
                }
                MediaPlayerImpl player = owner.get();
                if (player.progressListener == null) {
                    return;
                }

                int position = 0;
                if (player.usesAudioTrack()) {
                    if (player.audioTrackPlayer == null) {
                        return;
                    }
                    position = player.audioTrackPlayer.getCurrentPosition();

                } else {
                    if (player.mediaPlayer == null) {
                        return;
                    }
                    position = player.mediaPlayer.getCurrentPosition();
                }
                player.progressListener.onProgress(position);
                sendEmptyMessageDelayed(MSG_PROGRESS, 1000 - (position % 1000));
            }
        }
    }

    protected static final int MSG_PROGRESS = 0x01;

    /**
     * Bound to the looper of the thread that constructs the player, so ticks and progress
     * callbacks run on that thread.
     */
    private Handler progressHandler = new ProgressHandler(this);

    private MediaPlayer mediaPlayer;
    private boolean useAudioTrack;

    private AudioTrackPlayTask audioTrackPlayer;

    private AudioPlayer.OnStateChangedListener listener;

    private String sourcePath;

    private Uri sourceUri;

    private int channels;
    private int bytesPerSample;
    private int sampleRate;

    /**
     * pendingSeek and pendingStart store a seek and a start asked for before the MediaPlayer is
     * prepared; prepare resets both.
     */
    private int pendingSeek;
    private boolean pendingStart;
    private AudioPlayer.OnProgressListener progressListener;//播放进度回调

    private PlayerState playState;

    private void setSource(String path, boolean useAudioTrack) {
        this.sourcePath = path;
        this.useAudioTrack = useAudioTrack;
        this.playState = new PlayerState();
        prepare();
    }

    /**
     * Builds a MediaPlayer and prepares it asynchronously. Its listeners drive playState: prepared
     * 2, completed 5, error 6. State 1 is reported right after prepareAsync is issued.
     */
    private void prepareMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            // sourcePath is checked before sourceUri; setDataSourceUri clears sourcePath. With
            // neither set, the IOException is caught here and the error state is reported.
            if (sourcePath != null) {
                mediaPlayer.setDataSource(sourcePath);
            } else if (sourceUri != null) {
                mediaPlayer.setDataSource(CommonApi.getInstance().getContext(), sourceUri);
            } else {
                throw new IOException("Unsupported playback format!");
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playState.setState(2);
                    mp.getDuration();
                    // Applies the seek stored while preparing; with none stored, this seeks to 0.
                    mp.seekTo(pendingSeek);
                    notifyStateChanged();
                    // A start that was deferred during preparation runs now that the player is
                    // ready.
                    if (pendingStart) {
                        pendingStart = false;
                        start();
                    }
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playState.setState(5);
                    notifyStateChanged();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playState.setState(6);
                    notifyStateChanged();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
            playState.setState(1);
            notifyStateChanged();
        } catch (IOException e) {
            e.printStackTrace();
            playState.setState(6);
            notifyStateChanged();
        }

    }

    /**
     * Releases any previous backend before creating the one chosen by useAudioTrack, so at most
     * one backend exists at a time.
     */
    private void prepare() {
        pendingSeek = 0;
        pendingStart = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioTrackPlayer != null) {
            audioTrackPlayer.release();
            audioTrackPlayer = null;
        }
        if (usesAudioTrack()) {
            audioTrackPlayer = new AudioTrackPlayTask(sourcePath, channels, bytesPerSample, sampleRate);
            audioTrackPlayer.setListener(listener);
            // The constructor's own createAudioTrack ran before any listener was set, so it
            // notified no one. This second call, after setListener, is the one whose state-1
            // notification reaches the listener.
            audioTrackPlayer.createAudioTrack();
        } else {
            prepareMediaPlayer();
        }
    }

    private boolean isMediaPlayerReady() {
        if (mediaPlayer == null) {
            return false;
        }
        // between prepared (2) and completed (5)
        if (playState.getState() >= 2 && playState.getState() < 5) {
            return true;
        }
        return false;
    }

    private boolean usesAudioTrack() {
        return useAudioTrack;
    }

    /**
     * Unlike the PCM task, which posts to the main thread, this calls the listener directly on the
     * calling thread, with a copy of the state that carries this player.
     */
    private void notifyStateChanged() {
        // Progress ticks stop on completion, error, pause or stop.
        if ((playState.getState() == 5 || playState.getState() == 6 ||
                playState.getState() == 4 || playState.getState() == 7)
                && progressHandler.hasMessages(MSG_PROGRESS)) {
            progressHandler.removeMessages(MSG_PROGRESS);
        }
        if (listener != null) {
            PlayerState state = new PlayerState(playState);
            state.setPlayer(this);
            listener.onStateChanged(state);
        }
    }

    /**
     * seek and seekTo behave the same way. For MediaPlayer, a seek made before preparation or
     * after completion is kept in pendingSeek and is applied only by the next onPrepared.
     */
    @Override
    public void seek(int msec) {
        if (usesAudioTrack()) {
            //此处的seekTo和audioTrack的setPlaybackHeadPosition不同
            audioTrackPlayer.seekTo(msec);
        } else {
            if (isMediaPlayerReady()) {
                mediaPlayer.seekTo(msec);
            } else {
                pendingSeek = msec;
            }
        }
    }

    /**
     * Clearing sourcePath matters because prepareMediaPlayer checks the path before the URI.
     */
    @Override
    public void setDataSourceUri(Uri rawUri) {
        this.sourceUri = rawUri;
        this.sourcePath = null;
        this.useAudioTrack = false;
        this.playState = new PlayerState();
        prepare();
    }

    /**
     * With the PCM backend, the listener receives the task's states, posted to the main thread and
     * without a player attached.
     */
    @Override
    public void setOnStateChangedListener(AudioPlayer.OnStateChangedListener l) {
        this.listener = l;
        if (usesAudioTrack()) {
            audioTrackPlayer.setListener(this.listener);
        }
    }

    @Override
    public void setOnProgressListener(AudioPlayer.OnProgressListener l) {
        this.progressListener = l;
        if (this.progressListener == null && progressHandler.hasMessages(MSG_PROGRESS)) {
            progressHandler.removeMessages(MSG_PROGRESS);
        }
    }

    /**
     * The format must be stored before setSource, because prepare passes these fields to the new
     * AudioTrackPlayTask.
     */
    @Override
    public void setPcmDataSource(String pcmPath, int channelCount, int bytesPerFrame, int sampleRate) {
        this.channels = channelCount;
        this.bytesPerSample = bytesPerFrame;
        this.sampleRate = sampleRate;
        setSource(pcmPath, true);
    }

    /**
     * The PCM path forwards to the task; with no MediaPlayer the position is 0.
     */
    @Override
    public int getCurrentPosition() {
        if (usesAudioTrack()) {
            return audioTrackPlayer.getCurrentPosition();
        } else {
            if (mediaPlayer == null) {
                return 0;
            }
            return mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public int getDuration() {
        if (usesAudioTrack()) {
            return audioTrackPlayer.getDuration();
        } else {
            if (mediaPlayer == null) {
                return 0;
            }
            return mediaPlayer.getDuration();
        }
    }

    @Override
    public boolean isPlaying() {
        if (usesAudioTrack()) {
            if (audioTrackPlayer == null) {
                return false;
            }
            return audioTrackPlayer.isPlaying();
        }
        if (mediaPlayer == null) {
            return false;
        }
        if (isMediaPlayerReady()) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * The PCM task's state changes do not pass through notifyStateChanged, so the ticks are
     * removed here directly. On the MediaPlayer path, pausing during preparation only cancels a
     * deferred start.
     */
    @Override
    public void pause() {
        if (usesAudioTrack()) {
            audioTrackPlayer.pause();
            progressHandler.removeMessages(MSG_PROGRESS);
        } else {
            pendingStart = false;
            if (isMediaPlayerReady()) {
                mediaPlayer.pause();
                playState.setState(4);
                notifyStateChanged();
            }
        }
    }

    @Override
    public void release() {
        if (usesAudioTrack()) {
            audioTrackPlayer.release();
            audioTrackPlayer = null;
        } else {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(int msec) {
        LogUtils.debug("seekTo :" + msec);
        if (usesAudioTrack()) {
            audioTrackPlayer.seekTo(msec);
        } else {
            if (isMediaPlayerReady()) {
                mediaPlayer.seekTo(msec);
            } else {
                pendingSeek = msec;
            }
        }
    }

    @Override
    public void setDataSource(String path) {
        setSource(path, false);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (usesAudioTrack()) {
            audioTrackPlayer.setVolume(leftVolume, rightVolume);
        } else {
            if (isMediaPlayerReady()) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        }
    }

    /**
     * On the PCM path the tick loop starts before resume, whatever state the task is in. On the
     * MediaPlayer path, a start during preparation (state 1) is deferred to onPrepared.
     */
    @Override
    public void start() {
        if (usesAudioTrack()) {
            progressHandler.removeMessages(MSG_PROGRESS);
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
            audioTrackPlayer.resume();
        } else {
            if (this.playState.getState() == 1) {
                pendingStart = true;
                return;
            }
            if (progressHandler.hasMessages(MSG_PROGRESS)) {
                progressHandler.removeMessages(MSG_PROGRESS);
            }
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
            // A stopped MediaPlayer must be prepared again before start, so state 7 triggers a
            // blocking prepare. On failure, reporting state 6 also removes the tick that was just
            // queued.
            if (this.playState.getState() == 7) {
                try {
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    LogUtils.warn("start() mediaPlayer.prepare() error", e);
                    playState.setState(6);
                    notifyStateChanged();
                    return;
                }
            }
            mediaPlayer.start();
            playState.setState(3);
            notifyStateChanged();
        }
    }

    /**
     * pendingStart is cleared first, so a stop during preparation also cancels the deferred start.
     * For both backends this object's playState becomes 7, which makes a second stop return at
     * once.
     */
    @Override
    public void stop() {
        pendingStart = false;
        // state 7 is stopped
        if (playState.getState() == 7) {
            return;
        }
        if (usesAudioTrack()) {
            audioTrackPlayer.stop();
        } else {
            mediaPlayer.stop();
        }
        playState.setState(7);
        notifyStateChanged();
    }
}
