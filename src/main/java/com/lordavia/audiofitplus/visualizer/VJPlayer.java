/*
 * Drives the visual layer behind the audio: either an ExoPlayer looping a muted video or a
 * Processing Visualizer sketch. setSource chooses by prefix. A "vjvideo-" source is stripped of
 * the prefix and played as a media path, a "vjsketch-" source creates an effect through
 * EffectRegistry, and any other source is played as a path. attachView then shows whichever of the
 * two exists and hides the other view. play, pause, seek and speed act only on the player, and
 * feedSpectrum acts only on the visualizer.
 */
package com.lordavia.audiofitplus.visualizer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.Assertions;
import com.lordavia.commonapi.util.LogUtils;

import processing.android.PFragment;

public class VJPlayer {
    public final static String VISUALIZER_PREFIX = "vjsketch-";  //插件前缀
    public final static String MEDIA_PREFIX = "vjvideo-";

    private final Context context;
    private Visualizer visualizer;
    private ExoPlayer player;
    /**
     * Set by the listener: false while buffering and true once ready. The idle and ended states
     * leave it unchanged.
     */
    private boolean playing;
    private String source;

    public VJPlayer(Context context) {
        this.context = context;
    }


    private void preparePlayer(String path, long offset) {
        MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(path)).build();

        // Create a player instance.
        ExoPlayer player = new ExoPlayer.Builder(context).build();

        // The offset is the start position in milliseconds.
        player.setMediaItem(mediaItem, offset);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setSeekParameters(SeekParameters.EXACT);
        // The video loops, seeks land exactly on the requested time, and the volume is zero so
        // only the visuals play.
        player.setVolume(0.f);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                LogUtils.debug(playbackState + "");
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                switch (playbackState) {
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_BUFFERING:
                        playing = false;
                        break;
                    case Player.STATE_READY:
                        playing = true;
                        break;
                    case Player.STATE_ENDED:
                        break;
                }
            }
        });


        // Prepare the player.
        player.prepare();

        // Stored only after prepare; attachView and the transport methods act on this instance.
        this.player = player;


    }

    /**
     * 非空且不以任一前缀开头时返回 true
     */
    public static boolean isValidSource(String source) {
        // For example, "vjsketch-x" and "vjvideo-x" give false, while "clip.mp4" gives true.
        if (TextUtils.isEmpty(source)) return false;
        return !(source.startsWith(VJPlayer.VISUALIZER_PREFIX) || source.startsWith(VJPlayer.MEDIA_PREFIX));
    }

    public void attachView(StyledPlayerView videoPlayer, View visualizerView) {
        if (player != null) {
            Assertions.checkNotNull(videoPlayer).setPlayer(player);
            visualizerView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);

        }
        // If both a player and a visualizer exist, this branch runs second, so the visualizer view
        // is the one left visible.
        if (visualizer != null) {
            // show the sketch inside the visualizer view
            PFragment pFragment = new PFragment(visualizer);
            try {
                LogUtils.debug("" + (FragmentActivity) visualizerView.getContext());
                // The sketch fragment needs the view's context to be a FragmentActivity. An
                // IllegalStateException is only logged, and the view is still shown.
                pFragment.setView(visualizerView, (FragmentActivity) visualizerView.getContext());
            } catch (IllegalStateException e) {
                LogUtils.debug("", e);
            }

            visualizerView.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
        }
    }


    public void setSource(String source, long offset) {
        this.source = source;
        if (source.startsWith(VJPlayer.MEDIA_PREFIX)) {
            // For example, "vjvideo-clip.mp4" plays "clip.mp4".
            preparePlayer(source.replaceFirst(VJPlayer.MEDIA_PREFIX, ""), offset);
        } else if (source.startsWith(VJPlayer.VISUALIZER_PREFIX)) {
            // An existing visualizer is kept; a later sketch source does not replace it.
            if (visualizer == null) {
                visualizer = EffectRegistry.getInstance().createEffect(source);
            }
        } else {
            preparePlayer(source, offset);
        }

    }

    public boolean hasValidSource() {
        return isValidSource(source);
    }


    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    /**
     * Frees the ExoPlayer, then drops both references so later calls fall through their null
     * checks.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (visualizer != null) {
            visualizer = null;
        }
    }

    public void seekTo(double timeMs) {
        if (player != null) {
            if (source.endsWith("")) {
                // Seeks only while the listener reports the ready state, so seeks during buffering
                // are skipped.
                if (playing) {
                    player.seekTo((long) timeMs);
                }
            }
        }
    }

    public void setSpeed(float speed) {
        if (player != null) {
            try {
                player.setPlaybackSpeed(speed);
            } catch (IllegalArgumentException e) {
                // ExoPlayer rejects a speed that is not positive with IllegalArgumentException;
                // the error is logged and the speed stays as it was.
                LogUtils.error("", e);
            }
        }
    }

    public void feedSpectrum(float[] spectrum, boolean beat) {
        if (visualizer != null) {
            visualizer.updateSpectrum(spectrum);
        }
    }
}
