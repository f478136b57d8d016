/*
 * Implements AudioPlayer on top of either MediaPlayer or AudioTrackPlayTask, chosen by the
 * useAudioTrack flag that each public method checks before delegating. setSource() must come
 * first: it releases any previous MediaPlayer, resets the state object and prepares the new
 * source. State changes are passed to the PreparedListener. While playback runs, ProgressHandler
 * sends position ticks to the ProgressListener.
 */
package com.lordavia.audiofitplus.audioplayer.impl;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import audio.AudioPlayer;
import com.lordavia.common.Logger;
import com.lordavia.commonapi.util.FileUtils;
import playback.PlaybackState;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class LordaViaMediaPlayer implements AudioPlayer {

    protected static final int MSG_UPDATE_PROGRESS = 1;
    private MediaPlayer mediaPlayer;
    private Uri uri;
    private Context context;
    private PreparedListener stateListener;
    private ProgressListener progressListener;
    private PlaybackState playbackState;
    private AudioTrackPlayTask audioTrackPlayer;

    private boolean useAudioTrack;

    /**
     * Created with Handler's no-argument constructor, so it runs on the looper of the thread that
     * constructs this player.
     */
    private Handler handler = new ProgressHandler(this);

    /**
     * Holds the player only weakly, so queued tick messages don't keep a discarded player alive.
     * Once the reference is cleared the chain ends, because nothing is rescheduled.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<LordaViaMediaPlayer> playerRef;

        public ProgressHandler(LordaViaMediaPlayer player) {
            this.playerRef = new WeakReference<LordaViaMediaPlayer>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                if (this.playerRef.get() == null) {
                    return;
                }

                LordaViaMediaPlayer player = this.playerRef.get();
                // Each tick reads the current position from the active backend. At 2350 ms the
                // next tick comes 1000 - 350 = 650 ms later, landing on 3000.
                int position;
                if (player.isUsingAudioTrack()) {
                    position = player.audioTrackPlayer.getCurrentPosition();
                } else {
                    position = player.mediaPlayer.getCurrentPosition();
                }
                if (player.progressListener != null) {
                    player.progressListener.onProgress(position);
                }
                // Schedule the next update at the next full second
                sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000 - position % 1000);
            }
        }
    }

    public LordaViaMediaPlayer(Context context) {
        // Only the application context is kept, so the player does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    private void initMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, uri);

            // The listeners are attached before prepare() runs, so events from preparation,
            // completion and errors reach them; each one updates playbackState and calls
            // notifyState().
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playbackState.setState(2);
                    notifyState();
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
                    playbackState.setState(5);
                    notifyState();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playbackState.setState(6);
                    notifyState();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.prepare();
            playbackState.setState(1);
            notifyState();
        } catch (IOException e) {
            Logger.debugThrowable("LordaViaMediaPlayer initMediaPlayer error:", e);
            playbackState.setState(6);
            notifyState();
        }
    }

    private void startPlayback() {
        if (isUsingAudioTrack()) {
            // The AudioTrack path needs a file path rather than a URI and plays it as 16-bit
            // stereo at 44100 Hz. The current stateListener is handed over before prepare(), so
            // the task's first state change reaches it.
            String filePath = FileUtils.getPathFromUri(context, uri, FileUtils.MediaType.Audio);
            audioTrackPlayer = new AudioTrackPlayTask(filePath, AudioFormat.ENCODING_PCM_16BIT, 2, 44100);
            audioTrackPlayer.setStateListener(stateListener);
            audioTrackPlayer.prepare();
        } else {
            initMediaPlayer();
        }
    }

    private boolean isUsingAudioTrack() {
        return useAudioTrack;
    }

    /**
     * Progress ticks start on state 2 and play(), and stop on 5 or 6, pause(), setSource() and
     * release(). The listener receives a new
     * PlaybackState built from the current one, not the field itself.
     */
    private void notifyState() {
        if (playbackState.getState() == 2) {
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        } else if (playbackState.getState() == 5 || playbackState.getState() == 6) {
            if (handler.hasMessages(MSG_UPDATE_PROGRESS))
                handler.removeMessages(MSG_UPDATE_PROGRESS);
        }

        if (stateListener != null) {
            stateListener.onPrepared(new PlaybackState(playbackState));
        }
    }

    @Override
    public void seekTo(int position) {
        // Seeking uses the position only on the MediaPlayer path, in milliseconds; the AudioTrack
        // task's seek() takes no position and does nothing.
        if (isUsingAudioTrack()) {
            audioTrackPlayer.seek();
        } else {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setSource(Uri uri) {
        // Every new source resets the state object and starts preparing right away. The previous
        // MediaPlayer is released first.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        this.uri = uri;
        // Each source starts on the MediaPlayer path, so startPlayback() goes through
        // initMediaPlayer().
        this.useAudioTrack = false;
        playbackState = new PlaybackState();
        startPlayback();
    }

    @Override
    public void setOnPreparedListener(PreparedListener listener) {
        this.stateListener = listener;
        // The task keeps its own reference to the listener from startPlayback(), so a later change
        // has to be forwarded to it.
        if (isUsingAudioTrack()) {
            audioTrackPlayer.setStateListener(this.stateListener);
        }
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        // A null listener also cancels pending ticks.
        progressListener = listener;
        if (listener == null && handler.hasMessages(MSG_UPDATE_PROGRESS))
            handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    @Override
    public int getDuration() {
        if (isUsingAudioTrack()) {
            return audioTrackPlayer.getDuration();
        }
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        if (isUsingAudioTrack()) {
            // Before setSource() or after release(), the backend is null and this reports false
            // instead of throwing.
            if (audioTrackPlayer == null) {
                return false;
            }
            return audioTrackPlayer.isPlaying();
        }

        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        // The AudioTrack task sets and posts its own paused state; on the MediaPlayer path this
        // method stops the ticks and reports state 4 itself.
        if (isUsingAudioTrack()) {
            audioTrackPlayer.pause();
        } else {
            mediaPlayer.pause();
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            playbackState.setState(4);
            notifyState();
        }
    }

    @Override
    public void play() {
        if (isUsingAudioTrack()) {
            audioTrackPlayer.play();
        } else {
            // Removing pending ticks before sending one keeps a single tick chain. Two chains
            // would each reschedule themselves and double the progress callbacks.
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            mediaPlayer.start();
            playbackState.setState(3);
            notifyState();
        }
    }

    @Override
    public void release() {
        // Ticks are cancelled first, so no queued tick asks a released backend for its position.
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        if (isUsingAudioTrack()) {
            audioTrackPlayer.release();
            audioTrackPlayer = null;
        } else {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void stop() {
        if (isUsingAudioTrack()) {
            audioTrackPlayer.stop();
        } else {
            mediaPlayer.stop();
        }
    }
}
