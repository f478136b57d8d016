package com.lordavia.audiofitplus.acts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.ui.binding.ActivityMainBinding;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.widget.DiscView;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The DJ screen: two decks on the audio engine, their discs, waveforms, tempo and volume
 * sliders, and the crossfader. A deck loads the track that the audio picker returns.
 */
public class MainActivity extends BaseActivity implements Engine.PlayerCallBack {
    public static final int REQUEST_AUDIO_A = 101;
    public static final int REQUEST_AUDIO_B = 102;
    public static final String EXTRA_RESULT_AUDIO_PATH = "EXTRA_RESULT_AUDIO_PATH";

    private static final String KEY_LOOP_MODE = "loop_mode";
    private static final String KEY_SAMPLE_VOL = "sample_vol";
    private static final String KEY_LOOP_LIMIT = "loop_limit";

    public Engine audioEngine;
    public long trackIdA = Engine.MainPlayerAID;
    public long trackIdB = Engine.MainPlayerBID;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public DiscView discViewA;
    public DiscView discViewB;

    private ActivityMainBinding binding;
    /** The track each deck has opened, by deck id; a deck without one is empty. */
    private final Map<Long, String> deckTracks = new HashMap<>();
    private final Map<Long, String> loadingTracks = new HashMap<>();

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            updateDeckTime(trackIdA);
            updateDeckTime(trackIdB);
            uiHandler.postDelayed(this, 100);
        }
    };

    private static SharedPreferences defaultPrefs() {
        return MyApp.getAppContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
    }

    public static int getLoopMode() {
        return defaultPrefs().getInt(KEY_LOOP_MODE, 0);
    }

    public static void setLoopMode(int mode) {
        defaultPrefs().edit().putInt(KEY_LOOP_MODE, mode).apply();
    }

    public static int getSampleVol() {
        return defaultPrefs().getInt(KEY_SAMPLE_VOL, 50);
    }

    public static void setSampleVol(int vol) {
        defaultPrefs().edit().putInt(KEY_SAMPLE_VOL, vol).apply();
    }

    public static int getLoopLimit() {
        return defaultPrefs().getInt(KEY_LOOP_LIMIT, 50);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        discViewA = binding.discViewA;
        discViewB = binding.discViewB;

        audioEngine = new Engine(this);
        audioEngine.registerPlayerEvent(trackIdA, this);
        audioEngine.registerPlayerEvent(trackIdB, this);

        binding.playBtnA.setOnClickListener(v -> togglePlay(trackIdA));
        binding.playBtnB.setOnClickListener(v -> togglePlay(trackIdB));
        binding.tempoASeekBar.setVolListener(value -> setDeckTempo(trackIdA, value));
        binding.tempoBSeekBar.setVolListener(value -> setDeckTempo(trackIdB, value));
        binding.volA.setVolListener(value -> audioEngine.onVol(trackIdA, value));
        binding.volB.setVolListener(value -> audioEngine.onVol(trackIdB, value));
        binding.volABSeekBarTwo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioEngine.onCrossfader(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showDeckEmpty(trackIdA);
        showDeckEmpty(trackIdB);
        uiHandler.post(positionTicker);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra(EXTRA_RESULT_AUDIO_PATH);
        if (path == null) {
            return;
        }
        if (requestCode == REQUEST_AUDIO_A) {
            addToMain(trackIdA, path);
        } else if (requestCode == REQUEST_AUDIO_B) {
            addToMain(trackIdB, path);
        }
    }

    /**
     * Opens the track on the deck; the engine answers with Opened or OpenFailed.
     */
    public void addToMain(long deckId, String path) {
        if (audioEngine.isPlaying(deckId)) {
            audioEngine.onPlayPause(deckId, false);
        }
        loadingTracks.put(deckId, path);
        titleView(deckId).setText(R.string.loading);
        audioEngine.addToMain(deckId, path);
    }

    public boolean isTrackPlaying(long deckId) {
        return audioEngine.isPlaying(deckId);
    }

    private void togglePlay(long deckId) {
        if (!deckTracks.containsKey(deckId)) {
            Toast.makeText(this, R.string.no_music, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean play = !audioEngine.isPlaying(deckId);
        audioEngine.onPlayPause(deckId, play);
        playButton(deckId).setSelected(play);
    }

    /** The slider's 0..100 maps to a tempo of 0.5..1.5. */
    private void setDeckTempo(long deckId, int value) {
        audioEngine.setTempo(deckId, 0.5 + value / 100.0, false);
    }

    @Override
    public void onPlayerEvent(long playerId, Engine.PlayerEvent event) {
        if (event == Engine.PlayerEvent.Opened) {
            String path = loadingTracks.remove(playerId);
            deckTracks.put(playerId, path);
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            titleView(playerId).setText(dot > 0 ? name.substring(0, dot) : name);
            playButton(playerId).setSelected(false);
            updateDeckTime(playerId);
            audioEngine.analyzerPlayer(playerId, path, 0, 0);
        } else if (event == Engine.PlayerEvent.OpenFailed) {
            loadingTracks.remove(playerId);
            deckTracks.remove(playerId);
            showDeckEmpty(playerId);
            Toast.makeText(this, R.string.load_music_error, Toast.LENGTH_SHORT).show();
        } else if (event == Engine.PlayerEvent.EOF) {
            playButton(playerId).setSelected(false);
        }
    }

    @Override
    public void onLoadProgress(long playerId, int progress) {
    }

    @Override
    public void onBpmChanged(long playerId, double bpm) {
        (playerId == trackIdA ? discViewA : discViewB).setBPM(bpm);
    }

    @Override
    public void onTempoChanged(long playerId, double tempo) {
    }

    @Override
    public void onAnalyzerCompleted(long playerId, float startMs, int beatGridEvery256thBeat, char[] beatGridEveryBeat, char[] gridBeatOriginsMs) {
        double bpm = audioEngine.getBpm(playerId);
        (playerId == trackIdA ? discViewA : discViewB).setBPM(bpm);
        (playerId == trackIdA ? binding.waveViewA : binding.waveViewB).setSamples(beatGridEveryBeat);
        (playerId == trackIdA ? binding.rollWaveViewA : binding.rollWaveViewB).setWaveform(beatGridEveryBeat,
                gridBeatOriginsMs, startMs, bpm, audioEngine.getDurationMs(playerId));
    }

    private void showDeckEmpty(long deckId) {
        titleView(deckId).setText(R.string.no_music);
        timeView(deckId).setText(formatTime(0) + " / " + formatTime(0));
        playButton(deckId).setSelected(false);
    }

    private void updateDeckTime(long deckId) {
        if (!deckTracks.containsKey(deckId)) {
            return;
        }
        long duration = audioEngine.getDurationMs(deckId);
        double position = audioEngine.getDisplayPositionMs(deckId);
        timeView(deckId).setText(formatTime((long) position) + " / " + formatTime(duration));
    }

    static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private android.widget.TextView titleView(long deckId) {
        return deckId == trackIdA ? binding.tvTitleA : binding.tvTitleB;
    }

    private android.widget.TextView timeView(long deckId) {
        return deckId == trackIdA ? binding.timeA : binding.timeB;
    }

    private View playButton(long deckId) {
        return deckId == trackIdA ? binding.playBtnA : binding.playBtnB;
    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacks(positionTicker);
        audioEngine.unRegisterPlayerEvent(trackIdA, this);
        audioEngine.unRegisterPlayerEvent(trackIdB, this);
        super.onDestroy();
    }
}
