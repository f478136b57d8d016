/*
 * Shows a paged list of audio items in a RecyclerView and lets the user play, pick or batch-check
 * them. Playback state is split between two places. The MediaPlayer and the playing path live on
 * the AudiosAct, while playingPosition and isPlaying here only say which row to redraw. A row
 * shows the pause icon only when its path, isPlaying and a live player all agree. Two flags chosen
 * at construction set row behaviour: with neither isSelectOnly nor isCheckOnly, rows play on tap
 * and can enter a checkbox select mode; otherwise a row tap reports the audio to
 * OnAudioSelectedListener and the row's own button plays it. Checks are kept in selectedMap by
 * adapter position and are cleared when the data or the mode changes.
 */
package com.lordavia.audiofitplus.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.utils.ThumbnailManager;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.adapter.LoadMoreAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioListAdapter2 extends LoadMoreAdapter<Audio> {

    /**
     * View type returned for rows whose item is an Audio; onCreateViewHolder and onBindViewHolder
     * branch on it, and any other type is handed to the superclass.
     */
    private static final int AUDIO_VIEW_TYPE = 2;
    private OnMoreClickListener moreListener;
    /**
     * Row of the audio now playing, or NO_POSITION; it only chooses which row to refresh, while
     * the playing path on the activity decides what a row shows.
     */
    private int playingPosition = RecyclerView.NO_POSITION;
    private boolean isPlaying = false;
    /**
     * Row whose more button was tapped last, kept so refreshClickedItem can redraw it after the
     * listener has acted.
     */
    private int clickedPosition = RecyclerView.NO_POSITION;
    private OnAudioSelectedListener audioSelectListener = null;
    private boolean selectMode = false;
    /**
     * Check state per adapter position, filled lazily during binding; keys are positions, not
     * audios, so any change of data or order must clear it.
     */
    private Map<Integer,Boolean>selectedMap = new HashMap<>();
    private boolean selectionEnabled = true;
    /**
     * Path drawn as selected in pick modes, and tapping that row does not fire the listener again;
     * null means no row is marked.
     */
    private String selectedPath;
    private boolean isSelectOnly;
    private boolean isCheckOnly;
    private AudiosAct activity ;

    public AudioListAdapter2(AudiosAct context, String selectedPath, boolean isSelectOnly, boolean isCheckOnly) {
        super(context, !ScoreRuleManager.getInstance().hasNoAd());
        this.selectedPath = selectedPath;
        this.isSelectOnly = isSelectOnly;
        this.isCheckOnly = isCheckOnly;

        pageSize = 8;
        activity= context;
        lockedContent = true;
        forceImmediate = MyApp.hasAnyPaidFeature();
    }

    /**
     * 停止播放
     */
    private void stopPlaying(int playPosition) {
        // Releasing through the activity ends the shared player; the flags are reset before the
        // refresh so the old row rebinds with the play icon and its thumbnail.
        activity.releasePlayer();
        isPlaying = false;
        playingPosition = RecyclerView.NO_POSITION;
        notifyItemChanged(playPosition); //刷新原先播放的Audio
    }

    /**
     * Toggles playback for a row. If this audio's path is the one playing, it stops; otherwise the
     * previous row is stopped and a new player is built for this item. prepare() is synchronous,
     * so start() can follow at once and the row is refreshed to show the animation.
     */
    private void playAudio(int position) {
        Audio audio = getItem(position);
        if (audio == null) return;
        if (activity.getMediaPlayer() != null && isPlaying && audio.getPath().equals(activity.getPlayingPath())) {
            stopPlaying(position);
        } else {
            // Stops whatever row played before; its refresh makes that row drop the pause icon.
            stopPlaying(playingPosition);
            activity.setMediaPlayer(new MediaPlayer());
            playingPosition = position;
            // The path is stored before preparing, but isPlaying becomes true only after start(),
            // so a failed prepare leaves the row showing the play icon.
            activity.setPlayingPath(audio.getPath());
            try {
                activity.getMediaPlayer().setDataSource(MyApp.getAppContext(), audio.getUri());
                activity.getMediaPlayer().prepare();
                activity.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        notifyItemChanged(playingPosition);
                    }
                });
                activity.getMediaPlayer().start();
                isPlaying = true;
                notifyItemChanged(playingPosition);
                // When the track ends by itself the saved old position is refreshed after the
                // flags are cleared, so that row returns to its thumbnail; the playing path stays
                // set on the activity.
                activity.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        int old = playingPosition;//记录原先播放音效的位置
                        playingPosition = RecyclerView.NO_POSITION;
                        isPlaying = false;
                        notifyItemChanged(old); //刷新原先播放音效的item
                    }
                });
            } catch (Exception e) {
                // A failure in setting the source, preparing or starting is logged and shown as a
                // short toast; playingPosition stays on this row.
                Logger.warnThrowable("mediaPlayer prepare() error", e);
                Toast.makeText(activity, R.string.play_error, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Replaces the row icon with the bar drawable and starts it; the cast holds only while
     * R.drawable.music_bar inflates to an AnimationDrawable.
     */
    private void startPlayAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.music_bar);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * Binds an audio row in three steps: common text and icon, then the mode-specific buttons and
     * listeners, then the play-state icon. Click listeners read getAdapterPosition() when tapped
     * rather than the bound position, so they act on the row as it stands at that moment.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // Adds an unchecked entry for a row that has none; a stored check is kept. This runs until
        // the map holds as many entries as there are items. The unboxing selectedMap.get below
        // needs an entry for this position.
        if(selectedMap.size() != getItemCount() ){
            selectedMap.putIfAbsent(position,false);
        }
        if (type == AUDIO_VIEW_TYPE) {
            final AudioViewHolder audioHolder = (AudioViewHolder) holder;
            audioHolder.moreButton.setImageResource(R.drawable.samplelist_delete);
            Audio audio = getItem(position);
            if (audio == null) return;
            final MusicInfo musicInfo = audio.getMusicInfo();
            audioHolder.durationView.setText(TimeFormatter.formatDurationOrDash(audio.getDuration(),
                    getContext().getString(R.string.unit_s)));
            audioHolder.artistView.setText(audio.getArtist());
            ThumbnailManager.getInstance().getAudioIconFetcher().loadIcon(audio.getPath(), audioHolder.iconView);
            if (musicInfo != null) {
                // BPM is cut, not rounded, to two decimals: 120.456 gives 12045.6, cast to 12045,
                // then 120.45.
                audioHolder.bpmView.setText(String.valueOf((int) (musicInfo.getBpm() * 100.0) / 100f));
            } else {
                audioHolder.bpmView.setText("");
            }
            audioHolder.titleView.setText(audio.getTitle());
            // Normal list mode: the play button is hidden and the whole row plays on tap; select
            // mode swaps the more button for a checkbox and the move handle.
            if(!isSelectOnly&&!isCheckOnly) {
                audioHolder.playButton.setVisibility(View.GONE);
                audioHolder.moreButton.setVisibility(View.VISIBLE);
                audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In select mode a row tap starts nothing; only the checkbox reacts.
                        if (!selectMode)
                            playAudio(audioHolder.getAdapterPosition());
                    }
                });
                Logger.debug("alex adapter 刷新 set:"+selectMode);
                audioHolder.selectCheckBox.setChecked(selectedMap.get(position));
                if(selectMode) {
                    audioHolder.selectCheckBox.setVisibility(View.VISIBLE);
                    audioHolder.moreButton.setVisibility(View.GONE);
                    audioHolder.moveView.setVisibility(View.VISIBLE);
                } else {
                    audioHolder.selectCheckBox.setVisibility(View.GONE);
                    audioHolder.moveView.setVisibility(View.GONE);

                    audioHolder.moreButton.setVisibility(View.VISIBLE);
                    audioHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is saved before the listener runs so refreshClickedItem
                            // can redraw this row later.
                            clickedPosition = audioHolder.getAdapterPosition();
                            if (moreListener != null) {
                                moreListener.onMoreClick(getItem(clickedPosition));
                            }
                        }
                    });
                }

                audioHolder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // replace only changes keys already present, so a position that has no
                        // entry is not added here.
                        selectedMap.replace(audioHolder.getAdapterPosition(),b);
                    }
                });
            }else{
                // Pick modes: the play button plays, and a tap on the row itself hands the audio
                // to the selection listener.
                audioHolder.playButton.setVisibility(View.VISIBLE);
                audioHolder.moreButton.setVisibility(View.GONE);
                audioHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(audioHolder.getAdapterPosition());
                    }
                });
                audioHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(audioSelectListener !=null){
                            // The audio already marked by selectedPath is not reported again; with
                            // a null selectedPath every tap is reported.
                            if(selectedPath ==null || !getItem(audioHolder.getAdapterPosition()).getPath().equals(selectedPath))
                                audioSelectListener.onAudioSelected(getItem(audioHolder.getAdapterPosition()));
                        }
                    }
                });
                //设置选中Audio播放标识
                if (selectedPath != null&& audio.getPath().equals(selectedPath)) {
                    audioHolder.itemView.setSelected(true);
                } else {
                    audioHolder.itemView.setSelected(false);
                }
                // The play button's selected state is reset on every bind in pick modes; its icon
                // is set below from the play state.
                audioHolder.playButton.setSelected(false);
            }


            //设置播放图片  判断是否是 当前播放的Audio
            if (audio.getPath().equals(activity.getPlayingPath()) && isPlaying && activity.getMediaPlayer() != null) {
                // After a track completes the activity still holds its path, so isPlaying and a
                // non-null player are checked as well before the animation is shown.
                startPlayAnimation(audioHolder.iconView);
                audioHolder.playButton.setImageResource(R.drawable.pause);
            } else {
                ThumbnailManager.getInstance().getAudioIconFetcher().loadIcon(audio.getPath(), audioHolder.iconView);
                audioHolder.playButton.setImageResource(R.drawable.play);

            }
        }
        // The superclass bind runs for every row type, after the audio fields are set.
        super.onBindViewHolder(holder, position);
    }
    public void setOnAudioSelectedListener(OnAudioSelectedListener l) {
        audioSelectListener = l;
    }
    /**
     * Redraws the row whose more button was tapped last; before the first tap nothing happens.
     */
    public void refreshClickedItem() {
        int item = clickedPosition;
        if (item != RecyclerView.NO_POSITION)
            notifyItemChanged(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AUDIO_VIEW_TYPE) {
            return new AudioViewHolder(inflater.inflate(R.layout.audio_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getAdItemLayout() {
        // The ad row layout follows the app theme, with a black variant when the black theme is
        // on.
        if (MyApp.isBlackTheme())
            return R.layout.express_ad_view_item_black;
        else
            return R.layout.express_ad_view_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows without an Audio item fall back to the superclass view type, which
        // onCreateViewHolder also passes to the superclass.
        Audio audio = getItem(position);
        if (audio != null) return AUDIO_VIEW_TYPE;
        else
            return super.getItemViewType(position);
    }

    /**
     * Clears all checks without refreshing rows, so bound checkboxes keep their shown state until
     * they are rebound.
     */
    public void clearSelection(){
        selectedMap.clear();
    }

    /**
     * New data gives the positions other audios, so the checks kept by position start over.
     */
    @Override
    public void setItems(List<Audio> items) {
        selectedMap.clear();
        super.setItems(items);
    }

    /**
     * Returns the adapter's own map, not a copy; keys are adapter positions, and a missing key
     * means the row has not been bound since the last clear.
     */
    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Does nothing unless a player exists and a row is recorded as playing.
     */
    public void stopPlayback() {
        if (activity.getMediaPlayer() != null) {
            if (playingPosition != RecyclerView.NO_POSITION) {
                stopPlaying(playingPosition);
            }
        }

    }

    public void setOnMoreClickListener(OnMoreClickListener l) {
        moreListener = l;
    }

    /**
     * Flipping the mode clears all checks and rebinds every row, since each row's checkbox, more
     * button and move handle depend on the mode.
     */
    public void toggleSelectMode() {
        selectMode = !selectMode;
        selectedMap.clear();
        notifyDataSetChanged();
    }



    public interface OnMoreClickListener {
        void onMoreClick(Audio audio);
    }

    public interface OnAudioSelectedListener {
        /**
         * 音频选择监听
         */
        void onAudioSelected(Audio selected);
    }


    /**
     * Holds the views of audio_item; the temp view is hidden once at creation, as no bind in this
     * adapter shows it.
     */
    private static class AudioViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        TextView titleView;
        TextView artistView;
        TextView durationView;
        ImageView iconView;
        ImageButton playButton;
        ImageButton moreButton;
        TextView bpmView;
        CheckBox selectCheckBox;
        ImageView moveView;
        AudioViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.temp).setVisibility(View.GONE);
            titleView = itemView.findViewById(R.id.fileName);
            artistView = itemView.findViewById(R.id.artist);
            durationView = itemView.findViewById(R.id.duration);
            iconView = itemView.findViewById(R.id.icon);
            playButton = itemView.findViewById(R.id.playOrPause);
            moreButton = itemView.findViewById(R.id.more);
            bpmView = itemView.findViewById(R.id.bpm);
            selectCheckBox = itemView.findViewById(R.id.cb_select);
            moveView = itemView.findViewById(R.id.move);
            this.itemView = itemView;
        }
    }
}
