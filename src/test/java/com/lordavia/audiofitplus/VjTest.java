/*
 * Robolectric tests of the VJ controller dialog, opened from the main screen's VJ button while
 * deck A plays a generated clicks WAV. The setup method loads and plays the track, opens the
 * dialog and keeps both the activity and the dialog in fields for every test. The tests cover four
 * cases: a chosen visual reading the playing deck's audio level, a muted video background
 * following play and pause, deck B's own video taking over and following its jog, and a locked
 * visual opening an unlock dialog. The main looper's clock moves only through idle, and awaitVideo
 * mixes real sleeps with looper time.
 */
package com.lordavia.audiofitplus;

import static com.lordavia.audiofitplus.StartTest.awaitText;
import static com.lordavia.audiofitplus.StartTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.visualizer.ParticleVisualizer;
import com.lordavia.audiofitplus.widget.VipUnlockDialog;
import com.lordavia.common.widget.VjControllerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** VJ visuals opened from the DJ screen while deck A plays a click track. */
@RunWith(RobolectricTestRunner.class)
public class VjTest {
    private MainActivity main;
    private VjControllerDialog vj;

    @Before
    public void playDeckAAndOpenVj() throws Exception {
        // setup() drives the activity through create, start and resume, so its views exist for the
        // clicks below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File track = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Clicks.wav"), 120, 16);
        pick(main, MainActivity.REQUEST_AUDIO_A, track.getPath());
        // Deck A is played only once its title shows the loaded track's name.
        awaitText(main.findViewById(R.id.tvTitleA), "Clicks");
        main.findViewById(R.id.playBtnA).performClick();
        main.findViewById(R.id.btnVJ).performClick();
        // Runs the tasks already due on the main looper, so the dialog opened by the click can be
        // fetched as the latest dialog.
        idle(0);
        vj = (VjControllerDialog) ShadowDialog.getLatestDialog();
        assertTrue(vj.isShowing());
    }

    private static void idle(long ms) {
        // The main looper's clock moves ahead by ms and the tasks due in that span run. With 0,
        // only the tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pickedSketchRunsOnThePlayingDecksWave() {
        Spinner visuals = vj.findViewById(R.id.fxType);
        // The visual is chosen by its title, because its position depends on what else the list
        // holds.
        visuals.setSelection(position(visuals, R.string.vj_particle_visulization));
        idle(500);
        // The visual's fragment is found in the vj_root container and its private sketch is read
        // by reflection.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.vj_root);
        ParticleVisualizer sketch = ReflectionHelpers.getField(shown, "sketch");
        // The deck's clicks come every 500 ms: over a second of frames the sketch hears some.
        float heard = 0;
        // 60 steps of 16 ms cover 960 ms, which spans about two clicks at the 500 ms spacing.
        for (int i = 0; i < 60; i++) {
            idle(16);
            heard += (float) ReflectionHelpers.getField(sketch, "level");
        }
        assertTrue(sketch.frameCount > 60);
        // Passes if at least one sampled level was above zero.
        assertTrue(heard > 0);
    }

    /** The video loads on ExoPlayer's own threads: wait in real time while the clock runs. */
    private Player awaitVideo() throws InterruptedException {
        Player video = ((StyledPlayerView) main.findViewById(R.id.player_view)).getPlayer();
        // Waits at most 100 rounds, about 10 s of both real and looper time. The player is
        // returned even if it never got ready, so the caller's assertions then fail.
        for (int i = 0; i < 100 && video.getPlaybackState() != Player.STATE_READY; i++) {
            // The sleep gives the player's threads real time to work. The idle then runs on the
            // main looper whatever they posted.
            Thread.sleep(100);
            idle(100);
        }
        return video;
    }

    /** The registry keeps the decks' own videos listed first, so visuals are found by title. */
    private int position(Spinner visuals, int title) {
        for (int i = 0; i < visuals.getCount(); i++) {
            // Each spinner item is a Map, compared by its "title" entry with the resource string.
            if (main.getString(title).equals(((Map<?, ?>) visuals.getItemAtPosition(i)).get("title"))) return i;
        }
        // Fails the test with the missing title as its message.
        throw new AssertionError(main.getString(title));
    }

    private static void touch(View v, int action, float x) {
        // The event has down and event times of 0, the given x, a fixed y of 10 and no meta state.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void videoBackgroundPlaysMutedAndFollowsThePlayPause() throws Exception {
        Player video = awaitVideo();
        // A volume of exactly 0 means the background plays muted.
        assertEquals(0f, video.getVolume(), 0);
        assertTrue(video.isPlaying());
        // A second click on deck A's play button pauses the deck, and the video must stop asking
        // to play.
        main.findViewById(R.id.playBtnA).performClick();
        assertFalse(video.getPlayWhenReady());
    }

    @Test
    public void deckBsOwnVideoTakesOverWhenItPlaysAndSeeksWithItsJog() throws Exception {
        File clip = Tracks.video(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Clip.mp4"), 8);
        pick(main, MainActivity.REQUEST_AUDIO_B, clip.getPath());
        awaitText(main.findViewById(R.id.tvTitleB), "Clip");
        // Deck A is paused before deck B starts, so deck B is the only deck playing.
        main.findViewById(R.id.playBtnA).performClick();
        main.findViewById(R.id.playBtnB).performClick();
        Player video = awaitVideo();
        assertEquals(clip.getPath(), video.getCurrentMediaItem().localConfiguration.uri.getPath());
        View wave = main.findViewById(R.id.rollWaveViewB);
        // The drag goes from x 300 to x 250 on deck B's wave, a 50 px jog.
        touch(wave, MotionEvent.ACTION_DOWN, 300);
        touch(wave, MotionEvent.ACTION_MOVE, 250);
        touch(wave, MotionEvent.ACTION_UP, 250);
        // The video's position must lie within 30 ms of deck B's position in the audio engine
        // after the jog.
        assertEquals(main.audioEngine.getCurrentPosition(main.trackIdB), video.getCurrentPosition(), 30);
        assertTrue(video.getPlayWhenReady());
    }

    @Test
    public void lockedVisualAsksForUnlocking() {
        Spinner visuals = vj.findViewById(R.id.fxType);
        // The current choice is kept so the test can check that it comes back.
        int selected = visuals.getSelectedItemPosition();
        visuals.setSelection(position(visuals, R.string.vj_dance_ring));
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipUnlockDialog);
        // The spinner goes back to the choice held before the locked visual was picked.
        assertEquals(selected, visuals.getSelectedItemPosition());
    }
}
