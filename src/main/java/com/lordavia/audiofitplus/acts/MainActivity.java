package com.lordavia.audiofitplus.acts;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import android.net.Uri;

import app.ui.binding.ActivityMainBinding;
import app.ui.binding.FxLayoutBinding;
import app.ui.binding.LayoutEqABinding;
import app.ui.binding.LayoutEqBBinding;
import app.ui.binding.LayoutFxBBinding;
import app.ui.binding.LayoutLoopBinding;

import com.cpiz.android.bubbleview.BubbleStyle;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.db.SampleListDao;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.SampleList;
import com.lordavia.audiofitplus.fragment.AudioListFragment;
import com.lordavia.audiofitplus.fragment.ShareDialogFragment;
import com.lordavia.audiofitplus.net.UserManager;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.audiofitplus.visualizer.VJController;
import com.lordavia.audiofitplus.widget.BleScanDialog;
import com.lordavia.audiofitplus.widget.CuePanel;
import com.lordavia.audiofitplus.widget.DiscView;
import com.lordavia.audiofitplus.widget.EqualizerPanel;
import com.lordavia.audiofitplus.widget.FxPanel;
import com.lordavia.audiofitplus.widget.LoopPanel;
import com.lordavia.audiofitplus.widget.MicrophoneEffectDialog;
import com.lordavia.audiofitplus.widget.RotatView;
import com.lordavia.audiofitplus.widget.SampleChooseDialog;
import com.lordavia.audiofitplus.widget.SampleVolView;
import com.lordavia.blemidi.protocol.BleMidiDeviceManager;
import com.lordavia.blemidi.protocol.ScanCallback;
import com.lordavia.common.AppDirs;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.widget.AdProgressDialog;
import com.lordavia.common.widget.BaseWaveFormView;
import com.lordavia.common.widget.RecordControlDialog;
import com.lordavia.common.widget.SaveFileDialog;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonui.account.act.LoginActivity;
import com.lordavia.commonui.account.act.UserInfoActivity;
import com.lordavia.commonui.view.ExitDialogFragment;
import com.lordavia.commonui.vip.act.BeComeVipActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DJ screen: two decks on the audio engine, their discs, waveforms, tempo and volume
 * sliders, and the crossfader. A deck loads the track that the audio picker returns.
 */
public class MainActivity extends BaseActivity implements Engine.PlayerCallBack, LoopPanel.LoopController,
        CuePanel.CueCallback {
    public static final int REQUEST_AUDIO_A = 101;
    public static final int REQUEST_AUDIO_B = 102;
    private static final int REQUEST_MICROPHONE = 103;
    private static final int REQUEST_BLUETOOTH = 104;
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
    public VJController vjController;
    /** Whether a beat loop runs, by deck id. */
    public final Map<Long, Boolean> loopStates = new HashMap<>();
    /** Shown while a saved recording goes to the media store. */
    public AdProgressDialog cutDialog;
    /** Whether the deck plays from its cue point while its CUE button is held. */
    public boolean cueRunningA;
    public boolean cueRunningB;
    /** Whether the deck's CUE button has set a cue point. */
    public boolean cueSetA;
    public boolean cueSetB;

    // The MIDI controller's jog (MidiEventHandler): the disc angle last applied to deck A (volumeA)
    // and deck B, whether each wheel is held (isJogBoundA is deck B's), where the jog began.
    public float volumeA;
    public float discAngleB;
    public boolean isJogTouchingA;
    public boolean isJogBoundA;
    public int jogOffsetA;
    public int jogOffsetB;
    public double jogPos;
    public double jogPosA;
    public double jogPosC;
    /** Ends a MIDI scratch once no tick came for a while (ScratchEndTaskA/B). */
    public Runnable scratchEndRunnableA;
    public Runnable scratchEndRunnableB;
    /** Whether the controller's jog scratches the deck, by deck id. */
    public final Map<Long, Boolean> scratchStates = new HashMap<>();
    /** Between onPause and onResume; the controller then opens no audio picker. */
    public boolean paused;
    private MidiEventHandler midiHandler;

    EqualizerPanel eqPanelA;
    EqualizerPanel eqPanelB;
    private FxPanel fxPanelA;
    private FxPanel fxPanelB;
    private LoopPanel loopPanelA;
    private LoopPanel loopPanelB;
    CuePanel cuePanelA;
    CuePanel cuePanelB;
    private final Map<Long, Double> tempos = new HashMap<>();
    private final Map<Long, Double> jogPositions = new HashMap<>();
    /** The point each deck's CUE button goes back to, by deck id. */
    private final Map<Long, Double> cuePoints = new HashMap<>();

    private boolean recording;
    private boolean recordPaused;
    private long recordStartTime;
    private long recordPausedTime;
    private long recordPauseStart;

    ActivityMainBinding binding;
    /** The track each deck has opened, by deck id; a deck without one is empty. */
    private final Map<Long, String> deckTracks = new HashMap<>();
    private final Map<Long, String> loadingTracks = new HashMap<>();
    /** The playlist playing on the decks (result 5 of the audio picker) and its next track. */
    private List<Audio> playList;
    private int playListNext;
    /** The deck that plays as soon as its list track has opened, and the deck whose list track waits; 0 for none. */
    private long playOnOpen;
    private long listCued;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            updateDeckTime(trackIdA);
            updateDeckTime(trackIdB);
            updatePlayLed(trackIdA);
            updatePlayLed(trackIdB);
            uiHandler.postDelayed(this, 100);
        }
    };

    private static SharedPreferences defaultPrefs() {
        return MyApp.getAppContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
    }

    public static int getLoopMode() {
        return defaultPrefs().getInt(KEY_LOOP_MODE, 1);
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

        binding.addMusicA.setOnClickListener(v -> openAudioPickerAWithMidi(false));
        binding.addMusicB.setOnClickListener(v -> openAudioPickerBWithMidi(false));
        binding.playBtnA.setOnClickListener(v -> togglePlay(trackIdA));
        binding.playBtnB.setOnClickListener(v -> togglePlay(trackIdB));
        binding.tempoASeekBar.setProgressListener(new DeckSlider(trackIdA, true));
        binding.tempoBSeekBar.setProgressListener(new DeckSlider(trackIdB, true));
        binding.volA.setProgressListener(new DeckSlider(trackIdA, false));
        binding.volB.setProgressListener(new DeckSlider(trackIdB, false));
        binding.volABSeekBarTwo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's 0..100 covers the engine's 0..1000, 500 at the centre.
                audioEngine.onCrossfader(progress * 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.syncTopA.setOnClickListener(v -> toggleSync(trackIdA));
        binding.syncTopB.setOnClickListener(v -> toggleSync(trackIdB));
        binding.cueA.setOnTouchListener((v, e) -> {
            onCueAction(trackIdA, e.getActionMasked());
            return false;
        });
        binding.cueB.setOnTouchListener((v, e) -> {
            onCueAction(trackIdB, e.getActionMasked());
            return false;
        });
        binding.monitorA.setOnClickListener(v -> toggleMonitor(trackIdA));
        binding.monitorB.setOnClickListener(v -> toggleMonitor(trackIdB));
        binding.volMonitor.setProgressListener(new SampleVolView.ProgressListener() {
            @Override
            public String onFormatProgress(SampleVolView slider, float volume, int bpmProgress, boolean fromUser) {
                audioEngine.onMonitorVol((int) volume);
                return null;
            }

            @Override
            public void onTouchDown(SampleVolView slider) {
            }

            @Override
            public void onTouchUp(SampleVolView slider) {
            }
        });
        binding.switchWaveBig.setOnClickListener(v -> showBigWaves(true));
        binding.switchWaveSmall.setOnClickListener(v -> showBigWaves(false));
        showBigWaves(false);
        discViewA.setDiscResources(R.drawable.left_bpm_edit_center_bg_selector, R.drawable.left_bpm_edit_bg,
                R.drawable.left_bpm_edit_rest_bg, R.drawable.left_bpm_edit_press_bg, R.drawable.cd_left);
        discViewB.setDiscResources(R.drawable.right_bpm_edit_center_bg_selector, R.drawable.right_bpm_edit_bg,
                R.drawable.right_bpm_edit_rest_bg, R.drawable.right_bpm_edit_press_bg, R.drawable.cd_right);
        discViewA.setBpmEditListener(new TempoNudge(trackIdA));
        discViewB.setBpmEditListener(new TempoNudge(trackIdB));
        binding.rollWaveViewA.setDegreeListener(new Jog(trackIdA));
        binding.rollWaveViewB.setDegreeListener(new Jog(trackIdB));

        vjController = new VJController(binding.getRoot(), this, audioEngine, new VJController.VJCallback() {
            @Override
            public void onHide() {
            }

            @Override
            public void onActivity() {
            }

            @Override
            public void onClose() {
                binding.vjFl.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                binding.vjFl.setVisibility(View.VISIBLE);
            }
        });
        binding.btnVJ.setOnClickListener(v -> {
            vjController.showPlayer();
            vjController.showPlayList();
        });

        LayoutInflater inflater = getLayoutInflater();
        eqPanelA = new EqualizerPanel(addPanel(binding.rlA, LayoutEqABinding.inflate(inflater, binding.rlA, false).getRoot()), trackIdA, audioEngine, vjController);
        eqPanelB = new EqualizerPanel(addPanel(binding.rlB, LayoutEqBBinding.inflate(inflater, binding.rlB, false).getRoot()), trackIdB, audioEngine, vjController);
        fxPanelA = new FxPanel(addPanel(binding.rlA, FxLayoutBinding.inflate(inflater, binding.rlA, false).getRoot()), trackIdA, audioEngine, vjController);
        fxPanelB = new FxPanel(addPanel(binding.rlB, LayoutFxBBinding.inflate(inflater, binding.rlB, false).getRoot()), trackIdB, audioEngine, vjController);
        loopPanelA = new LoopPanel(addPanel(binding.rlA, LayoutLoopBinding.inflate(inflater, binding.rlA, false).getRoot()), trackIdA, audioEngine, this, vjController);
        loopPanelB = new LoopPanel(addPanel(binding.rlB, LayoutLoopBinding.inflate(inflater, binding.rlB, false).getRoot()), trackIdB, audioEngine, this, vjController);
        cuePanelA = new CuePanel(binding.cueViewA.getRoot(), trackIdA, audioEngine, Arrays.asList(waveViews(trackIdA)), this, vjController);
        cuePanelB = new CuePanel(binding.cueViewB.getRoot(), trackIdB, audioEngine, Arrays.asList(waveViews(trackIdB)), this, vjController);
        setPanelToggle(binding.eqA, binding.rlA, 1);
        setPanelToggle(binding.fxA, binding.rlA, 2);
        setPanelToggle(binding.loopA, binding.rlA, 3);
        setPanelToggle(binding.eqB, binding.rlB, 1);
        setPanelToggle(binding.fxB, binding.rlB, 2);
        setPanelToggle(binding.loopB, binding.rlB, 3);

        binding.btnSample.setOnClickListener(v -> new SampleChooseDialog(this, audioEngine).show());
        binding.microphone.setOnClickListener(v -> openMicrophone());
        binding.record.setOnClickListener(v -> toggleRecording(true));
        View.OnClickListener settings = v -> startActivity(new Intent(this, SettingActivity.class));
        binding.ivSetting.setOnClickListener(settings);
        binding.ivSettingTwo.setOnClickListener(settings);
        View.OnClickListener integral = v -> startActivity(new Intent(this, IntegralActivity.class));
        binding.btnIntegral.setOnClickListener(integral);
        binding.btnIntegralTwo.setOnClickListener(integral);
        binding.ivAward.setOnClickListener(integral);
        View.OnClickListener help = v -> startActivity(new Intent(this, HelpActivity.class));
        binding.btnHelp.setOnClickListener(help);
        binding.btnHelpTwo.setOnClickListener(help);
        binding.ivHelp.setOnClickListener(help);
        binding.ivVipHead.setOnClickListener(v -> startActivity(new Intent(this,
                UserManager.getInstance().isLogin() ? UserInfoActivity.class : LoginActivity.class)));
        binding.ivVipTitle.setOnClickListener(v -> startActivity(new Intent(this, BeComeVipActivity.class)));
        binding.blueMidi.setOnClickListener(v -> onBlueMidiClick());
        binding.blueMidiTwo.setOnClickListener(v -> onBlueMidiClick());

        refreshScores();
        BroadcastHelper.registerCustomActionReceiver(lockReceiver, BroadcastHelper.ACTION_LOCK_STATUS_FX);
        BroadcastHelper.registerCustomActionReceiver(lockReceiver, BroadcastHelper.ACTION_LOCK_STATUS_VJ);
        CurrentUserBroadcast.register(lockReceiver);
        // The three preset pad lists are written on the first start, into the empty table.
        SampleListDao samples = new SampleListDao();
        List<SampleList> lists = samples.queryAllSampleLists();
        if (lists != null && lists.isEmpty()) {
            samples.insertPresetLists(this);
        }

        showDeckEmpty(trackIdA);
        showDeckEmpty(trackIdB);
        uiHandler.post(positionTicker);
    }

    /** Adds a panel over the deck's disc, hidden until its button is selected. */
    private static View addPanel(ViewGroup deck, View panel) {
        panel.setVisibility(View.GONE);
        deck.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return panel;
    }

    /**
     * The EQ, FX and loop buttons each show their panel (the deck's child at that index) over the
     * disc; a second tap hides it again.
     */
    private void setPanelToggle(View button, ViewGroup deck, int index) {
        button.setOnClickListener(v -> {
            boolean show = !v.isSelected();
            for (int i = 1; i < deck.getChildCount(); i++) {
                deck.getChildAt(i).setVisibility(show && i == index ? View.VISIBLE : View.GONE);
            }
            View deckView = deck == binding.rlA ? binding.llLeft : binding.llRight;
            for (View b : deck == binding.rlA ? new View[]{binding.eqA, binding.fxA, binding.loopA}
                    : new View[]{binding.eqB, binding.fxB, binding.loopB}) {
                b.setSelected(show && b == v);
            }
            deckView.invalidate();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 5 && data != null) {
            // The playlist's play: its first track plays on the deck that asked, the next waits
            // on the other deck; a deck that ends hands over and takes the list's next track.
            playList = data.getParcelableArrayListExtra(AudioListFragment.PLAY_AUDIO_LIST);
            playListNext = 0;
            playOnOpen = requestCode == REQUEST_AUDIO_B ? trackIdB : trackIdA;
            loadNextOfList(playOnOpen);
            long other = playOnOpen == trackIdA ? trackIdB : trackIdA;
            listCued = loadNextOfList(other) ? other : 0;
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // A track picked by hand ends the list.
        playList = null;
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

    public void openAudioPickerAWithMidi(boolean midiSelect) {
        openAudioPicker(trackIdA, midiSelect);
    }

    public void openAudioPickerBWithMidi(boolean midiSelect) {
        openAudioPicker(trackIdB, midiSelect);
    }

    /** The audio picker returns the chosen track for the deck; a MIDI controller may pick in it. */
    private void openAudioPicker(long deckId, boolean midiSelect) {
        Intent picker = new Intent(this, AudiosAct.class).putExtra("EXTRA_IS_SELECT", true)
                .putExtra("EXTRA_SELECT_AUDIO_PATH", deckTracks.get(deckId))
                .putExtra("EXTRA_IS_MIDI_SELECT", midiSelect);
        startActivityForResult(picker, deckId == trackIdA ? REQUEST_AUDIO_A : REQUEST_AUDIO_B);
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
        // The engine stops polling a deck once it reported Opened or OpenFailed: each load
        // registers the deck again.
        audioEngine.unRegisterPlayerEvent(deckId, this);
        audioEngine.registerPlayerEvent(deckId, this);
        toEngine(deckId, path, false);
    }

    /**
     * Opens the track on the deck, or analyses the opened one. A demo track ("assents://") lies
     * inside the APK: the engine reads the package file at the asset's offset and length, as the
     * analysers do; other tracks are read whole.
     */
    private void toEngine(long deckId, String path, boolean analyse) {
        String file = path;
        int offset = 0, length = 0;
        if (path.startsWith(Audio.ASSENT_HEADER)) {
            try (AssetFileDescriptor afd = getAssets().openFd(path.substring(Audio.ASSENT_HEADER.length()))) {
                file = getPackageResourcePath();
                offset = (int) afd.getStartOffset();
                length = (int) afd.getLength();
            } catch (IOException e) {
                Logger.warnThrowable("toEngine", e);
            }
        }
        if (analyse) {
            audioEngine.analyzerPlayer(deckId, file, offset, length);
        } else {
            audioEngine.addToMain(deckId, file, offset, length);
        }
    }

    /** Loads the playlist's next track, if any, on the deck. */
    private boolean loadNextOfList(long deckId) {
        if (playList == null || playListNext >= playList.size()) {
            return false;
        }
        addToMain(deckId, playList.get(playListNext++).getPath());
        return true;
    }

    /** Whether the deck has a track open (playing or not). */
    public boolean isTrackPlaying(long deckId) {
        return deckTracks.containsKey(deckId);
    }

    void togglePlay(long deckId) {
        if (!deckTracks.containsKey(deckId)) {
            Toast.makeText(this, R.string.no_music, Toast.LENGTH_SHORT).show();
            return;
        }
        setPlaying(deckId, !audioEngine.isPlaying(deckId));
    }

    /** Plays or pauses the deck where it stands; cueRunningA/B follow the deck. */
    private void setPlaying(long deckId, boolean play) {
        if (deckId == trackIdA) {
            cueRunningA = play;
        } else {
            cueRunningB = play;
        }
        audioEngine.onPlayPause(deckId, play);
        playButton(deckId).setSelected(play);
        if (play) {
            vjController.onPlaying(deckId);
        } else {
            vjController.onPaused(deckId);
        }
    }

    /**
     * The tempo slider's 0..1000 maps to a tempo of 1 ± the tempo rate set in the settings.
     */
    public void applyBpmPercent(long deckId, int bpmPercent, boolean resetBeatOrigin) {
        float tempoRate = getPrefs().getFloat("KET_TEMPO_RATE", 0.16f);
        applyTempo(deckId, 1 + (bpmPercent - 500) / 500.0 * tempoRate, resetBeatOrigin);
    }

    /** Shifts the deck's key by the pitch, leaving its tempo. */
    public void applyPitch(long deckId, int pitch) {
        audioEngine.onPitch(deckId, pitch);
    }

    private void applyTempo(long deckId, double tempo, boolean resetBeatOrigin) {
        tempos.put(deckId, tempo);
        audioEngine.setTempo(deckId, tempo, resetBeatOrigin);
    }

    /** Matches the deck's BPM to the other deck's. */
    private boolean syncToOtherDeck(long deckId) {
        long other = deckId == trackIdA ? trackIdB : trackIdA;
        if (!deckTracks.containsKey(deckId) || !deckTracks.containsKey(other)) {
            Toast.makeText(this, R.string.no_music, Toast.LENGTH_SHORT).show();
            return false;
        }
        audioEngine.syncBpm(deckId, audioEngine.getCurrentBpm(other));
        return true;
    }

    /** The SYNC button stays selected while the deck is synced; a second tap cancels the sync. */
    private void toggleSync(long deckId) {
        View button = deckId == trackIdA ? binding.syncTopA : binding.syncTopB;
        if (button.isSelected()) {
            audioEngine.cancelSync();
            button.setSelected(false);
        } else {
            button.setSelected(syncToOtherDeck(deckId));
        }
    }

    public boolean isSyncSelected() {
        return binding.syncTopA.isSelected() || binding.syncTopB.isSelected();
    }

    /**
     * The deck's CUE button: on a playing deck it goes back to the cue point and pauses; on a
     * paused deck it sets the cue point where the deck stands and plays from it while held.
     */
    public void onCueAction(long deckId, int action) {
        if (!deckTracks.containsKey(deckId)) {
            return;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (!audioEngine.isPlaying(deckId)) {
                cuePoints.put(deckId, audioEngine.getCurrentPosition(deckId));
                if (deckId == trackIdA) cueSetA = true; else cueSetB = true;
            }
            setCueRunning(deckId, !audioEngine.isPlaying(deckId));
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (deckId == trackIdA ? cueRunningA : cueRunningB)) {
            setCueRunning(deckId, false);
        }
    }

    /** The controller's play button: plays or pauses deck A where it stands. */
    public void setCueRunningA(boolean running) {
        setPlaying(trackIdA, running);
    }

    public void setCueRunningB(boolean running) {
        setPlaying(trackIdB, running);
    }

    /** A running cue plays the deck; when it stops, the deck pauses back on its cue point. */
    private void setCueRunning(long deckId, boolean running) {
        setPlaying(deckId, running);
        if (!running) {
            Double cue = cuePoints.get(deckId);
            audioEngine.seek(deckId, cue == null ? 0 : cue);
        }
    }

    /**
     * The deck's monitor (the deck in the headphones) on or off. The monitor may be locked: then
     * the unlock dialog comes instead.
     */
    public void toggleMonitor(long deckId) {
        if (UnlockManager.getInstance().showMonitorUnlockDialog(this)) {
            return;
        }
        View button = deckId == trackIdA ? binding.monitorA : binding.monitorB;
        boolean on = !button.isSelected();
        audioEngine.monitor(deckId, on);
        button.setSelected(on);
    }

    /** The big waveforms, or the small ones only; the switch offers the other size. */
    private void showBigWaves(boolean big) {
        updateWaveVisibility(trackIdA, big);
        updateWaveVisibility(trackIdB, big);
        binding.switchWaveBig.setVisibility(big ? View.GONE : View.VISIBLE);
        binding.switchWaveSmall.setVisibility(big ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the deck's big rolling waveform; a jog on the deck shows it. */
    public void updateWaveVisibility(long deckId, boolean big) {
        (deckId == trackIdA ? binding.rollFullWaveViewA : binding.rollFullWaveViewB).setVisibility(big ? View.VISIBLE : View.GONE);
    }

    /** The Bluetooth MIDI scan, once the scan is allowed (before Android 12 it needs location). */
    private void openBleScan() {
        Map<String, String> tips = new HashMap<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            tips.put(Manifest.permission.BLUETOOTH_SCAN, getHtmlLine(R.string.desc_bluetooth_scan));
            tips.put(Manifest.permission.BLUETOOTH_CONNECT, getHtmlLine(R.string.desc_bluetooth_connect));
        } else {
            tips.put(Manifest.permission.ACCESS_FINE_LOCATION, getHtmlLine(R.string.scan_blue_device_access_fine_location_permission_tip));
        }
        checkAndRequest(REQUEST_BLUETOOTH, tips, (requestCode, granted, denied, fromSystemDialog) -> {
            if (denied.isEmpty()) {
                new BleScanDialog(this, midiScan).show();
            }
        });
    }

    // ---------------------------------------------------------------- MIDI controller

    /**
     * The scan's state shows in the MIDI buttons' progress views. A connected controller drives
     * the decks through MidiEventHandler until it is detached.
     */
    private final ScanCallback midiScan = new ScanCallback() {
        @Override
        public void onScanStatusChanged(boolean status, boolean hasDevice) {
            binding.blueMidiProgress.setVisibility(status ? View.VISIBLE : View.GONE);
            binding.blueMidiTwoProgress.setVisibility(status ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice) {
        }

        @Override
        public void onInputAttached() {
            if (midiHandler == null) {
                midiHandler = new MidiEventHandler(MainActivity.this);
                BleMidiDeviceManager.getInstance().addDeckListener(midiHandler);
            }
            binding.blueMidi.setSelected(true);
            binding.blueMidiTwo.setSelected(true);
        }

        @Override
        public void onInputDetached() {
            BleMidiDeviceManager.getInstance().removeListener(midiHandler);
            midiHandler = null;
            binding.blueMidi.setSelected(false);
            binding.blueMidiTwo.setSelected(false);
        }
    };

    /** The MIDI buttons scan for a controller, or disconnect the one connected. */
    private void onBlueMidiClick() {
        if (midiHandler != null) {
            BleMidiDeviceManager.getInstance().disconnectDevice();
        } else {
            openBleScan();
        }
    }

    /** The play state each deck last showed on the controller, by deck id. */
    private final Map<Long, Boolean> playLeds = new HashMap<>();

    /** The controller's play light follows the deck: lit (2) while it plays, dark (0) otherwise. */
    private void updatePlayLed(long deckId) {
        boolean playing = audioEngine.isPlaying(deckId);
        if (!Boolean.valueOf(playing).equals(playLeds.put(deckId, playing))) {
            BleMidiDeviceManager.getInstance().onPlayStatus(deckId, playing ? 2 : 0);
        }
    }

    /** A controller's jog tick on the deck: offset ticks of the turn set at the jog's begin. */
    public void onJogTick(int offset, float degree, long deckId) {
        if (deckId == trackIdA) jogOffsetA += offset; else jogOffsetB += offset;
        audioEngine.jogTick(deckId, offset, true, degree, 0, audioEngine.isPlaying(deckId));
    }

    /** The controller's jog let go of the deck. */
    public void onJogEnd(double degree, long deckId) {
        if (deckId == trackIdA) isJogTouchingA = false; else isJogBoundA = false;
        audioEngine.jogTouchEnd(deckId, (float) degree, false);
    }

    /** The controller's sync for the deck: the SYNC button's tap. */
    public void applySyncTempo(long deckId) {
        toggleSync(deckId);
    }

    /**
     * A deck's tempo or volume slider. Each has its own listener: SampleVolView's VolListener is
     * one for all sliders and stays with the sample pads' volume.
     */
    private class DeckSlider implements SampleVolView.ProgressListener {
        private final long deckId;
        private final boolean tempo;

        DeckSlider(long deckId, boolean tempo) {
            this.deckId = deckId;
            this.tempo = tempo;
        }

        @Override
        public String onFormatProgress(SampleVolView slider, float volume, int bpmProgress, boolean fromUser) {
            if (tempo) {
                applyBpmPercent(deckId, bpmProgress, false);
            } else {
                audioEngine.onVol(deckId, (int) volume);
            }
            return null;
        }

        @Override
        public void onTouchDown(SampleVolView slider) {
        }

        @Override
        public void onTouchUp(SampleVolView slider) {
        }
    }

    /** Mic mode: once the microphone is allowed, the engine's input is open while the mic FX dialog is. */
    private void openMicrophone() {
        Map<String, String> tips = new HashMap<>();
        tips.put(Manifest.permission.RECORD_AUDIO, getHtmlLines(com.lordavia.userdatacollection.core.R.string.udc_label_record_audio,
                com.lordavia.userdatacollection.core.R.string.udc_desc_record_audio));
        checkAndRequest(REQUEST_MICROPHONE, tips, (requestCode, granted, denied, fromSystemDialog) -> {
            if (!granted.contains(Manifest.permission.RECORD_AUDIO)) return;
            audioEngine.initAudioIO(true);
            audioEngine.openInputMIC(true, false);
            new MicrophoneEffectDialog(this, audioEngine, () -> audioEngine.initAudioIO(false)).show();
        });
    }

    /** The disc's BPM ring nudges the deck's tempo. */
    private class TempoNudge implements DiscView.BpmEditListener {
        private final long deckId;

        TempoNudge(long deckId) {
            this.deckId = deckId;
        }

        @Override
        public void onBpmChanged(double change) {
            Double tempo = tempos.get(deckId);
            applyTempo(deckId, (tempo == null ? 1 : tempo) + change, false);
        }

        @Override
        public void onRotateStart() {
        }

        @Override
        public void onRotateEnd() {
        }

        @Override
        public void onTopTap() {
            syncToOtherDeck(deckId);
        }
    }

    /**
     * Dragging the rolling waveform jogs the deck: one jog tick is one millisecond, and a playing
     * deck scratches.
     */
    private class Jog implements RotatView.RotationListener {
        private final long deckId;

        Jog(long deckId) {
            this.deckId = deckId;
        }

        @Override
        public void onRotationStart(View view, float value) {
            jogPositions.put(deckId, (double) value * 10);
            audioEngine.jogTouchBegin(deckId, 1800, 0, 0);
            vjController.saveState(deckId);
        }

        @Override
        public void onRotation(View view, float value) {
            Double last = jogPositions.get(deckId);
            double position = value * 10.0;
            int ticks = (int) (position - (last == null ? position : last));
            audioEngine.jogTick(deckId, ticks, true, (float) position, 0, audioEngine.isPlaying(deckId));
            jogPositions.put(deckId, position);
        }

        @Override
        public void onRotationEnd(View view, float value) {
            onRotation(view, value);
            audioEngine.jogTouchEnd(deckId, value * 10, false);
            vjController.seekTo(deckId, audioEngine.getCurrentPosition(deckId));
            vjController.resumeIfWasPlaying(deckId);
        }
    }

    // ---------------------------------------------------------------- loops and cues

    @Override
    public boolean canStartLoop(long deckId) {
        return deckTracks.containsKey(deckId) && audioEngine.isPlaying(deckId);
    }

    @Override
    public void resetLoop(long deckId) {
        loopStates.put(deckId, false);
    }

    /** The loop switch repeats the whole track at its end. */
    @Override
    public void setLoopEnabled(long deckId, boolean enabled) {
        audioEngine.setLoop(deckId, enabled);
    }

    @Override
    public void setLoopBeat(long deckId, int beat, boolean smooth) {
        audioEngine.loop(deckId, beat, smooth, false);
        loopStates.put(deckId, true);
    }

    @Override
    public boolean isCueAllowed(long trackId) {
        return deckTracks.containsKey(trackId);
    }

    @Override
    public boolean isPlaying(long trackId) {
        return audioEngine.isPlaying(trackId);
    }

    /** Jumps to the cue and plays from it. */
    @Override
    public void onCueStart(long trackId, boolean playNow, Double pos) {
        if (pos != null) {
            audioEngine.seek(trackId, pos);
            vjController.seekTo(trackId, pos);
        }
        if (playNow && !audioEngine.isPlaying(trackId)) {
            setPlaying(trackId, true);
        }
    }

    /** Releasing a cue that started a paused deck pauses it again. */
    @Override
    public void onCueRelease(long trackId, boolean resumePlay) {
        if (!resumePlay && audioEngine.isPlaying(trackId)) {
            setPlaying(trackId, false);
        }
    }

    // ---------------------------------------------------------------- recording

    /**
     * Starts recording the mix, or brings back the record controls while recording. The record
     * feature may be locked: then the unlock dialog comes instead.
     */
    public void toggleRecording(boolean fromUser) {
        if (fromUser && UnlockManager.getInstance().showRecordUnlockDialog(this)) {
            return;
        }
        if (!recording) {
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            if (!audioEngine.record(name, AppDirs.getRecordTempDir() + File.separator + name)) {
                Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            recording = true;
            recordPaused = false;
            recordStartTime = System.currentTimeMillis();
            recordPausedTime = 0;
            binding.record.setSelected(true);
            BleMidiDeviceManager.getInstance().onPlayPauseStatus(2);
        } else if (recordPaused) {
            audioEngine.resumeRecord();
            recordPausedTime += System.currentTimeMillis() - recordPauseStart;
            recordPaused = false;
        }
        new RecordControlDialog(this, new RecordControlDialog.RecordControlListener() {
            @Override
            public void onPause() {
                audioEngine.pauseRecord();
                recordPaused = true;
                recordPauseStart = System.currentTimeMillis();
            }

            @Override
            public void onComplete() {
                audioEngine.stopRecord();
                askRecordName();
            }
        }, recordStartTime, recordPausedTime).show();
    }

    /**
     * Saves the stopped recording under the name the user gives, or drops it. Each saved recording
     * counts one use of the record feature, whose free uses the unlock dialog then extends.
     */
    private void askRecordName() {
        recording = false;
        binding.record.setSelected(false);
        BleMidiDeviceManager.getInstance().onPlayPauseStatus(0);
        SaveFileDialog dialog = new SaveFileDialog(this, getResources(), null);
        dialog.setSaveFileListener(new SaveFileDialog.SaveFileListener() {
            @Override
            public void onSave(String name, boolean fadeIn) {
                cutDialog = new AdProgressDialog(MainActivity.this);
                cutDialog.show();
                File target = new File(AppDirs.getRecordTempDir(), name);
                audioEngine.saveRecord(path -> {
                    if (path == null) {
                        cutDialog.dismiss();
                        Toast.makeText(MainActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        UnlockManager.getInstance().resetRecordUnlock();
                        MyApp.getExecutor().execute(new UriResolveTask(MainActivity.this, path, false));
                    }
                }, target.getPath());
            }

            @Override
            public void onCancel() {
                audioEngine.cancelRecord();
            }
        });
        dialog.show();
    }

    /** Offers the saved recording, now in the media store, for sharing. */
    public void showShareDialog(Uri uri, String path) {
        ShareDialogFragment.createAudioInstance(String.valueOf(uri), true).show(getSupportFragmentManager(), ShareDialogFragment.TAG);
    }

    // ---------------------------------------------------------------- FX unlocks and tips

    /** Shows a tip in a bubble pointing at the anchor. */
    public void showTipBubble(int textRes, View anchor, BubbleStyle.ArrowDirection direction, int offset) {
        binding.tips.setText(textRes);
        binding.bubbleLayout.setArrowDirection(direction);
        binding.bubbleLayout.setArrowTo(anchor);
        binding.bubbleLayout.setVisibility(View.VISIBLE);
        binding.btnOk.setOnClickListener(v -> binding.bubbleLayout.setVisibility(View.GONE));
    }

    /** Reloads the FX lists, whose locks follow the points and unlocks. */
    public void refreshScores() {
        fxPanelA.reloadLockItems();
        fxPanelB.reloadLockItems();
    }

    /**
     * An FX or VJ unlock, or a new user or VIP state, changes which effects the FX lists and the
     * VJ list lock.
     */
    private final BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshScores();
            vjController.refreshPlayList();
        }
    };

    /** After an FX was bought with points. */
    public void refreshScoreData(boolean fxChanged, boolean isAE) {
        if (fxChanged) {
            refreshScores();
        }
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
            for (BaseWaveFormView wave : waveViews(playerId)) {
                wave.reset();
            }
            // Each track keeps its own hot cues.
            CuePanel cues = playerId == trackIdA ? cuePanelA : cuePanelB;
            cues.reset();
            cues.setCueKeyPrefix(path + "_");
            cues.loadCues();
            cuePoints.remove(playerId);
            if (playerId == trackIdA) cueSetA = cueRunningA = false; else cueSetB = cueRunningB = false;
            toEngine(playerId, path, true);
            // A track's own video (.mp4) is its deck's visual; others get the default video.
            vjController.setSource(playerId, path);
            if (playerId == playOnOpen) {
                playOnOpen = 0;
                togglePlay(playerId);
            }
        } else if (event == Engine.PlayerEvent.OpenFailed) {
            loadingTracks.remove(playerId);
            deckTracks.remove(playerId);
            showDeckEmpty(playerId);
            Toast.makeText(this, R.string.load_music_error, Toast.LENGTH_SHORT).show();
        } else if (event == Engine.PlayerEvent.EOF) {
            setPlaying(playerId, false);
            long other = playerId == trackIdA ? trackIdB : trackIdA;
            if (playList != null && listCued == other) {
                togglePlay(other);
                listCued = loadNextOfList(playerId) ? playerId : 0;
            }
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
        // A sync sets the tempo inside the engine; the disc's nudge goes on from there.
        tempos.put(playerId, tempo);
        onBpmChanged(playerId, audioEngine.getCurrentBpm(playerId));
    }

    @Override
    public void onAnalyzerCompleted(long playerId, float startMs, int beatGridEvery256thBeat, char[] beatGridEveryBeat, char[] gridBeatOriginsMs) {
        double bpm = audioEngine.getBpm(playerId);
        (playerId == trackIdA ? discViewA : discViewB).setBPM(bpm);
        (playerId == trackIdA ? binding.waveViewA : binding.waveViewB).setSamples(beatGridEveryBeat);
        (playerId == trackIdA ? binding.rollWaveViewA : binding.rollWaveViewB).setWaveform(beatGridEveryBeat,
                gridBeatOriginsMs, startMs, bpm, audioEngine.getDurationMs(playerId));
        (playerId == trackIdA ? binding.rollFullWaveViewA : binding.rollFullWaveViewB).setWaveform(beatGridEveryBeat,
                gridBeatOriginsMs, startMs, bpm, audioEngine.getDurationMs(playerId));
    }

    private void showDeckEmpty(long deckId) {
        titleView(deckId).setText(R.string.no_music);
        timeView(deckId).setText(formatTime(0) + " / " + formatTime(0));
        (deckId == trackIdA ? discViewA : discViewB).setBPM(0);
        playButton(deckId).setSelected(false);
    }

    private void updateDeckTime(long deckId) {
        if (!deckTracks.containsKey(deckId)) {
            return;
        }
        long duration = audioEngine.getDurationMs(deckId);
        double position = audioEngine.getDisplayPositionMs(deckId);
        timeView(deckId).setText(formatTime((long) position) + " / " + formatTime(duration));
        for (BaseWaveFormView wave : waveViews(deckId)) {
            wave.setPlayPosition(position);
        }
        playButton(deckId).setSelected(audioEngine.isPlaying(deckId));
    }

    /** The deck's whole-track waveform and its rolling waveforms, small and big. */
    private BaseWaveFormView[] waveViews(long deckId) {
        return deckId == trackIdA ? new BaseWaveFormView[]{binding.waveViewA, binding.rollWaveViewA, binding.rollFullWaveViewA}
                : new BaseWaveFormView[]{binding.waveViewB, binding.rollWaveViewB, binding.rollFullWaveViewB};
    }

    static String formatTime(long ms) {
        return TimeFormatter.formatSecondsClock(Math.max(0, ms));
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

    /** Back on the DJ screen asks before leaving the app: the exit dialog. */
    @Override
    public void onBackPressed() {
        ExitDialogFragment.newInstance().show(getSupportFragmentManager(), "ExitDialogFragment");
    }

    @Override
    protected void onStart() {
        super.onStart();
        vjController.onStartAfterN();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        vjController.onStartBeforeN();
    }

    @Override
    protected void onPause() {
        paused = true;
        vjController.onStopBeforeN();
        super.onPause();
    }

    @Override
    protected void onStop() {
        vjController.onStopAfterN();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BleMidiDeviceManager.getInstance().removeListener(midiHandler);
        BroadcastHelper.unregister(lockReceiver);
        uiHandler.removeCallbacks(positionTicker);
        vjController.destroy();
        audioEngine.unRegisterPlayerEvent(trackIdA, this);
        audioEngine.unRegisterPlayerEvent(trackIdB, this);
        super.onDestroy();
    }
}
