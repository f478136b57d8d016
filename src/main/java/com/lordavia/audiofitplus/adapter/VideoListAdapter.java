/*
 * Lists DJVideo items in the audio_item layout on top of BaseMediaAdapter, eight items per page.
 * In select mode a row tap marks that video and reports it to MediaSelectListener; otherwise the
 * tap goes to the inherited playAudio. The row whose path equals selectedPath is drawn as
 * selected. setFocusPosition moves input focus to a row when that row is rebound.
 */
package com.lordavia.audiofitplus.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.entiy.DJVideo;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.MyApp;

public class VideoListAdapter extends BaseMediaAdapter<DJVideo> {
    /**
     * Last row picked here, -1 before any pick; onItemMoreClick refreshes it together with the new
     * row.
     */
    private int selectedPosition = -1;

    private boolean selectMode = false;
    private MediaSelectListener selectListener;
    /**
     * Row that requests focus when bound; it starts at 0, so the first row takes focus until
     * setFocusPosition is called.
     */
    private int focusPosition;
    private String selectedPath;

    public VideoListAdapter(AudiosAct activity, boolean selectMode, MediaSelectListener selectListener, String selectedPath) {
        super(activity, !ScoreRuleManager.getInstance().hasNoAd());

        pageSize = 8;
        forceImmediate = MyApp.hasAnyPaidFeature();
        lockedContent = true;
        this.selectMode = selectMode;
        this.selectListener = selectListener;
        this.selectedPath = selectedPath;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == 2) {
            final MediaViewHolder audioHolder = (MediaViewHolder) holder;
            DJVideo video = getItem(position);
            if (video == null) return;
            audioHolder.playOrPause.setSelected(false);

            // The position is read when tapped, so the action uses the row as it stands at that
            // moment.
            audioHolder.rootView.setOnClickListener(v -> {
                if (selectMode)
                    onItemMoreClick(audioHolder.getAdapterPosition());
                else
                    playAudio(audioHolder.getAdapterPosition());
            });

            if (video.getPath().equals(selectedPath)) {
                audioHolder.rootView.setSelected(true);
            } else {
                audioHolder.rootView.setSelected(false);
            }
            audioHolder.more.setVisibility(View.GONE);
            if (selectMode)
                audioHolder.playOrPause.setVisibility(View.VISIBLE);
            else
                audioHolder.selectBox.setVisibility(View.VISIBLE);


            bindFirstAlphabet(video, position, audioHolder);
            if (focusPosition == position) {
                // Focusable in touch mode is set first, since requestFocus does not take a view
                // that is not focusable in touch mode while the screen is in touch mode.
                audioHolder.rootView.setFocusableInTouchMode(true);
                audioHolder.rootView.requestFocus();
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new MediaViewHolder(inflater.inflate(R.layout.audio_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }


    /**
     * Ignores missing items and the video marked by selectedPath, then refreshes the old and new
     * rows before reporting the video. selectedPath never changes in this class, so the marked row
     * stays the one given at construction.
     */
    @Override
    public void onItemMoreClick(int position) {
        DJVideo video = getItem(position);
        if (video == null) return;
        if (selectedPath != null && video.getPath().equals(selectedPath)) return;
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old); //刷新原先选中的item
        notifyItemChanged(selectedPosition); //刷新最新选中的item

        // 回调选中 媒体
        if (selectListener != null) {
            selectListener.onSelected(video);
        }
    }



    public void setFocusPosition(int position) {
        // Negative positions are clamped to 0 before the refresh, which makes that row request
        // focus in onBindViewHolder.
        if (position < 0) position = 0;
        focusPosition = position;
        notifyItemChanged(focusPosition);//刷新对应的item
    }

}
