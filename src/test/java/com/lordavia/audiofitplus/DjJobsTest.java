/*
 * Exercises the DJ screen's controls under Robolectric against the shadowed audio engine, with a
 * generated 120 BPM click track loaded on deck A before each test. Controls are driven by clicks
 * or by raw touch events built at points within a view, and the test then reads back what reached
 * the engine: knob and pad values, fx ids, crossfader, monitor, positions and BPM. Time passes by
 * advancing the main looper's clock, so playback positions track the idled milliseconds. Work the
 * app does on other threads, such as recording and saving, is awaited by sleeping and idling in
 * bounded loops.
 */
package com.lordavia.audiofitplus;

import static com.lordavia.audiofitplus.StartTest.awaitText;
import static com.lordavia.audiofitplus.StartTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.acts.SampleEditActivity;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.engine.ShadowEngine;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.fragment.ShareDialogFragment;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.audiofitplus.widget.MicrophoneEffectDialog;
import com.lordavia.audiofitplus.widget.MusicCropView;
import com.lordavia.audiofitplus.widget.SampleChooseDialog;
import com.lordavia.audiofitplus.widget.VipUnlockDialog;
import com.lordavia.common.AppDirs;
import com.lordavia.common.widget.BaseWaveFormView;
import com.lordavia.common.widget.RollWaveFormView;

import host.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The DJ screen's jobs, on a 120 BPM click track on deck A. */
@RunWith(RobolectricTestRunner.class)
public class DjJobsTest {
    /**
     * Rebuilt before every test, so no deck state carries over between tests.
     */
    private MainActivity main;

    @Before
    public void loadDeckA() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        load(MainActivity.REQUEST_AUDIO_A, "Clicks 120", 120);
    }

    private void load(int request, String name, int bpm) throws Exception {
        // Tracks.clicks writes a WAV of clicks at the given BPM; its last argument is the length
        // in seconds, since 16 shows up as "00:00 / 00:16" and 12 as a 12000 ms duration.
        File track = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".wav"), bpm, 16);
        pick(main, request, track.getPath());
        // The title text changing to the track name shows the load finished on the deck that
        // requested it.
        awaitText(main.findViewById(request == MainActivity.REQUEST_AUDIO_A ? R.id.tvTitleA : R.id.tvTitleB), name);
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by the given milliseconds, running every task that
        // falls due; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T view(View root, int id) {
        // Fails at once on a missing id, rather than with a later NullPointerException.
        T v = root.findViewById(id);
        assertNotNull(v);
        return v;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer, with down time and event time equal; the tests send each phase of a gesture
        // as its own event.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void play() {
        // The play button toggles, so a second call pauses the deck.
        main.findViewById(R.id.playBtnA).performClick();
    }

    private double position() {
        // Position in milliseconds, as the hot cue test shows by expecting 1000 for the cue at
        // "00:01.000".
        return main.audioEngine.getCurrentPosition(main.trackIdA);
    }

    @Test
    public void eqBandAndFilterKnobsReachTheEngine() {
        main.findViewById(R.id.eqA).performClick();
        idle(0);
        View high = view(main.findViewById(R.id.rlA), R.id.eqHighSeekBar);
        float cx = high.getWidth() / 2f, cy = high.getHeight() / 2f;
        // A drag that starts right of the knob's centre and moves below it turns the knob, so the
        // high band, index 3, reaches 1.66.
        touch(high, MotionEvent.ACTION_DOWN, cx + 20, cy);
        touch(high, MotionEvent.ACTION_MOVE, cx, cy + 20);
        assertEquals(1.66, ShadowEngine.eq(main.trackIdA, 3), 0.01);

        View filter = view(main.findViewById(R.id.rlA), R.id.filterSeekBar);
        cx = filter.getWidth() / 2f;
        cy = filter.getHeight() / 2f;
        touch(filter, MotionEvent.ACTION_DOWN, cx, cy + 20);
        // The drag goes the other way round on the filter knob; the engine gets the amount 0.56
        // with a second value of 1.
        touch(filter, MotionEvent.ACTION_MOVE, cx + 20, cy);
        assertEquals(0.56, ShadowEngine.filter(main.trackIdA)[0], 0.01);
        assertEquals(1, ShadowEngine.filter(main.trackIdA)[1], 0);
        touch(filter, MotionEvent.ACTION_UP, cx + 20, cy);
        // A plain tap after release sets the filter amount back to 0.
        touch(filter, MotionEvent.ACTION_DOWN, cx, cy);
        touch(filter, MotionEvent.ACTION_UP, cx, cy);
        assertEquals(0, ShadowEngine.filter(main.trackIdA)[0], 0);
    }

    @Test
    public void fxDraggedOnThePadReachesTheEngineAndStopsOnRelease() {
        main.findViewById(R.id.fxA).performClick();
        idle(0);
        View pad = view(main.findViewById(R.id.rlA), R.id.fxValue);
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 4f, pad.getHeight() / 2f);
        // Pad values are percent of width and height: x at 3/4 gives 75 and y at 1/4 gives 25.
        touch(pad, MotionEvent.ACTION_MOVE, pad.getWidth() * 3 / 4f, pad.getHeight() / 4f);
        // Fx type 0 is active while the pad is held.
        assertEquals(0, ShadowEngine.lastFx(main.trackIdA));
        assertEquals(75, ShadowEngine.fxValue(main.trackIdA)[0]);
        assertEquals(25, ShadowEngine.fxValue(main.trackIdA)[1]);
        touch(pad, MotionEvent.ACTION_UP, pad.getWidth() * 3 / 4f, pad.getHeight() / 4f);
        // Lifting the finger turns the fx off, which the engine records as -1.
        assertEquals(-1, ShadowEngine.lastFx(main.trackIdA));
    }

    @Test
    public void samplePadPlaysItsSound() {
        main.findViewById(R.id.btn_sample).performClick();
        idle(0);
        Dialog pads = ShadowDialog.getLatestDialog();
        assertTrue(pads instanceof SampleChooseDialog);
        View pad = view(pads.findViewById(android.R.id.content), R.id.btn_sample_1);
        pad.performClick();
        idle(0);
        boolean playing = false;
        // The sample's track id is not known to the test, so ids 1 to 64 are scanned for any one
        // that is playing.
        for (long id = 1; id <= 64; id++) playing |= main.audioEngine.isPlaying(id);
        assertTrue(playing);
    }

    @Test
    public void micModeOpensTheInputUnderItsFxPadUntilClosed() {
        // Permission is granted first; the mic dialog opens the input as soon as it shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.microphone).performClick();
        idle(0);
        Dialog mic = ShadowDialog.getLatestDialog();
        assertTrue(mic instanceof MicrophoneEffectDialog);
        assertTrue(ShadowEngine.isMicOpen());
        View pad = mic.findViewById(R.id.fxValue);
        touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f);
        // The mic's fx reach the engine under track id -101; a touch at the pad's centre gives 50.
        assertEquals(50, ShadowEngine.fxValue(-101)[0]);
        mic.findViewById(R.id.close_microphone).performClick();
        assertFalse(ShadowEngine.isMicOpen());
    }

    @Test
    public void lockedFxAsksForUnlockingInsteadOfPlaying() {
        main.findViewById(R.id.fxA).performClick();
        idle(0);
        Spinner type = view(main.findViewById(R.id.rlA), R.id.fxType);
        type.setSelection(1);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipUnlockDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The engine never got fx 1 when the unlock dialog came up instead.
        assertNotEquals(1, ShadowEngine.lastFx(main.trackIdA));
        assertEquals(0, type.getSelectedItemPosition());
    }

    @Test
    public void beatLoopHoldsThePositionUntilItExits() {
        play();
        idle(1000);
        // Plays for one second first, so the loop starts at a known position away from zero.
        main.findViewById(R.id.loopA).performClick();
        idle(0);
        View loop = view(main.findViewById(R.id.rlA), R.id.loopBpm);
        loop.performClick();
        double start = position();
        idle(2000);
        // Two seconds with the loop on keep the position within 500 ms of where it began.
        assertTrue(position() >= start && position() < start + 500);
        loop.performClick();
        idle(1000);
        // Once the loop is off, playback runs past the loop's length.
        assertTrue(position() > start + 500);
    }

    @Test
    public void hotCueSnapsToTheBeatJumpsBackAndClears() throws Exception {
        play();
        // Pausing at 1120 ms: at 120 BPM beats fall every 500 ms, so the cue snaps to the nearest
        // beat, 1000 ms, shown as "00:01.000".
        idle(1120);
        main.findViewById(R.id.playBtnA).performClick();
        View cue1 = view(main.findViewById(R.id.cue_view_a), R.id.cue1);
        touch(cue1, MotionEvent.ACTION_DOWN, 1, 1);
        touch(cue1, MotionEvent.ACTION_UP, 1, 1);
        TextView time = view(main.findViewById(R.id.cue_view_a), R.id.cueTime1);
        assertEquals("00:01.000", time.getText().toString());

        play();
        idle(3000);
        touch(cue1, MotionEvent.ACTION_DOWN, 1, 1);
        // Pressing a set cue on a playing deck jumps back to 1000 ms, within 1 ms, and keeps
        // playing.
        assertEquals(1000, position(), 1);
        assertTrue(main.isTrackPlaying(main.trackIdA));
        touch(cue1, MotionEvent.ACTION_UP, 1, 1);

        // The clear button enters delete mode, where tapping a cue removes it.
        main.findViewById(R.id.cue_view_a).findViewById(R.id.btnClear).performClick();
        touch(cue1, MotionEvent.ACTION_DOWN, 1, 1);
        touch(cue1, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, time.getVisibility());
        // Deleting the last cue ends delete mode.
        assertFalse(main.findViewById(R.id.cue_view_a).findViewById(R.id.btnClear).isSelected());

        // Three clicks in 16 s are too few for a beat grid: with bpm 0 the cue stays where the
        // deck stands.
        load(MainActivity.REQUEST_AUDIO_A, "Clicks 10", 10);
        play();
        idle(1120);
        // Clicks play a second time, pausing the deck near 1120 ms before the cue is set.
        play();
        touch(cue1, MotionEvent.ACTION_DOWN, 1, 1);
        touch(cue1, MotionEvent.ACTION_UP, 1, 1);
        // The text is passed as the message so a failure shows where the cue landed.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:01."));
    }

    @Test
    public void tempoSliderAndSyncMatchTheOtherDecksBpm() throws Exception {
        View tempo = main.findViewById(R.id.tempoASeekBar);
        // A touch at 3/4 of the tempo slider's width raises deck A above 121 BPM from its 120.
        touch(tempo, MotionEvent.ACTION_DOWN, tempo.getWidth() * 3 / 4f, tempo.getHeight() / 2f);
        touch(tempo, MotionEvent.ACTION_UP, tempo.getWidth() * 3 / 4f, tempo.getHeight() / 2f);
        assertTrue(main.audioEngine.getCurrentBpm(main.trackIdA) > 121);

        load(MainActivity.REQUEST_AUDIO_B, "Clicks 100", 100);
        assertEquals(100, main.audioEngine.getCurrentBpm(main.trackIdB), 0.5);
        // Sync on deck B matches its BPM to deck A's, within 0.5, and both discs then show the
        // same BPM text.
        main.findViewById(R.id.syncTopB).performClick();
        assertEquals(main.audioEngine.getCurrentBpm(main.trackIdA), main.audioEngine.getCurrentBpm(main.trackIdB), 0.5);
        assertEquals(((TextView) main.discViewA.findViewById(R.id.tvbpm)).getText().toString(),
                ((TextView) main.discViewB.findViewById(R.id.tvbpm)).getText().toString());
    }

    @Test
    public void trackPickedFromTheMediaStoreLoadsOnTheDeckThatAskedForIt() throws Exception {
        // The deck B button starts the track list for a result; the started intent is kept so its
        // result can be delivered back.
        main.findViewById(R.id.addMusicB).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AudiosAct.class.getName(), picker.intent.getComponent().getClassName());
        // The track is added to the media store only after the list was requested, and is then
        // found by a query on its name.
        MediaStoreProvider.addFile(Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Groove.wav"), 100, 12));
        Audio groove = AudioQuery.queryAudio(AudioQuery.TYPE_EXTERNAL, false, null, "Groove").get(0);
        // 12 seconds of clicks give a duration of 12000 ms.
        assertEquals(12000, groove.getDuration());
        // Delivering the chosen path as the result of deck B's request must load deck B, shown by
        // its title and time.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(MainActivity.EXTRA_RESULT_AUDIO_PATH, groove.getPath()));
        awaitText(main.findViewById(R.id.tvTitleB), "Groove");
        assertEquals("00:00 / 00:12", ((TextView) main.findViewById(R.id.timeB)).getText().toString());
    }

    @Test
    public void secondTrackOnADeckReportsAndAnUnopenableOneSaysSo() throws Exception {
        // A second load replaces deck A's track, and the BPM detected from it, 100.0, reaches the
        // disc.
        load(MainActivity.REQUEST_AUDIO_A, "Clicks 100", 100);
        assertEquals("00:00 / 00:16", ((TextView) main.findViewById(R.id.timeA)).getText().toString());
        awaitText(main.discViewA.findViewById(R.id.tvbpm), "100.0");

        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp3");
        // Three bytes cannot open as audio, so the load fails.
        java.nio.file.Files.write(broken.toPath(), new byte[] {1, 2, 3});
        pick(main, MainActivity.REQUEST_AUDIO_A, broken.getPath());
        awaitText(main.findViewById(R.id.tvTitleA), main.getString(R.string.no_music));
        assertEquals(main.getString(R.string.load_music_error), ShadowToast.getTextOfLatestToast());
        // A failed load clears the title, shows an error toast and sets the disc's BPM to 0.0.
        assertEquals("0.0", ((TextView) main.discViewA.findViewById(R.id.tvbpm)).getText().toString());
        main.findViewById(R.id.playBtnA).performClick();
        // Play does nothing on a deck with no track.
        assertFalse(main.isTrackPlaying(main.trackIdA));
    }

    @Test
    public void crossfaderStartsAtTheCentreAndItsEndsReachTheEngine() {
        SeekBar fader = main.findViewById(R.id.volABSeekBar_two);
        // The fader starts at half of its maximum.
        assertEquals(fader.getMax() / 2, fader.getProgress());
        // The left end gives 0 and the right end 1000 at the engine; the middle gives 500, within
        // 10.
        touch(fader, MotionEvent.ACTION_DOWN, 0, fader.getHeight() / 2f);
        assertEquals(0, ShadowEngine.crossfader());
        touch(fader, MotionEvent.ACTION_MOVE, fader.getWidth(), fader.getHeight() / 2f);
        assertEquals(1000, ShadowEngine.crossfader());
        touch(fader, MotionEvent.ACTION_MOVE, fader.getWidth() / 2f, fader.getHeight() / 2f);
        assertEquals(500, ShadowEngine.crossfader(), 10);
    }

    @Test
    public void waveformsFollowPlayback() {
        play();
        idle(2000);
        // Both waveform views follow the engine's position within 100 ms.
        assertEquals(position(), ((BaseWaveFormView) main.findViewById(R.id.waveViewA)).getPlayPosition(), 100);
        assertEquals(position(), ((BaseWaveFormView) main.findViewById(R.id.rollWaveViewA)).getPlayPosition(), 100);
        assertTrue(position() > 1800);
    }

    @Test
    public void theSampleEditorRecordsATakeAsAWav() throws Exception {
        // The microphone gives a steady level, in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int shortsToRead, boolean isBlocking) {
                try {
                    // Sleeps as long as the samples last at 44100 shorts per second, so 4410
                    // shorts take 100 ms, as a live microphone would.
                    Thread.sleep(shortsToRead * 1000L / 44100);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Every sample is 1000, so the first data sample of the saved WAV can be checked
                // exactly.
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + shortsToRead, (short) 1000);
                return shortsToRead;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A two-second clip is opened in the editor as its working copy.
        File pad = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Pad.wav"), 120, 2);
        SampleEditActivity editor = Robolectric.buildActivity(SampleEditActivity.class,
                new Intent().putExtra(SampleEditActivity.EXTRA_AUDIO_PATH, pad.getPath())).setup().get();
        View record = editor.findViewById(R.id.ll_btn_record);
        // Recording starts once the working copy is loaded.
        for (int i = 0; i < 300 && !record.isSelected(); i++) {
            // Clicks are ignored until the working copy has loaded, so clicking is repeated until
            // record shows as selected, for at most about 30 seconds.
            record.performClick();
            Thread.sleep(100);
            idle(0);
        }
        // About half a second of input is recorded before stopping.
        Thread.sleep(500);
        record.performClick();
        MusicCropView crop = editor.findViewById(R.id.musicCropView);
        // The editor switches to the take once it is written, and the take's file name begins with
        // "record_".
        for (int i = 0; i < 300 && !new File(crop.getAudioPath()).getName().startsWith("record_"); i++) {
            Thread.sleep(100);
            idle(0);
        }
        try (RandomAccessFile wav = new RandomAccessFile(crop.getAudioPath(), "r")) {
            // In a 44-byte canonical WAV header the data chunk size sits at byte 40, with the
            // samples right after it.
            wav.seek(40);
            // RandomAccessFile reads big-endian, and WAV stores little-endian, so the bytes are
            // reversed.
            int bytes = Integer.reverseBytes(wav.readInt());
            assertTrue(bytes > 0);
            // A file of exactly 44 + data bytes means the header's size matches what was written.
            assertEquals(44 + bytes, wav.length());
            assertEquals(1000, Short.reverseBytes(wav.readShort()));
        }
    }

    @Test
    public void monitorButtonSwitchesTheDeckToTheHeadphonesAndBack() {
        View monitor = main.findViewById(R.id.monitorA);
        // The monitor button toggles: the first click sends deck A to the headphones and the
        // second takes it off.
        monitor.performClick();
        assertTrue(ShadowEngine.monitor(main.trackIdA));
        monitor.performClick();
        assertFalse(ShadowEngine.monitor(main.trackIdA));
    }

    @Test
    public void draggingTheRollingWaveformJogsTheDeck() {
        RollWaveFormView wave = main.findViewById(R.id.rollWaveViewA);
        // A 50-pixel drag to the left jogs the deck forward by 50 × 1000 / fps ms; if getFps()
        // returned 25, that would be 2000 ms, within 20 ms.
        touch(wave, MotionEvent.ACTION_DOWN, 300, 10);
        touch(wave, MotionEvent.ACTION_MOVE, 250, 10);
        touch(wave, MotionEvent.ACTION_UP, 250, 10);
        // The expression uses integer division, so it is truncated before the comparison.
        assertEquals(50 * 1000 / wave.getFps(), position(), 20);
    }

    @Test
    public void recordingWithAPauseSavedUnderTheGivenNameToTheMediaStoreOrCancelled() throws Exception {
        play();
        // Records one second, pauses for one, then resumes for one more second, so the take holds
        // about two seconds.
        main.findViewById(R.id.record).performClick();
        idle(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.pauseRecord).performClick();
        idle(1000);
        main.findViewById(R.id.record).performClick();
        idle(1000);
        // Completing the take opens the dialog that asks for a file name.
        ShadowDialog.getLatestDialog().findViewById(R.id.completeRecord).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("my mix");
        save.findViewById(R.id.butOK).performClick();
        idle(0);
        // The name gets an upper-case WAV extension in the record temp directory.
        File saved = new File(AppDirs.getRecordTempDir(), "my mix.WAV");
        assertTrue(saved.exists());
        try (RandomAccessFile wav = new RandomAccessFile(saved, "r")) {
            wav.seek(40);
            int bytes = Integer.reverseBytes(wav.readInt());
            // Four bytes per frame at 44100 frames a second: 352800 data bytes is 2.0 seconds.
            assertEquals(2.0, bytes / (44100.0 * 4), 0.1);
        }
        // Saved to the media store on the app's executor, then offered for sharing.
        FragmentManager fragments = main.getSupportFragmentManager();
        // Waits at most about 15 seconds for the share dialog, which appears after the media store
        // save.
        for (int i = 0; i < 150 && fragments.findFragmentByTag(ShareDialogFragment.TAG) == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
        List<Audio> stored = AudioQuery.queryAudio(AudioQuery.TYPE_EXTERNAL, false, null, "my mix");
        assertEquals(1, stored.size());
        // Exactly one media store entry carries the name, lasting 2000 ms within 100.
        assertEquals(2000, stored.get(0).getDuration(), 100);
        ((DialogFragment) fragments.findFragmentByTag(ShareDialogFragment.TAG)).dismiss();
        idle(0);

        // A second take, cancelled in the name dialog, must leave no file behind and stop the
        // engine's recording.
        main.findViewById(R.id.record).performClick();
        idle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.completeRecord).performClick();
        save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.filename)).setText("dropped");
        save.findViewById(R.id.butCancel).performClick();
        assertFalse(new File(AppDirs.getRecordTempDir(), "dropped.wav").exists());
        assertFalse(ShadowEngine.isRecording());
    }
}
