/*
 * Robolectric tests that connect a BLE MIDI controller from the DJ screen and check what its
 * messages do to the decks, the engine and the audio picker. Before each test, connect() sets the
 * device property, grants the Bluetooth permissions, taps the MIDI button and taps the device's
 * row in the scan dialog, so every test starts connected. close() runs the lifecycle down and
 * clears the property. Messages enter through send(), which hands hex bytes to the provider's
 * input and then runs the main looper, so assertions after it see their effects. Tracks are
 * generated click WAVs loaded through StartTest.pick and awaitText.
 */
package com.lordavia.audiofitplus;

import static com.lordavia.audiofitplus.StartTest.awaitText;
import static com.lordavia.audiofitplus.StartTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.engine.ShadowEngine;
import com.lordavia.audiofitplus.widget.BleScanDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import jp.kshoji.blemidi.central.BleMidiCentralProvider;

/** The PS068 controller (the stand-in device) connected from the DJ screen drives the decks. */
@RunWith(RobolectricTestRunner.class)
public class MidiJobsTest {
    /**
     * Kept so close() can run the lifecycle down, and so the picker tests can pause and resume the
     * DJ screen around the picker activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void connect() {
        // System properties are JVM-wide, so this is set before the activity is built and cleared
        // again in close().
        System.setProperty("blemidi.device", "PS068");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // setup() takes the activity through create, start and resume before the MIDI button is
        // tapped.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.blueMidi).performClick();
        // Runs the work the tap posted, so the scan dialog exists before getLatestDialog() reads
        // it.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BleScanDialog);
        // While the scan dialog is up, the progress indicator beside the MIDI button shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.blueMidiProgressIng).getVisibility());
        // click() returns false when no view in the dialog shows the device name, which fails the
        // setup here.
        assertTrue(click(dialog.getWindow().getDecorView(), "PS068"));
        idle(0);
        // Picking the device dismisses the scan dialog once the posted work has run.
        assertFalse(dialog.isShowing());
    }

    @After
    public void close() {
        // Pause, stop and destroy in that order, as Android would when the screen goes away.
        controller.pause().stop().destroy();
        System.clearProperty("blemidi.device");
    }

    /**
     * idleFor advances the main looper's clock by ms and runs every task that falls due; with 0 it
     * runs only tasks already due, without moving time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The controller sends a message (hex bytes); the app gets it on the main looper. */
    private static void send(String hex) {
        // input() is null once disconnected (see the first test), so this must only run while
        // connected.
        BleMidiCentralProvider.input().receive(hex);
        idle(0);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; it clicks that
     * label's parent, the row holding it, and returns what performClick returns, or false when
     * nothing matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return ((View) view.getParent()).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private void loadDeckA() throws Exception {
        // Default track: 16 seconds at 120 bpm, long enough that a few seconds of play never
        // reaches its end.
        loadDeckA("Midi", 16);
    }

    private void loadDeckA(String name, int seconds) throws Exception {
        // The file goes into the app's cache dir as name + ".wav"; at 120 bpm it clicks every 0.5
        // s.
        File track = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".wav"), 120, seconds);
        pick(main, MainActivity.REQUEST_AUDIO_A, track.getPath());
        // The deck's title shows the file name without its extension, so the test waits for the
        // bare name.
        awaitText(main.findViewById(R.id.tvTitleA), name);
        // Runs what the load posted before the test goes on.
        idle(0);
    }

    @Test
    public void theScanDialogConnectsAndTheMidiButtonDisconnects() {
        // After connect() the MIDI button is selected and the progress indicator is gone.
        assertTrue(main.findViewById(R.id.blueMidi).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.blueMidiProgressIng).getVisibility());
        // A second tap on the same button disconnects.
        main.findViewById(R.id.blueMidi).performClick();
        idle(0);
        assertFalse(main.findViewById(R.id.blueMidi).isSelected());
        // Disconnecting drops the provider's input, which is why it reads null here.
        assertEquals(null, BleMidiCentralProvider.input());
    }

    @Test
    public void afterAScreenPlayThePlayNotePausesWhereTheDeckStandsAndPlaysOnFromThere() throws Exception {
        loadDeckA();
        main.findViewById(R.id.playBtnA).performClick();
        // Three seconds of looper time with the deck playing.
        idle(3000);
        // The same message pauses here and resumes below, so one note toggles play.
        send("80 4A 00");
        assertFalse(main.audioEngine.isPlaying(main.trackIdA));
        assertFalse(main.findViewById(R.id.playBtnA).isSelected());
        // The pause keeps the position: 3000 ms of play, within 100 ms either way.
        assertEquals(3000, main.audioEngine.getCurrentPosition(main.trackIdA), 100);
        send("80 4A 00");
        assertTrue(main.audioEngine.isPlaying(main.trackIdA));
        assertTrue(main.findViewById(R.id.playBtnA).isSelected());
        // Resuming starts from the same position, not from the start.
        assertEquals(3000, main.audioEngine.getCurrentPosition(main.trackIdA), 100);
    }

    @Test
    public void afterTheNotePlayedATrackToItsEndOneNotePlaysTheNextTrackOnThatDeck() throws Exception {
        // A 2-second track started by the note alone, with no screen tap first.
        loadDeckA("Tone", 2);
        send("80 4A 00");
        // 3000 ms is past the track's 2-second end, so the deck has stopped by itself.
        idle(3000);
        assertFalse(main.audioEngine.isPlaying(main.trackIdA));
        // Loading a new 16-second track onto the same deck; one note must then play it.
        loadDeckA();
        send("80 4A 00");
        assertTrue(main.audioEngine.isPlaying(main.trackIdA));
        assertTrue(main.findViewById(R.id.playBtnA).isSelected());
    }

    @Test
    public void theJogScratchesAndReleases() throws Exception {
        loadDeckA();
        main.findViewById(R.id.playBtnA).performClick();
        idle(3000);
        double before = main.audioEngine.getCurrentPosition(main.trackIdA);
        // Touching the jog sets the deck's touch flag.
        send("90 4D 7F");
        assertTrue(main.isJogTouchingA);
        // The two moves add up to 2 × 63 × 6000 = 756,000 ticks, and 756,000 / 2,160,000 of 1800
        // ms is 630 ms back, checked within 30 ms.
        send("B0 19 3F");
        send("B0 19 3F");
        // Two ticks of 63 back at 6000 jog ticks each, of a 1800 ms turn of 2,160,000 ticks (the
        // deck plays on meanwhile).
        assertEquals(before - 630, main.audioEngine.getCurrentPosition(main.trackIdA), 30);
        // The release message alone does not clear the flag; the stillness timeout below does.
        send("80 4D 00");
        // The protocol ends the touch once the wheel has been still for 100 ms.
        Thread.sleep(300);
        // 300 ms of real time is three times the 100 ms stillness; idle(0) then delivers what that
        // posted to the main looper.
        idle(0);
        assertFalse(main.isJogTouchingA);
    }

    @Test
    public void theCrossfaderMovesTheEnginesCrossfader() {
        // The lowest value puts the engine's crossfader at 0.
        send("B0 17 00");
        assertEquals(0, ShadowEngine.crossfader());
        // 0x7F is 127, the highest value, and it maps to 1000, so the range 0..127 spans 0..1000.
        send("B0 17 7F");
        assertEquals(1000, ShadowEngine.crossfader());
    }

    @Test
    public void aHotCueSetOnScreenLightsItsLed() throws Exception {
        loadDeckA();
        View cue1 = main.findViewById(R.id.cue_view_a).findViewById(R.id.cue1);
        // One timestamp serves both events, so down and up form a plain tap at (1, 1).
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, 1, 1, 0);
            cue1.dispatchTouchEvent(e);
            // Each obtained event is recycled after dispatch.
            e.recycle();
        }
        // The provider's output keeps what was sent, so the LED message for the cue can be looked
        // up in it.
        assertTrue(BleMidiCentralProvider.output().sent.contains("90 18 7F"));
    }

    @Test
    public void theBrowseKnobMovesThePickersFocusAndPicks() throws Exception {
        // Deck A's load button opens the audio picker for the controller.
        send("80 40 00");
        // Deck A's load message starts the audio picker; it is taken from the shadow's queue of
        // started activities.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertTrue(picker.getBooleanExtra("EXTRA_IS_MIDI_SELECT", false));
        // The DJ screen is paused as it would be with the picker in front.
        controller.pause();
        AudiosAct audios = Robolectric.buildActivity(AudiosAct.class, picker).setup().get();
        // Lets the picker finish its posted setup before messages reach it.
        idle(0);
        // A browse-knob turn moves focus in the picker's list.
        send("B0 1A 01");
        assertTrue(audios.findViewById(R.id.local_rl).isFocused());
        // The same load message, sent again while the picker is open, picks the focused entry.
        send("80 40 00");
        assertTrue(audios.findViewById(R.id.local_tv).isSelected());
        // Resumed so close() can pause, stop and destroy from the resumed state.
        controller.resume();
    }

    @Test
    public void closingThePickerWithinASecondKeepsTheControllerWorking() {
        send("80 40 00");
        Intent picker = shadowOf(main).getNextStartedActivity();
        controller.pause();
        // The picker is built and destroyed at once, with no message sent to it.
        Robolectric.buildActivity(AudiosAct.class, picker).setup().pause().stop().destroy();
        controller.resume();
        // One second of looper time after the picker closes.
        idle(1000);
        send("B0 17 7F");
        // A crossfader message still reaches the engine, so the controller kept working.
        assertEquals(1000, ShadowEngine.crossfader());
    }
}
