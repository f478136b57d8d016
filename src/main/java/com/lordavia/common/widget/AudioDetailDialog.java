/*
 * Shows a dialog for one audio item, identified by a Uri, with in-dialog playback and a seek bar.
 * It also offers actions to set the item as the ringtone, share it, delete it, or open it in the
 * video screen. The constructor resolves an optional file path, then initViews builds the layout
 * and creates a player. The player's progress and state callbacks drive the seek bar, the elapsed
 * and remaining time labels and the play icon. The seek bar works on a 0 to 1000 scale, which the
 * progress callback and the seek handler convert to and from the player's duration, and onStop
 * detaches the progress callback and releases the player.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudioToMVActivity;
import com.lordavia.audiofitplus.audioplayer.impl.LordaViaMediaPlayer;
import com.lordavia.audiofitplus.fragment.ShareDialogFragment;
import com.lordavia.audiofitplus.utils.ButtonUtils;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.TimeFormatter;

import java.io.File;

import audio.AudioPlayer;
import playback.PlaybackState;

public class AudioDetailDialog extends Dialog implements View.OnClickListener, BaseActivity.PermissionCallback {
    /**
     * MODE_SAVED hides the success label and the playback row; any other value, MODE_PLAYBACK
     * included, shows both.
     */
    public static final int MODE_PLAYBACK = 1;
    public static final int MODE_SAVED = 2;

    private TextView currentTimeView;
    private TextView audioTimeView;
    private ImageButton playButton;

    private SeekBar progressBar;
    private Uri uri;
    private AudioPlayer player;
    // 是否是播放模式
    private int mode = MODE_PLAYBACK;

    private BaseActivity activity;
    private File file;
    /**
     * Stays -1 until the first progress callback caches the player's duration; setAsRingtone asks
     * the player directly while it is still -1.
     */
    private int duration = -1;
    /**
     * May stay null, so every call through it is guarded.
     */
    @Nullable
    private AudioDetailListener listener;


    public AudioDetailDialog(BaseActivity activity, int mode, Uri uri, @Nullable String filePath) {
        this(activity, mode, uri, filePath, null);
    }

    public AudioDetailDialog(BaseActivity activity, int mode, Uri uri, @Nullable String filePath, @Nullable AudioDetailListener listener) {
        this(activity, R.style.default_dialog, mode, uri, filePath, listener);

    }

    /**
     * Keeps the file only when the path names an existing file; otherwise the name label and the
     * ringtone path come from uri.getPath(). initViews runs last because it reads file, mode and
     * uri.
     */
    public AudioDetailDialog(BaseActivity activity,
                             int themeResId, int mode, Uri uri,
                             @Nullable String filePath,
                             @Nullable AudioDetailListener listener) {
        super(activity, themeResId);
        this.activity = activity;
        // Registers the dialog with the activity for permission results;
        // onRequestPermissionsResult always answers false.
        activity.setPermissionCallback(this);
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                this.file = file;
            }
        }

        this.mode = mode;
        this.uri = uri;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_audio_detail_layout);
        View playLayout = findViewById(R.id.playLL);
        TextView successTextView = (TextView) findViewById(R.id.tvSaveSucceed);
        TextView nameTextView = (TextView) findViewById(R.id.tvFileName);

        audioTimeView = (TextView) findViewById(R.id.tvAudioTime);
        currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
        playButton = ((ImageButton) findViewById(R.id.ibPlay));

        Button ringtoneBtn = (Button) findViewById(R.id.butSetPhoneRinging);
        Button shareBtn = (Button) findViewById(R.id.butShare);
        Button deleteBtn = (Button) findViewById(R.id.btnDelete);
        Button videoBtn = (Button) findViewById(R.id.butSaveAsVideo);

        progressBar = (SeekBar) findViewById(R.id.sbProgress);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the 0..1000 bar position back to a player position: for example, duration
                // 3,000,000 and progress 500 give 1,500,000. The long cast keeps the 3,000,000,000
                // intermediate product from overflowing int.
                int position = (int) ((long) player.getDuration() * seekBar.getProgress() / 1000L);
                player.seekTo(position);
            }
        });
        playButton.setOnClickListener(this);

        ringtoneBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        findViewById(R.id.butSaveAsVideo).setOnClickListener(this);

        player = new LordaViaMediaPlayer(activity);
        // Each state change reaches updatePlayState, which keeps the play icon and time labels in
        // step with the player.
        player.setOnPreparedListener(this::updatePlayState);

        player.setProgressListener(new AudioPlayer.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (duration == -1) {
                    duration = player.getDuration();
                }
                // Scales progress to the bar's 0..1000 range, so 30 of 120 gives 250. The
                // remaining-time label shows duration minus progress with a leading minus.
                progressBar.setProgress((int) ((float) progress / duration * 1000));
                currentTimeView.setText(TimeFormatter.formatSecondsClock(progress));
                audioTimeView.setText("-" + TimeFormatter.formatSecondsClock(duration - progress));
            }
        });
        // Listeners are attached first, so any callback that loading the source produces finds
        // them in place.
        player.setSource(uri);

        // Both branches label the item the same way, with the file name when a file was resolved
        // and the Uri path otherwise.
        if (mode == MODE_SAVED) {
            // 保存模式
            successTextView.setVisibility(View.GONE);
            if (file != null) {
                nameTextView.setText(file.getName());
            } else {
                nameTextView.setText(uri.getPath());
            }
            playLayout.setVisibility(View.GONE);
        } else {
            // 播放模式
            successTextView.setVisibility(View.VISIBLE);
            playLayout.setVisibility(View.VISIBLE);
            if (file != null) {
                nameTextView.setText(file.getName());
            } else {
                nameTextView.setText(uri.getPath());
            }
        }
    }

    // state 3 shows the pause icon, 2 shows the duration, 5 marks the end of playback
    private void updatePlayState(PlaybackState playbackState) {
        if (playbackState.getState() == 3) {
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
        if (playbackState.getState() == 2) {
            audioTimeView.setText("-" + TimeFormatter.formatSecondsClock(player.getDuration()));
        }
        if (playbackState.getState() == 5) {
            // Pins the bar at its 1000 maximum and the labels at full elapsed time and zero
            // remaining.
            progressBar.setProgress(1000);
            currentTimeView.setText(TimeFormatter.formatSecondsClock(duration));
            audioTimeView.setText("-00:00");
        }
    }

    /**
     * Registers the file in MediaStore as a ringtone and makes it the default phone ringtone. The
     * MIME type is chosen by suffix: .m4a, .wav or .mp3. Any other name returns without changes or
     * a toast. The artist column gets the app name string.
     */
    public void setAsRingtone(String filename) {
        File ringtoneFile = new File(filename);

        String extension = ".m4a";
        String mime_type;
        if (filename.endsWith(".m4a")) {
            mime_type = "audio/mp4a-latm";
        } else {
            extension = ".wav";
            if (filename.endsWith(".wav")) {
                mime_type = "audio/wav";
            } else {
                extension = ".mp3";
                if (!filename.endsWith(".mp3")) {
                    return;
                }
                mime_type = "audio/mp3";
            }
        }

        //get an instance of the populated Resources
        Resources r = getContext().getResources();

        //load the string by id
        String s_str = r.getText(R.string.app_name_common) + "";


        // The title is the text between the last separator and the extension, so "/music/song.mp3"
        // gives "song".
        String title = filename.substring(filename.lastIndexOf(File.separator) + 1, filename.indexOf(extension));

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime_type);
        values.put(MediaStore.Audio.Media.ARTIST, s_str);
        // This is the cached length, or the player's length if playback never reported progress.
        values.put(MediaStore.Audio.Media.DURATION, duration != -1 ? duration : player.getDuration());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        //Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
        // An existing row for the same file path takes the values, so the file is registered
        // once. Deleting that row would delete the file with it.
        Uri newUri = null;
        try (Cursor row = getContext().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()}, null)) {
            if (row != null && row.moveToFirst()) {
                newUri = ContentUris.withAppendedId(uri, row.getLong(0));
                getContext().getContentResolver().update(newUri, values, null, null);
            }
        }
        // A fresh row is inserted only when the query found no row for the path or returned null.
        if (newUri == null) {
            newUri = getContext().getContentResolver().insert(uri, values);
        }
        // The file's row becomes the default phone ringtone.
        RingtoneManager.setActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(getContext(), R.string.set_phone_ringing_succeed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the video and share buttons pass through the fast-click guard, which is keyed by
        // view id; play, delete and ringtone clicks below run on every tap.
        if (!ButtonUtils.isFastClickForKey(view.getId())) {
            if (view.getId() == R.id.butSaveAsVideo) {
                // 视频选择
                if (player.isPlaying()) {
                    player.pause();
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                }
                Intent intent = new Intent(getContext(), AudioToMVActivity.class);
                intent.putExtra("EXTRA_IS_SAVE_AS_VIDEO", true);
                intent.putExtra("EXTRA_AUDIO_PATH", uri);
                getContext().startActivity(intent);
            } else if (view.getId() == R.id.butShare) {
                // Share passes the Uri's string form to the share fragment and closes this dialog.
                ShareDialogFragment.createAudioInstance(String.valueOf(uri), true)
                        .show(activity.getSupportFragmentManager(), "ShareDialogFragment");
                dismiss();
            }
        }

        // Toggles on the player's current state and sets the icon directly instead of waiting for
        // a state callback.
        if (view.getId() == R.id.ibPlay) {
            if (player.isPlaying()) {
                player.pause();
                playButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
                player.play();
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        } else if (view.getId() == R.id.btnDelete) {
            // Deleting is left to the listener; the dialog closes whether or not a listener is
            // set.
            if (listener != null) listener.onDelete(uri);
            dismiss();
        } else if (view.getId() == R.id.butSetPhoneRinging) {
            // Prefers the resolved file path and falls back to the Uri path. onSetRingtone fires
            // even when setAsRingtone returned early for an unsupported suffix.
            setAsRingtone(file != null ? file.getAbsolutePath() : uri.getPath());
            if (listener != null) listener.onSetRingtone();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the progress callback before release so the released player no longer updates
        // this dialog's views.
        player.setProgressListener(null);
        player.release();
    }

    /**
     * Callbacks to the dialog's owner; onClick fires onSetRingtone and onDelete.
     */
    public interface AudioDetailListener {
        void onSetRingtone();

        void onDelete(Uri uri);

        void onDeleted();
    }
}
