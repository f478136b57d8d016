/*
 * Plays a raw PCM file through an AudioTrack in streaming mode, reading it in 160000-byte chunks
 * on MyApp's executor. prepare() must run first to create the track. play() then starts the track
 * and calls streamFile(), while pause(), stop() and release() clear the volatile playing flag so
 * the streaming loop ends. bytesPlayed persists across calls, so a later play() reopens the file
 * and skips what was already written. Each state change is copied into a new PlaybackState and
 * posted to the main thread for the listener.
 */
package com.lordavia.audiofitplus.audioplayer.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import audio.AudioBuffers;
import audio.AudioBuffers.PcmEncoding;
import audio.AudioPlayer;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import playback.PlaybackState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioTrackPlayTask {

    private AudioTrack audioTrack;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int channelCount = 1;
    private int sampleRate = 44100;
    /**
     * Volatile because the streaming loop reads it on the executor thread while pause(), stop()
     * and release() write it from the caller's thread.
     */
    private volatile boolean playing = true;
    private byte[] buffer = new byte[160000];
    private String filePath;
    private long bytesPlayed = 0;
    private PlaybackState playbackState;
    private AudioPlayer.PreparedListener stateListener;

    public AudioTrackPlayTask(String file) {
        this(file, AudioFormat.ENCODING_PCM_16BIT, 1, 44100);
    }

    public AudioTrackPlayTask(String file, int audioFormat, int channelConfig, int sampleRate) {
        this.playbackState = new PlaybackState();
        this.filePath = file;
        this.audioFormat = audioFormat;
        this.channelCount = channelConfig;
        this.sampleRate = sampleRate;
    }

    /**
     * Posting to the main thread lets the listener touch the UI even when the report comes from
     * streamFile's worker thread. The copy keeps later setState calls from changing what the
     * listener received.
     */
    private void notifyListener() {
        if (stateListener != null) {
            MyApp.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    stateListener.onPrepared(new PlaybackState(playbackState));
                }
            });
        }
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void prepare() {
        playbackState.setState(0);
        notifyListener();
        // A channel count of 2 selects stereo output; any other value falls back to mono.
        int channel = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                channel, audioFormat,
                AudioBuffers.computeBufferSize(sampleRate, PcmEncoding.PCM_16BIT),
                AudioTrack.MODE_STREAM);
        audioTrack.setStereoVolume(1.0f, 1.0f);//设置当前音量大小
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        Log.d("AudioTrackPlayTask", "icon_pause");
        playing = false;
        audioTrack.pause();
        playbackState.setState(4);
        notifyListener();
    }

    public void play() {
        Log.d("AudioTrackPlayTask", "icon_play");
        playing = true;
        audioTrack.play();
        streamFile();
    }

    public void release() {
        Log.d("AudioTrackPlayTask", "release");
        playing = false;
        audioTrack.release();
    }

    public void streamFile() {
        playbackState.setState(1);
        notifyListener();
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                System.out.println(file.length());
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                } catch (Exception e) {
                    Log.w("LordaViaMediaPlayer", e);
                    playbackState.setState(6);
                    notifyListener();
                    return;
                }
                try {
                    // Resuming after a pause: with bytesPlayed at 480000 after three full chunks,
                    // those bytes are skipped. A skip returning 0 or less is reported as state 6,
                    // the value every failure path here sets.
                    if (bytesPlayed > 0 && fileInputStream.skip(bytesPlayed) <= 0) {
                        playbackState.setState(6);
                        notifyListener();
                        return;
                    }
                    playbackState.setState(3);
                    notifyListener();
                    int len = 0;
                    // read() runs before playing is checked, so a chunk read just after a pause is
                    // neither written nor counted in bytesPlayed, and it is read again on resume.
                    // In streaming mode write() blocks until the chunk is queued, which paces this
                    // loop to playback speed.
                    while ((len = fileInputStream.read(buffer)) >= 0
                            && playing) {
                        audioTrack.write(buffer, 0, len);
                        bytesPlayed += len;
                    }
                    fileInputStream.close();
                    // len is negative only when the loop ended at end of file. Leaving because
                    // playing turned false keeps the track for a later play() and reports no
                    // completion.
                    if (len < 0) {
                        audioTrack.release();//最后记得释放资源
                        playing = false;
                        playbackState.setState(5);
                        notifyListener();
                    }
                } catch (Exception e) {
                    Log.w("LordaViaMediaPlayer", e);
                    playbackState.setState(6);
                    notifyListener();
                } finally {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            Logger.errorThrowable("AudioTrackPlayTask run error:", e);
                        }
                    }
                }
            }
        });
    }

    public void seek() {
        // Seeking is not supported by this player.
    }

    public void setStateListener(AudioPlayer.PreparedListener stateListener) {
        this.stateListener = stateListener;
    }

    public void stop() {
        Log.d("AudioTrackPlayTask", "stop");
        playing = false;
        audioTrack.stop();
    }
}
