/*
 * Declares the contract of an audio player that plays a Uri source, with play, pause, seek, stop
 * and release controls and callbacks for preparation and progress; only the progress listener may
 * be set to null.
 */
package audio;

import android.net.Uri;

import androidx.annotation.Nullable;

import playback.PlaybackState;

/**
 * Audio player.
 */
public interface AudioPlayer {

    interface ProgressListener {
        void onProgress(final int durationMillis);
    }

    interface PreparedListener {
        void onPrepared(final PlaybackState player);
    }

    void setSource(final Uri audioFile);
    void setOnPreparedListener(final PreparedListener preparedListener);
    void setProgressListener(@Nullable final ProgressListener progressListener);
    void play();
    void pause();
    boolean isPlaying();
    void stop();
    void release();
    int getDuration();
    void seekTo(final int positionInMilliseconds);

}
