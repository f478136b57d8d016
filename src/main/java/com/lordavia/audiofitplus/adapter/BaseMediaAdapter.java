/*
 * Shared base for paged lists of IDJMedia rows that can be previewed with a MediaPlayer. Non-null
 * items get VIEW_TYPE_MEDIA. onBindViewHolder fills the title, duration, artist and BPM, and wires
 * the play button to playAudio. Subclasses bind the remaining views and handle the more button
 * through onItemMoreClick. Playback state is split: the adapter tracks playingPosition and
 * isPlaying, while AudiosAct owns the player and the playing path. This is why playAudio sets both
 * before startPlayer runs. bindFirstAlphabet lets subclasses show a letter header wherever a row's
 * pinyin initial differs from the media row before it.
 */
package com.lordavia.audiofitplus.adapter;

import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.entiy.IDJMedia;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.utils.ThumbnailManager;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.adapter.LoadMoreAdapter;

import java.io.IOException;

public abstract class BaseMediaAdapter<T extends IDJMedia> extends LoadMoreAdapter<T> {
    /**
     * Subclasses return this from their own view type logic, and onBindViewHolder only binds media
     * fields for it.
     */
    protected static final int VIEW_TYPE_MEDIA = 2;
    /**
     * Owns the MediaPlayer and the playing path that this adapter reads and replaces.
     */
    private AudiosAct activity;
    // 当前播放中的item位置
    private int playingPosition = -1;
    // 当前文件播放状态
    private boolean isPlaying = false;


    protected BaseMediaAdapter(AudiosAct activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Lets the caller decide whether LoadMoreAdapter mixes ad rows in.
     */
    protected BaseMediaAdapter(AudiosAct activity, boolean isAdEnabled) {
        super(activity,isAdEnabled);
        this.activity = activity;
    }

    public interface MediaSelectListener {
        void onSelected(IDJMedia media);
    }

    /**
     * Looks up every view a subclass layout might contain. findViewById leaves a field null when
     * the layout lacks that id, so subclasses should only touch the fields their layout provides.
     */
    protected static class MediaViewHolder extends RecyclerView.ViewHolder {
        protected TextView firstAlphabet;
        protected TextView fileName;
        protected TextView artist;
        protected TextView duration;
        protected ImageView icon;
        protected ImageView musicLock;
        protected CheckBox selectBox;
        protected ImageButton playOrPause;
        protected ImageButton more;
        protected TextView bpm;
        protected TextView keyIndex;
        protected TextView albumOrSinger;
        protected TextView subtitle;
        protected View rootView;

        MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            firstAlphabet = itemView.findViewById(R.id.tv_first_alphabet);
            albumOrSinger = itemView.findViewById(R.id.albumOrSinger);
            fileName = itemView.findViewById(R.id.fileName);
            artist = itemView.findViewById(R.id.artist);
            duration = itemView.findViewById(R.id.duration);
            icon = itemView.findViewById(R.id.icon);
            musicLock = itemView.findViewById(R.id.music_lock);
            selectBox = itemView.findViewById(R.id.rbSelect);
            playOrPause = itemView.findViewById(R.id.playOrPause);
            more = itemView.findViewById(R.id.more);
            bpm = itemView.findViewById(R.id.bpm);
            keyIndex = itemView.findViewById(R.id.keyIndex);
            rootView = itemView;
        }
    }

    /**
     * Subclasses decide what the more button does for the row at this position.
     */
    public abstract void onItemMoreClick(int position);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_MEDIA) {
            final MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            final T media = getItem(position);
            if (media == null) {
                return;
            }
            MusicInfo musicInfo = media.getMusicInfo();
            mediaHolder.fileName.setText(media.getTitle());
            mediaHolder.duration.setText(TimeFormatter.formatDurationOrDash(media.getDuration(), getContext().getString(R.string.unit_s)));
            mediaHolder.artist.setText(media.getArtist());

            if (musicInfo != null) {
                // BPM is cut to two decimals, not rounded. For example, 98.789 becomes 9878 and
                // then 98.78.
                mediaHolder.bpm.setText(String.valueOf((int) (musicInfo.getBpm() * 100) / 100.0f));
            } else {
                mediaHolder.bpm.setText("");
            }

            mediaHolder.playOrPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live adapter position is used so the right item plays after rows shift.
                    playAudio(mediaHolder.getAdapterPosition());
                }
            });

            // Playing rows show the animation and the pause image. Other rows reload the thumbnail
            // through the video icon fetcher, which also clears a leftover animation on a recycled
            // holder.
            if (showPlayingIfCurrent(media.getPath(), mediaHolder.icon)) {
                mediaHolder.playOrPause.setImageResource(R.drawable.pause);
            } else {
                ThumbnailManager.getInstance().getVideoIconFetcher().loadIcon(media.getPath(), mediaHolder.icon);
                mediaHolder.playOrPause.setImageResource(R.drawable.play);
            }
            mediaHolder.playOrPause.setSelected(false);

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected int getAdItemLayout() {
        return MyApp.isBlackTheme() ? R.layout.express_ad_view_item_black : R.layout.express_ad_view_item;
    }

    /**
     * Shows the first pinyin character as a header unless the previous media row starts with the
     * same letter, compared ignoring case. When the row directly above is not media, it looks two
     * rows back. For example, for row 3 with a non-media row 2, it compares with row 1. When
     * pinyin is null it returns without touching the header, so a recycled holder keeps its
     * earlier visibility.
     */
    protected void bindFirstAlphabet(IDJMedia media, int position, MediaViewHolder mediaHolder) {
        if (media.getPinyin() == null) {
            return;
        }
        // Pinyin has to be non-empty here, since charAt(0) is read.
        String alphabet = "" + media.getPinyin().charAt(0);
        IDJMedia preMedia = null;
        if (position > 0) {
            // 上一位置不是媒体项时再往前取一位
            if (position > 1) {
                preMedia = getItem(getItemViewType(position - 1) == VIEW_TYPE_MEDIA ? position - 1 : position - 2);
            } else {
                preMedia = getItem(0);
            }

            if (preMedia != null && preMedia.getPinyin() != null) {
                String preAlphabet = "" + preMedia.getPinyin().charAt(0);
                if (alphabet.toUpperCase().equals(preAlphabet.toUpperCase())) {
                    mediaHolder.firstAlphabet.setVisibility(View.GONE);
                } else {
                    mediaHolder.firstAlphabet.setVisibility(View.VISIBLE);
                    mediaHolder.firstAlphabet.setText(alphabet);
                }
            } else {
                // With no comparable previous row, a media row always shows its header.
                if (getItemViewType(position) == VIEW_TYPE_MEDIA) {
                    mediaHolder.firstAlphabet.setVisibility(View.VISIBLE);
                    mediaHolder.firstAlphabet.setText(alphabet);
                }
            }
        } else {
            // Row 0 always starts a new letter group.
            mediaHolder.firstAlphabet.setVisibility(View.VISIBLE);
            mediaHolder.firstAlphabet.setText(alphabet);
        }
    }

    @Nullable
    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        T media = getItem(position);
        if (media != null) {
            return VIEW_TYPE_MEDIA;
        }
        return super.getItemViewType(position);
    }

    /**
     * The same item while it is playing stops it. Any other item (or the same one after it has
     * finished) stops the current one and replaces the player.
     */
    protected void playAudio(int position) {
        // Null means the position is not a media row, so nothing happens.
        T media = getItem(position);
        if (media == null) {
            return;
        }
        if (activity.getMediaPlayer() != null && isPlaying && media.getPath().equals(activity.getPlayingPath())) {
            stopAndNotify(position);
        } else {
            // The old row is stopped and redrawn before this row is recorded as playing.
            stopAndNotify(playingPosition);
            activity.setMediaPlayer(new MediaPlayer());
            playingPosition = position;
            activity.setPlayingPath(media.getPath());
            // Paths with this remote scheme are never played. The new player and path are still
            // recorded, but only a toast appears and isPlaying stays false.
            if (media.getPath().contains("hifiveai://")) {
                showCannotPlayToast(media);
            } else {
                startPlayer(media);
            }
        }
    }

    /**
     * Starts the playing animation on icon and returns true only when the path matches the
     * activity's playing path, isPlaying is set and a player exists.
     */
    private boolean showPlayingIfCurrent(String mediaPath, ImageView icon) {
        if (mediaPath.equals(activity.getPlayingPath()) && isPlaying && activity.getMediaPlayer() != null) {
            startPlayAnimation(icon);
            return true;
        }
        return false;
    }

    private void showCannotPlayToast(IDJMedia media) {
        // The toast is skipped when the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, "无法播放热门音乐", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Releases the activity's player, resets local play state and redraws position, which may be
     * -1 when nothing was playing.
     */
    private void stopAndNotify(int position) {
        activity.releasePlayer();
        isPlaying = false;
        playingPosition = -1;

        notifyItemChanged(position);
    }

    // 只是显示动画，播放的逻辑在上面
    private void startPlayAnimation(@NonNull ImageView icon) {
        // 播放动画
        icon.setImageResource(R.drawable.music_bar);
        // music_bar has to be an AnimationDrawable, or this cast throws.
        AnimationDrawable rocketAnimation = (AnimationDrawable) icon.getDrawable();
        rocketAnimation.start();
    }

    /**
     * Paths with the bundled-asset prefix have the prefix stripped and are opened from the app's
     * assets by offset and length. Other paths load by Uri.
     */
    private void startPlayer(IDJMedia media) {
        AssetFileDescriptor ato = null;
        try {
            if (media.getPath().contains("assents://")) {
                // Default attributes are set first, and the legacy stream type is then set as
                // well.
                AudioAttributes aa = new AudioAttributes.Builder().build();
                activity.getMediaPlayer().setAudioAttributes(aa);
                ato = activity.getAssets().openFd(media.getPath().replace("assents://", ""));
                activity.getMediaPlayer().setDataSource(ato.getFileDescriptor(), ato.getStartOffset(), ato.getLength());
                // 3代表music类型播放
                activity.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                activity.getMediaPlayer().setDataSource(MyApp.getAppContext(), media.getUri());
            }

            activity.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Redraws the newly playing row so it picks up the animation.
                    notifyItemChanged(playingPosition);
                }
            });
            // prepare() is synchronous, so start() only runs once the source is ready.
            activity.getMediaPlayer().prepare();
            activity.getMediaPlayer().start();
            isPlaying = true;

            activity.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The index is copied before playingPosition is cleared, so the finished row
                    // can still be redrawn.
                    int completedPosition = playingPosition;
                    playingPosition = -1;
                    isPlaying = false;
                    notifyItemChanged(completedPosition);
                }
            });
        } catch (Exception e) {
            Logger.warnThrowable("playPauseAudio mediaPlayer prepare() error", e);
            // Failures for source type 11 are logged without a toast.
            if (media.getSourceType() != 11) {
                Toast.makeText(activity, R.string.play_error, Toast.LENGTH_SHORT).show();
            }
        } finally {
            // The asset descriptor is closed whether playback started or failed. MediaPlayer lets
            // the caller close it once setDataSource has returned.
            if (ato != null) {
                try {
                    ato.close();
                } catch (IOException e) {
                    Logger.warnThrowable("playPauseAudio AssetFileDescriptor close error", e);
                }
            }
        }
    }

    /**
     * 停止音乐播放和释放资源
     */
    public void stopPlayback() {
        // Does nothing unless a row is recorded as playing and the activity still holds a player.
        if (activity.getMediaPlayer() != null && playingPosition != -1) {
            stopAndNotify(playingPosition);
        }
    }
}
