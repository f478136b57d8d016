/*
 * Shows the tracks of one album or one artist, named by the intent's EXTRA_ALBUM_NAME, and passes
 * a tapped track to AudioSelectHelper together with the sample flag. onCreate reads the extras,
 * builds the list adapter and calls loadAudios. loadAudios queries external and then internal
 * audio on the shared executor, filters and sorts the tracks there, and then fills the adapter on
 * the UI thread. The MediaPlayer and current path are held here through public getters and
 * setters, and stopAndReleasePlayer clears both before a delete and on pause.
 */
package com.lordavia.audiofitplus.acts;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.adapter.AudioListAdapter;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.audiofitplus.utils.AudioSelectHelper;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.widget.AudioDetailDialog;
import com.lordavia.commonapi.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ActAudiosListBinding;

/**
 * 专辑或歌手的歌曲列表，由音频库的专辑页（EXTRA_IS_ALBUM）和歌手页（EXTRA_IS_ARTIST）打开，名字在
 * EXTRA_ALBUM_NAME。点选一首歌的结果和音频库相同：RESULT_OK 带 EXTRA_RESULT_AUDIO_PATH，采样模式
 * （EXTRA_IS_SAMPLE）转到 SampleEditActivity。
 */
public class AudiosListDetailAct extends BaseActivity {
    private ActAudiosListBinding binding;
    private AudioListAdapter adapter;
    private MediaPlayer mediaPlayer;
    private String currentAudioPath;

    private boolean isArtist;
    private String name;
    private boolean isSample;
    /**
     * The three demo values are -1 when the intent lacks them; they are only stored and handed out
     * by their getters.
     */
    private int demoMusicPosition;
    private int demoMusicId;
    private int demoListId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActAudiosListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();

        isArtist = getIntent().getBooleanExtra("EXTRA_IS_ARTIST", false);
        name = getIntent().getStringExtra("EXTRA_ALBUM_NAME");
        isSample = getIntent().getBooleanExtra("EXTRA_IS_SAMPLE", false);
        demoMusicPosition = getIntent().getIntExtra("DEMO_MUSIC_POSITION", -1);
        demoMusicId = getIntent().getIntExtra("DEMO_MUSIC_ID", -1);
        demoListId = getIntent().getIntExtra("DEMO_LIST_ID", -1);
        String selectedPath = getIntent().getStringExtra("EXTRA_SELECT_AUDIO_PATH");
        // The title is set only when a name was passed and the action bar exists; otherwise the
        // toolbar keeps its default title.
        if (getSupportActionBar() != null && !TextUtils.isEmpty(name)) {
            getSupportActionBar().setTitle(name);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioListAdapter(this, binding.recyclerView, selectedPath, true, false);
        adapter.setSelectListener(new AudioListAdapter.AudioSelectListener() {
            @Override
            public void onSelected(Audio audio) {
                AudioSelectHelper.selectAudio(AudiosListDetailAct.this, audio, isSample);
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.tipsLayout.setVisibility(View.GONE);
        loadAudios();
    }

    /**
     * Queries the device's audio again and keeps the tracks of this album or artist.
     */
    private void loadAudios() {
        binding.loadingProgress.setVisibility(View.VISIBLE);
        binding.noDataLayout.setVisibility(View.GONE);
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<Audio> all = new ArrayList<>();
                // A null result from either query is skipped, so one failing volume still leaves
                // the other's tracks.
                List<Audio> temp = AudioQuery.queryAudio(AudioQuery.TYPE_EXTERNAL, true, null, null);
                if (temp != null) {
                    all.addAll(temp);
                }
                temp = AudioQuery.queryAudio(AudioQuery.TYPE_INTERNAL, true, null, null);
                if (temp != null) {
                    all.addAll(temp);
                }
                final List<Audio> audios = new ArrayList<>();
                for (Audio audio : all) {
                    // TextUtils.equals treats two nulls as equal, so with no name passed only
                    // tracks whose artist or album is null match.
                    String key = isArtist ? audio.getArtist() : audio.getAlbum();
                    // contains relies on Audio.equals to drop a track that both queries returned.
                    if (TextUtils.equals(key, name) && !audios.contains(audio)) {
                        audios.add(audio);
                    }
                }
                AudioQuery.sortByPinyin(audios);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The query may finish after the screen closed, so nothing touches the
                        // views then.
                        if (isDestroyedOrFinishing()) {
                            return;
                        }
                        binding.loadingProgress.setVisibility(View.GONE);
                        // An empty result shows the no-data text and leaves the adapter's items as
                        // they were.
                        if (audios.isEmpty()) {
                            binding.noDataLayout.setVisibility(View.VISIBLE);
                            binding.noDataText.setText(R.string.no_music);
                        } else {
                            adapter.setItems(audios);
                        }
                    }
                });
            }
        });
    }

    /**
     * The row menu of the browse mode; deleting removes the track from MediaStore and reloads.
     */
    public void showAudioMenu(final Audio audio) {
        if (audio == null) {
            return;
        }
        // Without a file path for the track's Uri, no menu opens.
        String path = FileUtils.getPathFromUri(this, audio.getUri(), FileUtils.MediaType.Audio);
        if (path == null) {
            return;
        }
        new AudioDetailDialog(this, 2, audio.getUri(), path, new AudioDetailDialog.AudioDetailListener() {
            @Override
            public void onSetRingtone() {
            }

            @Override
            public void onDelete(Uri uri) {
                // The player is released first, so a track that is playing is not deleted under
                // it.
                stopAndReleasePlayer();
                boolean deleted = false;
                try {
                    // Success means at least one row was removed; a SecurityException counts as a
                    // failure and is only logged.
                    deleted = getContentResolver().delete(uri, null, null) > 0;
                } catch (SecurityException e) {
                    Logger.warnThrowable("showAudioMenu delete", e);
                }
                if (deleted) {
                    Toast.makeText(AudiosListDetailAct.this, getString(R.string.delete_succeed, audio.getTitle()), Toast.LENGTH_SHORT).show();
                    // The list is queried again rather than edited in place, so it matches the
                    // media store afterwards.
                    loadAudios();
                } else {
                    Toast.makeText(AudiosListDetailAct.this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDeleted() {
                adapter.notifyMenuChanged();
            }
        }).show();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public String getCurrentAudioPath() {
        return currentAudioPath;
    }

    public void setCurrentAudioPath(String currentAudioPath) {
        this.currentAudioPath = currentAudioPath;
    }

    public void stopAndReleasePlayer() {
        if (mediaPlayer != null) {
            try {
                // isPlaying can throw IllegalStateException when the player is in an invalid
                // state; it is caught so that release still runs.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Logger.warnThrowable("stopAndReleasePlayer", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The path is cleared even when no player existed, so no track is left marked as current.
        currentAudioPath = null;
    }

    public int getDemoMusicPosition() {
        return demoMusicPosition;
    }

    public int getDemoMusicId() {
        return demoMusicId;
    }

    public int getDemoListId() {
        return demoListId;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter's own playback is stopped before this player, so nothing keeps playing once
        // the screen is paused.
        if (adapter != null) {
            adapter.stopPlayback();
        }
        stopAndReleasePlayer();
    }
}
