/*
 * Binds a paged list of audio files to a RecyclerView and lets the user preview them through a
 * MediaPlayer that the owning activity holds. Playback state is split. The adapter tracks
 * playingPosition and isPlaying, while the activity owns the player and the current path.
 * playAudio updates both sides, and onBindViewHolder reads them to choose between the animated
 * playing icon and the thumbnail. In select or multi mode, a row click reports the Audio to an
 * AudioSelectListener. Otherwise a row click toggles preview and the more button opens the
 * activity's audio menu. scrollToFocus moves keyboard focus and scrolling to a chosen row.
 */
package com.lordavia.audiofitplus.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosListDetailAct;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.utils.ThumbnailManager;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.adapter.LoadMoreAdapter;

/**
 * Non-null items use VIEW_TYPE_AUDIO and an audio_item row; any other position falls back to the
 * view types LoadMoreAdapter defines for its own rows.
 */
public class AudioListAdapter extends LoadMoreAdapter<Audio> {
    /**
     * Both onCreateViewHolder and onBindViewHolder branch on this value, so it has to differ from
     * every view type the base class returns.
     */
    private static final int VIEW_TYPE_AUDIO = 2;

    private AudiosListDetailAct activity;
    // 当前播放文件的位置信息
    private int playingPosition = -1;
    // 当前文件播放状态
    private boolean isPlaying = false;
    // 操作菜单的位置
    private int menuPosition = -1;
    /**
     * Path of the audio already chosen by the caller. Its row is drawn selected and clicks on it
     * are ignored. When it is null, no row is marked.
     */
    private String selectedPath;
    private boolean selectMode;
    private boolean multiMode;
    /**
     * Holds entries keyed "KEY_AUDIO_PATH" plus an audio path. A row whose stored value equals
     * selectedPath is treated as the chosen row too.
     */
    private SharedPreferences preferences;
    private AudioSelectListener selectListener = null;
    /**
     * Row that takes focus when it is next bound; -1 means none. scrollToFocus also reads the old
     * value to tell which way focus moved.
     */
    private int focusPosition = -1;
    private RecyclerView recyclerView;
    public AudioListAdapter(AudiosListDetailAct activity, RecyclerView recyclerView, String selectedPath, boolean selectMode, boolean multiMode) {
        // Ad rows are enabled unless the score rules grant no-ad.
        super(activity, !ScoreRuleManager.getInstance().hasNoAd());
        this.selectedPath = selectedPath;
        this.selectMode = selectMode;
        this.multiMode = multiMode;
        // Number of items LoadMoreAdapter requests per page.
        pageSize = 8;
        this.activity = activity;
        this.recyclerView = recyclerView;
        lockedContent=true;
        forceImmediate = MyApp.hasAnyPaidFeature();
        preferences = activity.getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);


    }

    /**
     * Releases the activity's player, clears the local play state and redraws the given row so it
     * drops the playing animation. Callers pass playingPosition, which is -1 when nothing was
     * playing.
     */
    private void resetPlayer(int position) {
        activity.stopAndReleasePlayer();
        isPlaying = false;
        playingPosition = -1;
        notifyItemChanged(position);
    }

    /**
     * Tapping the row whose path is the activity's current path while it is playing stops it. Any
     * other row, or the same row after completion cleared isPlaying, stops the old row and starts
     * a fresh player.
     */
    private void playAudio (int position){
        Audio audio = getItem(position);
        if(audio==null) {
            return;
        }
        if(activity.getMediaPlayer() != null && isPlaying && audio.getPath().equals(activity.getCurrentAudioPath())) {
            resetPlayer(position);
        }else {

            // The previous row is stopped and redrawn idle before this row becomes
            // playingPosition.
            resetPlayer(playingPosition);
            activity.setMediaPlayer(new MediaPlayer());
            playingPosition = position;
            // The path is recorded before prepare so that a rebind of this row matches it as the
            // current audio.
            activity.setCurrentAudioPath(audio.getPath());


            try {
                // prepare() is synchronous, so the click handler waits until the source is ready
                // before start().
                activity.getMediaPlayer().setDataSource(MyApp.getAppContext(), audio.getUri());
                activity.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        notifyItemChanged(playingPosition);
                    }
                });
                activity.getMediaPlayer().prepare();
                activity.getMediaPlayer().start();
                isPlaying = true;

                // Completion copies the row index before clearing playingPosition, so the finished
                // row can still be redrawn.
                activity.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        int completedPosition = playingPosition;
                        playingPosition = -1;
                        isPlaying = false;
                        notifyItemChanged(completedPosition);
                    }
                });
            }catch (Exception e) {
                // On failure the new player and playingPosition stay set but isPlaying stays
                // false, so the row is drawn idle.
                Logger.warnThrowable("mediaPlayer prepare() error",e);
                Toast.makeText(activity, R.string.play_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 只是显示动画，播放的逻辑在上面
    private void startPlayAnimation(ImageView icon) {
        // 播放动画
        icon.setImageResource(R.drawable.music_bar);
        // music_bar has to be an AnimationDrawable, or this cast throws.
        AnimationDrawable rocketAnimation = (AnimationDrawable) icon.getDrawable();
        rocketAnimation.start();
    }

    private static class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView fileName;
        TextView artist;
        TextView duration;
        ImageView icon;
        ImageButton playOrPause;
        ImageButton more;
        TextView bpm;
        View rootView;
        AudioViewHolder(View itemView) {
            super(itemView);
            // The temp view in audio_item is always hidden for this list.
            View temp = itemView.findViewById(R.id.temp);
            temp.setVisibility(View.GONE);
            fileName = (TextView)itemView.findViewById(R.id.fileName);
            artist = (TextView) itemView.findViewById(R.id.artist);
            duration = (TextView)itemView.findViewById(R.id.duration);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            playOrPause = itemView.findViewById(R.id.playOrPause);
            more = (ImageButton) itemView.findViewById(R.id.more);
            bpm = itemView.findViewById(R.id.bpm);
            rootView = itemView;
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == VIEW_TYPE_AUDIO) {

            final AudioViewHolder audioHolder = (AudioViewHolder) holder;
            final Audio audio = getItem(position);
            if(audio ==null) {
                return;
            }
            MusicInfo musicInfo = audio.getMusicInfo();
            // A missing duration is shown as a dash, following formatDurationOrDash.
            audioHolder.duration.setText(TimeFormatter.formatDurationOrDash(audio.getDuration(),getContext().getString(R.string.unit_s)));
            audioHolder.artist.setText(audio.getArtist());

            ThumbnailManager.getInstance().getAudioIconFetcher().loadIcon(audio.getPath(),audioHolder.icon);

            if(musicInfo != null){
                // BPM is cut to two decimals, not rounded. For example, 120.456 becomes 12045 and
                // then 120.45.
                audioHolder.bpm.setText(String.valueOf((int)(musicInfo.getBpm() * 100)/100.0f));
            }else {
                audioHolder.bpm.setText("");
            }
            audioHolder.fileName.setText(audio.getTitle());

            // In select modes the play button previews and the row click selects. Otherwise the
            // row click previews and the more button opens the menu.
            if (selectMode || multiMode) {
                audioHolder.playOrPause.setVisibility(View.VISIBLE);
                audioHolder.more.setVisibility(View.GONE);

                audioHolder.playOrPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's current adapter position is used rather than the bound
                        // position, so the right item plays after rows shift.
                        playAudio(audioHolder.getAdapterPosition());
                    }
                });

                audioHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row whose stored mapping already equals selectedPath is the current
                        // choice, so clicking it does nothing.
                        if(preferences.getString("KEY_AUDIO_PATH"+audio.getPath(),"").equals(selectedPath)) {
                            return;
                        }

                        if(selectListener != null) {

                            // The same rule applies to the row's own path: re-selecting the chosen
                            // item is ignored.
                            if(selectedPath != null && getItem(audioHolder.getAdapterPosition()).getPath().equals(selectedPath)) {
                                return;
                            }
                            selectListener.onSelected(getItem(audioHolder.getAdapterPosition()));
                        }
                    }
                });

                // The row is highlighted when either its own path or its stored mapped path equals
                // selectedPath.
                if((selectedPath != null)&&(audio.getPath().equals(selectedPath)||preferences.getString("KEY_AUDIO_PATH"+audio.getPath(),"").equals(selectedPath))) {
                    audioHolder.rootView.setSelected(true);

                }else {
                    audioHolder.rootView.setSelected(false);
                }

                audioHolder.playOrPause.setSelected(false);

            }else {

                audioHolder.playOrPause.setVisibility(View.GONE);
                audioHolder.more.setVisibility(View.VISIBLE);


                audioHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(audioHolder.getAdapterPosition());
                    }
                });

                audioHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row index is remembered so notifyMenuChanged can redraw this row
                        // after the menu acts on it.
                        menuPosition = audioHolder.getAdapterPosition();
                        activity.showAudioMenu(getItem(menuPosition));
                    }
                });
            }

            // The playing state is drawn only when the path, isPlaying and a live player all
            // agree. Otherwise the thumbnail reload replaces any animation left on a recycled
            // holder.
            if(audio.getPath().equals(activity.getCurrentAudioPath())&&isPlaying&&activity.getMediaPlayer() != null) {
                startPlayAnimation(audioHolder.icon);
                audioHolder.playOrPause.setImageResource(R.drawable.pause);
            }else {
                ThumbnailManager.getInstance().getAudioIconFetcher().loadIcon(audio.getPath(),audioHolder.icon);
                audioHolder.playOrPause.setImageResource(R.drawable.play);
            }

            // The focused row is made focusable in touch mode so requestFocus succeeds.
            if(focusPosition==position) {
                audioHolder.rootView.setFocusableInTouchMode(true);
                audioHolder.rootView.requestFocus();
            }
        }
        // The base class binds its own rows and is called for audio rows as well.
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AUDIO){
            View view = inflater.inflate(R.layout.audio_item,parent, false);
            return new AudioViewHolder(view);
        }else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected int getAdItemLayout() {
        // The ad row layout follows the black or light theme.
        return MyApp.isBlackTheme() ?R.layout.express_ad_view_item_black:R.layout.express_ad_view_item;
    }

    @Override
    public int getItemViewType(int position) {
        Audio audio = getItem(position);
        if (audio != null) {
            return VIEW_TYPE_AUDIO;
        }
        return super.getItemViewType(position);
    }

    /**
     * Does nothing unless a row is recorded as playing and the activity still holds a player.
     */
    public void stopPlayback() {
        if (activity.getMediaPlayer()!=null && playingPosition != -1) {
            resetPlayer(playingPosition);
        }
    }

    /**
     * Scrolls one row beyond the target in the direction focus travelled, so the next row is
     * visible. For example, if focus moves from 6 to 5 it scrolls to 4, and if it moves from 3 to
     * 5 it scrolls to 6. Index 0 scrolls to 0, and the result is clamped to the last item.
     */
    public void scrollToFocus(int focusIndex) {
        if(recyclerView != null) {
            // The item animator is cleared so the focus rebind below runs without a change
            // animation.
            recyclerView.setItemAnimator(null);

            int scrollPos = focusIndex;
            // 按焦点移动方向多偏移一位滚动
            if(focusIndex>0){
                if(focusPosition>focusIndex){
                    scrollPos=focusIndex-1;
                }else {
                    scrollPos=focusIndex+1;
                }
            }
            if (scrollPos >= getItemCount()) {
                scrollPos=getItemCount()-1;
            }
            Logger.debug("selectMidiChange scrollPos:" + scrollPos +",focusIndex:"+focusIndex);
            recyclerView.scrollToPosition(scrollPos);
        }

        // The target is stored only after scrolling, because the direction check above needs the
        // previous value.
        focusPosition=focusIndex;

        notifyItemChanged(focusIndex);
    }

    public void setSelectListener(AudioSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Redraws the row whose menu was last opened; does nothing if no menu has been opened yet.
     */
    public void notifyMenuChanged() {
        if(menuPosition != -1) {
            notifyItemChanged(menuPosition);
        }
    }

    public interface AudioSelectListener {
        void onSelected(Audio audio);
    }
}
