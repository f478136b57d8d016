/*
 * Shows each playlist as a row with its name, song count and the first song's thumbnail, on top of
 * a LoadMoreAdapter base that handles rows whose item is null. Action controls appear on the row
 * the user tapped or, before any tap, on the first row, which is also reported once to the
 * listener as selected. Control taps go with the row's current position to an optional
 * PlayListActionListener, while the delete button goes straight to the owning AudioListFragment.
 */
package com.lordavia.audiofitplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.entiy.AudioList;
import com.lordavia.audiofitplus.fragment.AudioListFragment;
import com.lordavia.audiofitplus.utils.ButtonUtils;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.utils.ThumbnailManager;
import com.lordavia.common.MyApp;
import com.lordavia.common.adapter.LoadMoreAdapter;

public class PlayListAdapter extends LoadMoreAdapter<AudioList> {
    /**
     * View type for rows that hold a playlist; other types are created by the base class.
     */
    public static final int VIEW_TYPE_PLAY_LIST = 2;
    private AudioListFragment fragment;
    private PlayListActionListener listener;
    /**
     * True until row 0 has been bound once, so the automatic selection of the first playlist is
     * reported only once per adapter.
     */
    private boolean autoSelectPending = true;
    /**
     * Keeps row 0's controls visible until the user taps any row.
     */
    private boolean expandControls = true;
    /**
     * Row that requests focus on its next bind; -1 means no row.
     */
    private int focusPosition = -1;
    /**
     * Binding position of the last tapped row, or -1 before any tap.
     */
    private int selectedPosition = -1;

    public interface PlayListActionListener {
        void onPlay(int position, AudioList audioList);

        void onItemSelected(int position, AudioList audioList);

        void onSettings(int position, AudioList audioList);

        void onAddAudio(int position, AudioList audioList);
    }

    public PlayListAdapter(AudioListFragment fragment) {
        super(fragment.getContext(), !ScoreRuleManager.getInstance().hasNoAd());
        this.fragment = fragment;
        this.forceImmediate = MyApp.hasAnyPaidFeature();
        lockedContent = true;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int layoutType = holder.getItemViewType();
        if (layoutType == VIEW_TYPE_PLAY_LIST) {
            // The item is looked up by the holder's current binding position, not by the position
            // argument.
            final AudioList audioList = getItem(holder.getBindingAdapterPosition());
            final PlayListViewHolder viewHolder = (PlayListViewHolder) holder;
            viewHolder.moreButton.setImageResource(R.drawable.delete);
            viewHolder.nameView.setText(audioList.getListName());
            if (audioList.getList() != null && audioList.getList().size() > 0) {
                // The icon is loaded from the first song's path; a null or empty list loads it
                // with an empty path.
                ThumbnailManager.getInstance().getPlaylistIconFetcher().loadImage(audioList.getList().get(0).getPath(), viewHolder.iconView);
            } else {
                ThumbnailManager.getInstance().getPlaylistIconFetcher().loadImage("", viewHolder.iconView);
            }
            // A null list counts as 0 songs, giving "0 " followed by the audio_count string.
            viewHolder.countView.setText((audioList.getList() != null ? audioList.getList().size() : 0) + " " + fragment.getResources().getString(R.string.audio_count));

            int adapterPosition = holder.getBindingAdapterPosition();
            // Each bind hides the controls on every row except the selected one, which is how a
            // previous selection is cleared after notifyDataSetChanged.
            if (adapterPosition != selectedPosition) {
                viewHolder.albumView.setVisibility(View.INVISIBLE);
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.playButton.setVisibility(View.GONE);
                viewHolder.moreButton.setVisibility(View.GONE);
                viewHolder.settingButton.setVisibility(View.GONE);
            } else {
                viewHolder.albumView.setVisibility(View.VISIBLE);
                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.playButton.setVisibility(View.VISIBLE);
                viewHolder.moreButton.setVisibility(View.VISIBLE);
                viewHolder.settingButton.setVisibility(View.VISIBLE);
            }

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap ends the default expansion of row 0, and this row is selected
                    // using the position captured when it was bound.
                    expandControls = false;
                    selectedPosition = adapterPosition;
                    // Rebinds every row so the old selection hides its controls; the controls on
                    // this row are also shown right away instead of waiting for the rebind.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onItemSelected(holder.getBindingAdapterPosition(), audioList);
                    }
                    viewHolder.albumView.setVisibility(View.VISIBLE);
                    viewHolder.addButton.setVisibility(View.VISIBLE);
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                    viewHolder.moreButton.setVisibility(View.VISIBLE);
                    viewHolder.settingButton.setVisibility(View.VISIBLE);
                }
            });
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated quick taps on the delete button are ignored, keyed by the button's
                    // view id.
                    if (ButtonUtils.isFastClickForKey(v.getId())) return;
                    fragment.confirmDeletePlayList(audioList, viewHolder.getBindingAdapterPosition());
                }
            });
            viewHolder.addButton.setOnClickListener(v -> onAddClicked(viewHolder, audioList, v));
            viewHolder.playButton.setOnClickListener(v -> onPlayClicked(viewHolder, audioList, v));

            viewHolder.settingButton.setOnClickListener(v -> onSettingsClicked(viewHolder, audioList, v));

            // Compares against the position argument set through setFocusPosition;
            // setFocusableInTouchMode lets the row take focus even in touch mode.
            if (focusPosition == position) {
                viewHolder.rootView.setFocusableInTouchMode(true);
                viewHolder.rootView.requestFocus();
            }

            // This block runs after the selection block, so while expandControls is true it
            // re-shows the row 0 controls that were just hidden because nothing was selected yet.
            if (holder.getBindingAdapterPosition() == 0) {
                if (autoSelectPending) {
                    if (listener != null) {
                        listener.onItemSelected(0, audioList);
                    }
                    autoSelectPending = false;
                }
                if (expandControls) {
                    viewHolder.albumView.setVisibility(View.VISIBLE);
                    viewHolder.addButton.setVisibility(View.VISIBLE);
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                    viewHolder.moreButton.setVisibility(View.VISIBLE);
                    viewHolder.settingButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // The base class's binding runs for every view type, including playlist rows.
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_PLAY_LIST:
                // Playlist rows are inflated with the fragment's activity; any other type,
                // including those used for null items, is created by the base class.
                return new PlayListViewHolder(LayoutInflater.from(fragment.getActivity()).inflate(R.layout.play_list_item, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected int getAdItemLayout() {
        // The ad row layout follows the app's dark theme setting.
        if (MyApp.isDarkTheme()) {
            return R.layout.express_ad_view_item_black;
        } else
            return R.layout.express_ad_view_item;
    }

    private static class PlayListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countView;
        ImageView iconView;
        ImageButton moreButton;
        ImageButton addButton;
        ImageButton playButton;
        View albumView;
        LinearLayout itemLayout;
        ImageButton settingButton;
        View rootView;

        PlayListViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            countView = view.findViewById(R.id.count);
            iconView = view.findViewById(R.id.icon);
            moreButton = view.findViewById(R.id.more);
            addButton = view.findViewById(R.id.audio_add);
            playButton = view.findViewById(R.id.list_play);
            albumView = view.findViewById(R.id.album_v);
            itemLayout = view.findViewById(R.id.ll_item);
            settingButton = view.findViewById(R.id.list_setting);
            rootView = view;
        }
    }

    /**
     * Each control forwards the holder's current binding position, so a row that moved after
     * binding reports its new index.
     */
    private void onAddClicked(@NonNull PlayListViewHolder viewHolder, AudioList audioList, View v) {
        if (listener != null) {
            listener.onAddAudio(viewHolder.getBindingAdapterPosition(), audioList);
        }
    }

    private void onPlayClicked(@NonNull PlayListViewHolder viewHolder, AudioList audioList, View v) {
        if (listener != null) {
            listener.onPlay(viewHolder.getBindingAdapterPosition(), audioList);
        }
    }

    private void onSettingsClicked(@NonNull PlayListViewHolder viewHolder, AudioList audioList, View v) {
        if (listener != null) {
            listener.onSettings(viewHolder.getBindingAdapterPosition(), audioList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null item is a playlist row; null entries get the base class's view type.
        if (getItem(position) != null) {
            return VIEW_TYPE_PLAY_LIST;
        }
        return super.getItemViewType(position);
    }

    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        // Rebinds only that row so it can request focus during binding.
        notifyItemChanged(focusPosition);
    }

    public void setListener(PlayListActionListener listener) {
        // May be null; each forwarding handler checks it before calling.
        this.listener = listener;
    }
}
