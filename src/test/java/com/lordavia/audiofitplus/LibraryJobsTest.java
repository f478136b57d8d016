/*
 * Robolectric tests that drive the DJ screen through its audio picker and the related screens
 * reached from Settings, checking that a track chosen in the media library ends up loaded, playing
 * or saved. Each test builds a fresh MainActivity, taps a deck's add button, builds the picker
 * from the intent captured for a result, works it through text-matching helpers, then hands its
 * result back with finish. openPicker stores the captured request in a field that finish reads, so
 * finish must follow the openPicker call for the same picker. Lists load off the main thread, so
 * the helpers sleep in real time while pumping the main looper. Two tests run ffmpeg as an outside
 * process to make OGG files.
 */
package com.lordavia.audiofitplus;

import static com.lordavia.audiofitplus.StartTest.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.acts.AudioToMVActivity;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.CropImageActivity;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.acts.SettingActivity;
import com.lordavia.audiofitplus.acts.VideoListActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;
import backend.MusicArea;
import host.media.MediaStoreProvider;

/** The media library's jobs, from the DJ screen's decks through the audio picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp-port")
public class LibraryJobsTest {
    /**
     * Recreated before every test, so no deck state carries over between tests.
     */
    private MainActivity main;
    /**
     * The for-result start captured by the latest openPicker; finish answers it, and later calls
     * overwrite it.
     */
    private ShadowActivity.IntentForResult request;

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class; the hot-track test calls it again to reach the MusicArea
        // it points at a folder.
        BackendServer.startLocal();
    }

    @Before
    public void openDjScreen() {
        // setup() runs create, start and resume, so the deck views exist before a test looks them
        // up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the deck's add button and opens the picker that it starts for a result. */
    private AudiosAct openPicker(int addButton) {
        main.findViewById(addButton).performClick();
        // Takes the start out of the shadow's queue, so each click is read once and the next call
        // sees the next start.
        request = shadowOf(main).getNextStartedActivityForResult();
        // Built from the deck's own intent, so the picker gets whatever extras that deck put in
        // it.
        return Robolectric.buildActivity(AudiosAct.class, request.intent).setup().get();
    }

    /** Hands the finished picker's result back to the DJ screen, as the system does. */
    private void finish(Activity picker) {
        // The picker must have finished itself first; its result code and intent are what it set
        // before finishing.
        assertTrue(picker.isFinishing());
        // receiveResult matches request.intent to the earlier start and delivers the result to the
        // DJ screen's onActivityResult.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits (lists load off the main thread) for a shown text, then taps the row or button holding it. */
    static void tap(View root, String text) throws InterruptedException {
        View view = await(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Runs the work the click posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this text, waited for. */
    static View await(View root, String text) throws InterruptedException {
        View view = null;
        // Up to 100 rounds, each sleeping 100 ms and moving the looper clock 100 ms, so about ten
        // seconds at most; the assignment in the condition ends the loop on the first match.
        for (int i = 0; i < 100 && (view = find(root, text)) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails with "no " plus the text, naming what never showed up.
        assertTrue("no " + text, view != null);
        return view;
    }

    /** The list row showing this text. */
    static View row(View root, String text) throws InterruptedException {
        View view = await(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View find(View view, String text) {
        // Hidden views and everything under them are skipped, so a text in a tab that is not shown
        // never matches.
        if (!view.isShown()) return null;
        // The whole text must equal the given string; a partial match such as "Club" inside "Club
        // Mix" does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first in child order, so the first visible match wins.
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
        // About 8000 ms, within 100 ms either way.
        assertEquals(8000, main.audioEngine.getDurationMs(main.trackIdA), 100);
    }

    @Test
    public void demoRowPreviewsAndASecondTapStopsIt() throws Exception {
        AudiosAct picker = openPicker(R.id.addMusicA);
        row(picker.getWindow().getDecorView(), "Club").findViewById(R.id.playOrPause).performClick();
        // Moves the looper clock a second so the player has time to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(picker.getMediaPlayer().isPlaying());
        // Between 7995 and 8095 ms.
        assertEquals(8045, picker.getMediaPlayer().getDuration(), 50);
        row(picker.getWindow().getDecorView(), "Club").findViewById(R.id.playOrPause).performClick();
        // The second tap releases the preview player, and the getter then returns null.
        assertNull(picker.getMediaPlayer());
    }

    @Test
    public void hotTrackAsksForUnlockingThenPlaysOnTheDeck() throws Exception {
        // The folder holds a style folder named House inside hot, which the hot tab lists as a
        // style.
        File style = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hot/House");
        assertTrue(style.mkdirs());
        Tracks.clicks(new File(style, "Groove.wav"), 124, 6);
        // The area gets the hot folder, the parent of House, so House appears as a style and
        // Groove as its track.
        BackendServer.startLocal().area(MusicArea.class).setFolder(style.getParentFile());

        AudiosAct picker = openPicker(R.id.addMusicB);
        picker.findViewById(R.id.hot_audio_ll).performClick();
        tap(picker.getWindow().getDecorView(), "House");
        tap(picker.getWindow().getDecorView(), "Groove");
        // A locked track opens the unlock dialog instead of returning to the deck.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipUnlockDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Unlocked by points or an ad (the area of those screens): the unlock lasts 24 h.
        new MusicListDao().updateHotLock("House/Groove.wav");
        // Now unlocked, the same tap selects the track and finishes the picker.
        tap(picker.getWindow().getDecorView(), "Groove");
        finish(picker);
        awaitText(main.findViewById(R.id.tvTitleB), "Groove");
        main.findViewById(R.id.playBtnB).performClick();
        // The play button on deck B starts the track the picker returned.
        assertTrue(main.isTrackPlaying(main.trackIdB));
    }

    @Test
    public void savedRingShowsInTheRingtoneTab() throws Exception {
        File ring = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Bell.wav"), 100, 3);
        // As XunFeiWebActivity saves a ring: artist "ring", folder "lordavia_ring".
        FileUtils.insertAudioFromFile(ring, RuntimeEnvironment.getApplication(), "ring", "lordavia_ring");

        AudiosAct picker = openPicker(R.id.addMusicA);
        // Switches the picker to its ringtone tab.
        tap(picker.getWindow().getDecorView(), "Ringtone");
        tap(picker.getWindow().getDecorView(), "Bell.wav");
        finish(picker);
        // The deck shows the title without its ".wav" ending.
        awaitText(main.findViewById(R.id.tvTitleA), "Bell");
    }

    @Test
    public void oggConvertsAndLoads() throws Exception {
        File wav = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Loop.wav"), 120, 4);
        File ogg = new File(wav.getParent(), "Loop.ogg");
        // ffmpeg must be found on the path and exit with 0; -y lets it overwrite an older
        // Loop.ogg.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", wav.getPath(), ogg.getPath()).start().waitFor());
        // Registering the file makes the local list show it.
        MediaStoreProvider.addFile(ogg);

        AudiosAct picker = openPicker(R.id.addMusicA);
        picker.findViewById(R.id.local_rl).performClick();
        tap(picker.getWindow().getDecorView(), "Loop.ogg");
        // Confirms the selection in the dialog the OGG tap opened.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker.getString(R.string.ok));
        // Conversion runs off the main thread; this waits up to about ten seconds of real time for
        // the picker to finish.
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        finish(picker);
        // The converted file's path comes back in the picker's result extra.
        String wavName = new File(shadowOf(picker).getResultIntent().getStringExtra(MainActivity.EXTRA_RESULT_AUDIO_PATH)).getName();
        assertTrue(wavName.startsWith("Loop_") && wavName.endsWith(".wav"));
        // The deck title is the file name with its last four characters, ".wav", removed.
        awaitText(main.findViewById(R.id.tvTitleA), wavName.substring(0, wavName.length() - 4));
    }

    @Test
    public void aTrackWithoutADisplayNameHidesNoOtherTrack() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MediaStoreProvider.addFile(Tracks.clicks(new File(dir, "Older.wav"), 120, 3));
        ContentValues nameless = new ContentValues();
        // The row has a path but no display name.
        nameless.put(MediaStore.MediaColumns.DATA, Tracks.clicks(new File(dir, "Newer.wav"), 120, 3).getPath());
        // DATE_ADDED is in seconds; this puts the nameless row a minute after now, so it is the
        // newest.
        nameless.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + 60);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, nameless);

        AudiosAct picker = openPicker(R.id.addMusicA);
        picker.findViewById(R.id.local_rl).performClick();
        // Passes as long as Older.wav is still listed next to the nameless row.
        await(picker.getWindow().getDecorView(), "Older.wav");
    }

    @Test
    public void playlistGetsTracksLosesOneAndPlaysAsAListOnTheDecks() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MediaStoreProvider.addFile(Tracks.clicks(new File(dir, "One.wav"), 120, 3));
        MediaStoreProvider.addFile(Tracks.clicks(new File(dir, "Two.wav"), 120, 3));
        File ogg = new File(dir, "Three.ogg");
        // t.wav is only a source; the list gets its OGG copy, Three.ogg.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-i", Tracks.clicks(new File(dir, "t.wav"), 120, 3).getPath(), ogg.getPath()).start().waitFor());
        MediaStoreProvider.addFile(ogg);

        AudiosAct picker = openPicker(R.id.addMusicA);
        View root = picker.getWindow().getDecorView();
        picker.findViewById(R.id.playlist_ll).performClick();
        // The add-list menu item opens a dialog asking for the new playlist's name.
        shadowOf(picker).clickMenuItem(R.id.action_add_list);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.filename)).setText("Party");
        name.findViewById(R.id.butOK).performClick();
        tap(root, "Party");
        // Adding songs starts a second picker for a result, taken from the queue below.
        picker.findViewById(R.id.audio_add).performClick();

        // The songs are checked in the local list; the OGG is converted when it is checked.
        ShadowActivity.IntentForResult add = shadowOf(picker).getNextStartedActivityForResult();
        AudiosAct adder = Robolectric.buildActivity(AudiosAct.class, add.intent).setup().get();
        adder.findViewById(R.id.local_rl).performClick();
        for (String song : new String[]{"One.wav", "Two.wav", "Three.ogg"}) {
            // Checks each of the three rows by its select button.
            row(adder.getWindow().getDecorView(), song).findViewById(R.id.rbSelect).performClick();
        }
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), adder.getString(R.string.ok));
        Dialog converting = ShadowDialog.getLatestDialog();
        // Waits, up to about ten seconds, while the converting dialog is still shown.
        for (int i = 0; i < 100 && converting.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The finish menu item ends the adder with the checked songs as its result.
        shadowOf(adder).clickMenuItem(R.id.action_finish);
        assertTrue(adder.isFinishing());
        // Hands the adder's result to the playlist screen, which adds the songs.
        shadowOf(picker).receiveResult(add.intent, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());

        // Editing (the list's settings button) lets rows be dragged: Three is moved above Two as
        // ItemTouchHelper moves a row under the finger, and leaving editing saves the order.
        RecyclerView songs = picker.findViewById(R.id.rv_listAudio);
        // The order starts as One, Two, Three, so Two is at position 1.
        assertEquals(1, songs.getChildAdapterPosition(row(songs, "Two.wav")));
        picker.findViewById(R.id.list_setting).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Field helperCallback = ItemTouchHelper.class.getDeclaredField("mCallback");
        helperCallback.setAccessible(true);
        // The helper is the RecyclerView's first item decoration; its callback sits in a private
        // field read by reflection, so this relies on that field's name.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) helperCallback.get(songs.getItemDecorationAt(0));
        assertTrue(drag.isLongPressDragEnabled());
        RecyclerView.ViewHolder three = songs.findViewHolderForAdapterPosition(2);
        // Moving position 2 onto position 1 gives One, Three, Two.
        drag.onMove(songs, three, songs.findViewHolderForAdapterPosition(1));
        // clearView ends the drag as if the finger were lifted.
        drag.clearView(songs, three);
        picker.findViewById(R.id.list_setting).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After saving, Two has moved to position 2.
        assertEquals(2, songs.getChildAdapterPosition(row(songs, "Two.wav")));
        row(songs, "One.wav").findViewById(R.id.more).performClick();
        // The row's more menu and its confirm button remove One from the playlist.
        ShadowDialog.getLatestDialog().findViewById(R.id.butOK).performClick();
        // The playlist row now counts two songs.
        await(picker.findViewById(R.id.rv_audioList), "2 " + picker.getString(R.string.audio_count));
        assertEquals(2, songs.getAdapter().getItemCount());
        // Plays the whole list and finishes the picker with it as the result.
        picker.findViewById(R.id.list_play).performClick();
        finish(picker);

        // The first plays on the deck that asked, the next waits on the other deck and takes over.
        awaitText(main.findViewById(R.id.tvTitleB), "Two");
        assertTrue(main.isTrackPlaying(main.trackIdA));
        // Three was converted, so deck A's title starts with "Three_".
        assertTrue(((TextView) main.findViewById(R.id.tvTitleA)).getText().toString().startsWith("Three_"));
        // Up to 50 rounds of 200 ms of looper time each, ten seconds in all, for deck B to take
        // over.
        for (int i = 0; i < 50 && !main.isTrackPlaying(main.trackIdB); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(main.isTrackPlaying(main.trackIdB));
    }

    @Test
    public void setPhoneRingingMakesTheTrackTheRingtone() throws Exception {
        File song = Tracks.clicks(new File(RuntimeEnvironment.getApplication().getCacheDir(), "Tune.wav"), 120, 2);
        // addFile returns the new media row's URI, checked against the ringtone below.
        Uri track = MediaStoreProvider.addFile(song);

        // Browse mode, from Settings: the row's more menu sets the track as the phone's ringtone.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_audios).performClick();
        // Settings opens the picker with a plain start, not for a result, which puts it in browse
        // mode.
        AudiosAct audios = Robolectric.buildActivity(AudiosAct.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        audios.findViewById(R.id.system_audio_ll).performClick();
        audios.findViewById(R.id.local_rl).performClick();
        row(audios.getWindow().getDecorView(), "Tune.wav").findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.butSetPhoneRinging).performClick();

        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(audios, RingtoneManager.TYPE_RINGTONE);
        // Both URIs must end in the same row id.
        assertEquals(track.getLastPathSegment(), ringtone.getLastPathSegment());
        // The chosen ringtone's row must be marked as a ringtone and point at the same file.
        try (Cursor row = audios.getContentResolver().query(ringtone, new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            assertEquals(song.getAbsolutePath(), row.getString(1));
        }
    }

    /** Waits in real time (the work runs off the main thread) while the condition holds. */
    private static void awaitWhile(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 100 ms each, about thirty seconds, stopping as soon as the condition
        // turns false.
        for (int i = 0; i < 300 && condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void imageAndTrackMakeAVideoThatTheVideoListShowsAndDeletes() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MediaStoreProvider.addFile(Tracks.clicks(new File(dir, "Song.wav"), 120, 2));
        File image = new File(dir, "cover.png");
        // A 1280 by 720 red image, written below as a PNG for the gallery result.
        Bitmap red = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granted ahead of time so the screens ask for no permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.READ_PHONE_STATE);

        // Browse mode, from Settings: the row's more menu saves the track as a video.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_audios).performClick();
        AudiosAct audios = Robolectric.buildActivity(AudiosAct.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        audios.findViewById(R.id.system_audio_ll).performClick();
        audios.findViewById(R.id.local_rl).performClick();
        row(audios.getWindow().getDecorView(), "Song.wav").findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.butSaveAsVideo).performClick();
        AudioToMVActivity mv = Robolectric.buildActivity(AudioToMVActivity.class, shadowOf(audios).getNextStartedActivity()).setup().get();

        // The image: picked from the gallery, then cropped.
        mv.findViewById(R.id.ibSwitchImage).performClick();
        // Chooses the gallery option, which starts a pick for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.but2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(mv).getNextStartedActivityForResult();
        // Answers the pick with the PNG's file URI, which starts the crop for a result.
        shadowOf(mv).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadowOf(mv).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop buttons appear only once the image has loaded.
        awaitWhile(() -> !cropper.findViewById(R.id.buttonLayout).isShown());
        cropper.findViewById(R.id.buttonYes).performClick();
        awaitWhile(() -> !cropper.isFinishing());
        // The crop's result goes back to the video screen before saving.
        shadowOf(mv).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        mv.findViewById(R.id.butSave).performClick();
        TextView saved = mv.findViewById(R.id.tvFileName);
        // Saving is done once the file-name text is not empty.
        awaitWhile(() -> saved.getText().length() == 0);
        // The text holds a label line and then the saved file's path.
        String[] lines = saved.getText().toString().split("\n");
        assertEquals(mv.getString(R.string.save_to), lines[0]);

        settings.findViewById(R.id.tv_videos).performClick();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The video list's row is found by the saved file's name, and its delete button is tapped.
        row(list.getWindow().getDecorView(), new File(lines[1]).getName()).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.butOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirmed delete, the list is empty.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.audioListView)).getAdapter().getItemCount());
    }
}
