/*
 * Plays a raw PCM file through an AudioTrack in streaming mode. A background write thread reads
 * the file in 1600-byte chunks from the current seek offset and writes them to the track. pause,
 * resume, stop, seekTo and release steer that thread through the volatile flags and the pause
 * lock. The track's notification marker, placed at the last frame, reports the end of playback.
 * State changes are stored in playState and posted to the listener on the main thread, so a
 * listener sees only the changes that happen after it is set.
 */
package com.lordavia.commonui.audioplayer.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import audio.AudioPlayer;
import audio.PcmUtils;
import playback.PlayerState;

public class AudioTrackPlayTask {
    //线程同步锁
    private final Object stateLock = new Object();
    private final Object pauseLock = new Object();
    private String path;

    private int fileLength;

    private int channelCount = 2;
    /**
     * Bytes per sample of one channel: everywhere below, a frame is bytesPerFrame * channelCount
     * bytes. These defaults are kept only when the file is missing.
     */
    private int bytesPerFrame = 1;
    private int sampleRate = 44100;

    private int durationMs; //播放总时长，单位毫秒

    private volatile boolean stopped = false;
    private volatile boolean paused = false;
    private volatile boolean released = false;
    private volatile boolean running = false; //记录是否正在音频数据写入线程是否正在运行

    private AudioPlayer.OnStateChangedListener listener;

    private Thread playThread; //写数据线程
    private android.media.AudioTrack audioTrack;

    /**
     * Frame offset from the file start where the next write thread begins. getCurrentPosition adds
     * it to the track's head position, and the thread resets it to 0 when its loop ends without an
     * exception.
     */
    private int seekFrame = 0;//下次播放音频数据帧的位置
    /**
     * Chunk size for each read and write; with 2-byte stereo frames of 4 bytes, one chunk holds
     * 400 frames.
     */
    private byte[] buffer = new byte[1600];

    private PlayerState playState;

    private long pendingPosition = -1;

    public AudioTrackPlayTask(String path, int channelCount, int bytesPerFrame, int sampleRate) {
        // A null or missing file leaves the state at 6. The path is kept and the track created, so
        // later calls have a track, and playing a missing file reports 6 from the write thread.
        if (path == null || !new File(path).exists()) {
            this.playState = new PlayerState();
            this.path = path;
            createAudioTrack();
            playState.setState(6); // error
            notifyListener();
        } else {
            this.fileLength = (int) new File(path).length();
            playState = new PlayerState();
            this.path = path;
            this.channelCount = channelCount;
            this.bytesPerFrame = bytesPerFrame;
            this.sampleRate = sampleRate;
            // Frames in the file divided by the sample rate, in milliseconds. Example: 176400
            // bytes of 2-byte stereo data at 44100 Hz give 176400 / 4 = 44100 frames, which is
            // 1000 ms.
            this.durationMs = (int) ((double) fileLength / (this.bytesPerFrame * this.channelCount) * 1000D / this.sampleRate);
            createAudioTrack();
        }
    }

    /**
     * Posts to the main thread, where a copy of playState is taken when the runnable runs. With no
     * listener set, nothing is posted.
     */
    private void notifyListener() {
        if (listener != null) {
            CommonApi.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(new PlayerState(playState));
                }
            });
        }
    }


    private void startPlayback() {
        Log.d("AudioTrackPlayTask", "play");
        audioTrack.play();
        startWriteThread();
    }

    /**
     * Starts a thread that streams the file from seekFrame to the end. The running flag is set
     * inside the new thread and cleared in finally, so a call returns early only while an earlier
     * writer is still inside its run method.
     */
    public void startWriteThread() {
        if (running) {
            return;
        }
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                running = true;
                FileInputStream fis = null;
                File file = new File(path);
                System.out.println(file.length());

                try {
                    fis = new FileInputStream(file);
                    // Skips seekFrame frames of bytesPerFrame * channelCount bytes.
                    fis.skip((long) seekFrame * bytesPerFrame * channelCount);
                    playState.setState(3);
                    notifyListener();
                    int length;
                    // In streaming mode audioTrack.write blocks until the chunk is queued, which
                    // paces this loop to the playback rate. The flags are checked after each read,
                    // so a stop or release takes effect within one chunk.
                    while ((length = fis.read(buffer)) >= 0) {
                        if (stopped || released) break;
                        //如果暂停播放，则让线程等待
                        if (paused) {
                            LogUtils.debug(" syncPaused.wait()");
                            // Blocks until resume() or stop() clears paused and calls notifyAll.
                            synchronized (pauseLock) {
                                // The loop re-checks paused, so a spurious wakeup does not resume
                                // writing.
                                while (paused) {
                                    pauseLock.wait();
                                }
                            }
                            LogUtils.debug(" syncPaused.notify()");
                            if (stopped || released) break;
                        }
                        if (pendingPosition > 0) {
                            pendingPosition = -1;
                        }
                        LogUtils.debug("write pcm data");
                        audioTrack.write(buffer, 0, length);
                    }
                    LogUtils.debug("write data end lenght:" + length + ",isStop:" + stopped + ",isRelease:" + released);

                    if (stopped) { // 由于stop会调用pause，所以这里要放在前面
                        playState.setState(7);
                    } else if (released) {
                        audioTrack.release();
                        audioTrack = null;
                        playState.setState(5);
                    } else {
                        audioTrack.stop();
                        playState.setState(5);
                    }
                    // The offset is cleared so the next writer starts at the beginning of the
                    // file.
                    seekFrame = 0;
                    notifyListener();
                } catch (Exception e) {
                    Log.w("LordaViaMediaPlayer", e);
                    playState.setState(6);
                    notifyListener();
                } finally {
                    if (fis != null)
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    running = false;
                }
            }
        });
        playThread.start();
    }

    /**
     * Restarts at a time by stopping the writer and changing the file offset, since the track
     * itself is not repositioned. Example at 44100 Hz: 2500 ms gives seekFrame 110250. For a
     * 441000-frame file, the marker moves to 441000 - 1 - 110250 = 330749, counted from the head
     * position that stop resets. A time past the end is clamped to the total frame count.
     */
    public void seekTo(int milliseconds) {
        boolean willbePlay = isPlaying();
        stop();
        seekFrame = (int) (milliseconds * (double) (sampleRate / 1000.0));
        int totalFrames = fileLength / (bytesPerFrame * channelCount);
        if (seekFrame > totalFrames) {
            seekFrame = totalFrames;
        }

        audioTrack.setNotificationMarkerPosition(totalFrames - 1 - seekFrame);
        // Only a task that was playing before the seek restarts here; a paused or idle one waits
        // for resume.
        if (willbePlay) {
            resume();
        }
    }

    public void setListener(AudioPlayer.OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        audioTrack.setVolume(leftVolume);
    }

    /**
     * Chooses how to restart from the current state. From 7 the track plays again and a new writer
     * starts at seekFrame. From 4 the waiting writer is woken. From 0 or any other state playback
     * starts afresh. stopped is cleared first so a new writer does not exit on its first chunk.
     */
    public void resume() {
        stopped = false;
        if (playState.getState() == 0) {
            startPlayback();
        } else if (playState.getState() == 7) {
            audioTrack.play();
            startWriteThread();
        } else if (playState.getState() == 4) {
            // wake the write thread waiting on the pause lock
            audioTrack.play();
            synchronized (pauseLock) {
                paused = false;
                pauseLock.notifyAll();
            }
            playState.setState(3);
            notifyListener();
        } else {
            startPlayback();
        }
    }

    /**
     * Does nothing unless the state is playing (3) or paused (4). Setting stopped and waking a
     * paused writer lets the thread leave its loop. Joining the thread before flush ensures no
     * chunk is written after the queued data is discarded.
     */
    public void stop() {
        if (!isPlaying() && playState.getState() != 4) {
            return;
        }
        Log.d("AudioTrackPlayTask", "stop");
        stopped = true;
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
        audioTrack.pause();
        audioTrack.stop();
        if (playThread != null) {
            try {
                playThread.join();
            } catch (InterruptedException e) {
            }
            playThread = null;
        }
        audioTrack.flush();
        playState.setState(7);
        notifyListener();
    }

    public int getCurrentPosition() {
        // The head position counts frames played since the last stop, so seekFrame is added back.
        // Example at 44100 Hz: head 44100 plus seekFrame 110250 gives 154350 frames, which is 3500
        // ms.
        int position = audioTrack.getPlaybackHeadPosition();

        return (int) ((position + seekFrame) * (1000.0 / sampleRate));
    }

    public int getDuration() {
        return durationMs;
    }

    /** 创建AudioTrack对象  */
    public void createAudioTrack() {

        //创建AudioTrack对象
        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                PcmUtils.getBufferSize(sampleRate, PcmUtils.Encoding.PCM_16BIT),
                AudioTrack.MODE_STREAM);

        // The marker sits on the last frame of the file, so onMarkerReached fires once all of the
        // file has played.
        audioTrack.setNotificationMarkerPosition(fileLength / (bytesPerFrame * channelCount) - 1);
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                // stop ends the writer and discards queued data only if the task is still playing
                // or paused. When a listener is set, it then gets state 5.
                stop();
                if (listener != null) {
                    playState.setState(5);
                    notifyListener();
                }
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {

            }
        });
        audioTrack.setStereoVolume(1, 1);
        playState.setState(1);
        notifyListener();
    }

    public boolean isPlaying() {
        // state 3 is playing
        return this.playState.getState() == 3;
    }

    /**
     * Only a playing task pauses. The paused flag makes the writer wait before its next chunk, and
     * pausing the track halts output of data already queued.
     */
    public void pause() {
        Log.d("AudioTrackPlayTask", "pause");
        if (playState.getState() == 3) {
            paused = true;
            audioTrack.pause();
            playState.setState(4);
            notifyListener();
        }
    }

    /**
     * Stops first, so the writer has finished before the track is freed.
     */
    public void release() {
        Log.d("AudioTrackPlayTask", "release");
        stop();
        audioTrack.release();
    }
}
