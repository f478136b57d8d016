/*
 * Robolectric tests of the app's start: the consent dialog on first start, and a generated track
 * loading onto deck A and playing. The file also holds two helpers the other test classes import:
 * pick() hands a track to the DJ screen as the audio picker's result would, and awaitText() waits
 * in real time for a view's text, because the engine reports from its own thread.
 */
package com.lordavia.audiofitplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.common.act.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The start: consent on first start, then the DJ screen loading and playing a track. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Takes, and removes, the next intent the application started; null when nothing was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartAsksConsentThenLaterStartsGoStraightToTheDjScreen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        // While consent is open nothing has been started.
        assertNull(nextStarted());

        consent.findViewById(com.lordavia.userdatacollection.core.R.id.btn_confirm).performClick();
        // Runs the work the confirm posted, which starts the DJ screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Clears the recorded dialogs so the null check below is not satisfied by the earlier
        // dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Consent given once is not asked again.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pickedTrackLoadsOnDeckAAndPlays() throws Exception {
        // 8 seconds at 120 bpm, named so the deck title reads Deep House.
        File track = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Deep House.wav"), 120, 8);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(main, MainActivity.REQUEST_AUDIO_A, track.getPath());
        TextView title = main.findViewById(R.id.tvTitleA);
        awaitText(title, "Deep House");
        TextView time = main.findViewById(R.id.timeA);
        // A loaded deck shows position over length as mm:ss, here 0 of 8 seconds.
        assertEquals("00:00 / 00:08", time.getText().toString());

        main.findViewById(R.id.playBtnA).performClick();
        // 3100 ms of looper time leaves a margin, so the display reads 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("00:03 / 00:08", time.getText().toString());
        assertTrue(main.isTrackPlaying(main.trackIdA));
    }

    /** What the audio picker hands back. */
    static void pick(Activity main, int requestCode, String path) {
        // The path travels under the DJ screen's result extra with RESULT_OK, the shape a real
        // pick has.
        Intent data = new Intent().putExtra(MainActivity.EXTRA_RESULT_AUDIO_PATH, path);
        // callOnActivityResult delivers the result directly; no picker activity is started.
        shadowOf(main).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    /** The engine reports from its own polling thread, so wait in real time for the event. */
    static void awaitText(TextView view, String text) throws InterruptedException {
        // Up to 50 tries of 100 ms, about 5 s, each followed by a looper run that delivers what
        // the engine posted; it stops as soon as the text matches.
        for (int i = 0; i < 50 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the last text shown when 5 s pass without a match.
        assertEquals(text, view.getText().toString());
    }
}
