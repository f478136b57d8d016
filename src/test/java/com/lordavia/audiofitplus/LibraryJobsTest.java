package com.lordavia.audiofitplus;

import static com.lordavia.audiofitplus.StartTest.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.db.MusicListDao;
import com.lordavia.audiofitplus.widget.VipUnlockDialog;
import com.lordavia.commonapi.util.FileUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;
import backend.MusicArea;
import host.media.MediaStoreProvider;

/** The media library's jobs, from the DJ screen's decks through the audio picker. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    private MainActivity main;
    private ShadowActivity.IntentForResult request;

    @BeforeClass
    public static void startServer() {
        BackendServer.startLocal();
    }

    @Before
    public void openDjScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the deck's add button and opens the picker that it starts for a result. */
    private AudiosAct openPicker(int addButton) {
        main.findViewById(addButton).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(AudiosAct.class, request.intent).setup().get();
    }

    /** Hands the finished picker's result back to the DJ screen, as the system does. */
    private void finish(Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits (lists load off the main thread) for a shown text, then taps the row or button holding it. */
    static void tap(View root, String text) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 50 && (view = find(root, text)) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("no " + text, view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void demoTrackLoadsOnADeck() throws Exception {
        AudiosAct picker = openPicker(R.id.addMusicA);
        tap(picker.getWindow().getDecorView(), "Club");
        finish(picker);
        awaitText(main.findViewById(R.id.tvTitleA), "Club");
        assertEquals(8000, main.audioEngine.getDurationMs(main.trackIdA), 100);
    }

    @Test
    public void hotTrackAsksForUnlockingThenPlaysOnTheDeck() throws Exception {
        File style = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hot/House");
        assertTrue(style.mkdirs());
        Tracks.clicks(new File(style, "Groove.wav"), 124, 6);
        BackendServer.startLocal().area(MusicArea.class).setFolder(style.getParentFile());

        AudiosAct picker = openPicker(R.id.addMusicB);
        picker.findViewById(R.id.hot_audio_ll).performClick();
        tap(picker.getWindow().getDecorView(), "House");
        tap(picker.getWindow().getDecorView(), "Groove");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipUnlockDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Unlocked by points or an ad (the area of those screens): the unlock lasts 24 h.
        new MusicListDao().updateHotLock("House/Groove.wav");
        tap(picker.getWindow().getDecorView(), "Groove");
        finish(picker);
        awaitText(main.findViewById(R.id.tvTitleB), "Groove");
        main.findViewById(R.id.playBtnB).performClick();
        assertTrue(main.isTrackPlaying(main.trackIdB));
    }

    @Test
    public void savedRingShowsInTheRingtoneTab() throws Exception {
        File ring = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Bell.wav"), 100, 3);
        // As XunFeiWebActivity saves a ring: artist "ring", folder "lordavia_ring".
        FileUtils.insertAudioFromFile(ring, RuntimeEnvironment.getApplication(), "ring", "lordavia_ring");

        AudiosAct picker = openPicker(R.id.addMusicA);
        tap(picker.getWindow().getDecorView(), "Ringtone");
        tap(picker.getWindow().getDecorView(), "Bell.wav");
        finish(picker);
        awaitText(main.findViewById(R.id.tvTitleA), "Bell");
    }

    @Test
    public void oggConvertsAndLoads() throws Exception {
        File wav = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Loop.wav"), 120, 4);
        File ogg = new File(wav.getParent(), "Loop.ogg");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", wav.getPath(), ogg.getPath()).start().waitFor());
        MediaStoreProvider.addFile(ogg);

        AudiosAct picker = openPicker(R.id.addMusicA);
        picker.findViewById(R.id.local_rl).performClick();
        tap(picker.getWindow().getDecorView(), "Loop.ogg");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker.getString(R.string.ok));
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        finish(picker);
        String wavName = new File(shadowOf(picker).getResultIntent().getStringExtra(MainActivity.EXTRA_RESULT_AUDIO_PATH)).getName();
        assertTrue(wavName.startsWith("Loop_") && wavName.endsWith(".wav"));
        awaitText(main.findViewById(R.id.tvTitleA), wavName.substring(0, wavName.length() - 4));
    }
}
