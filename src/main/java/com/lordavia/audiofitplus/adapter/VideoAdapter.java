/*
 * Binds video files into a paged RecyclerView list built on LoadMoreAdapter, mixing video rows
 * with the ad and empty rows the base class builds from the layouts supplied here. Each non-null
 * item becomes a video row with a thumbnail, title and duration. Its click handlers open the
 * detail screen, open a share dialog, or start the delete confirmation through
 * DeleteClickListener. Rows whose item is null get their type, view holder and binding from the
 * base class.
 */
package com.lordavia.audiofitplus.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.VideoDetailActivity;
import com.lordavia.audiofitplus.acts.VideoListActivity;
import com.lordavia.audiofitplus.fragment.ShareDialogFragment;
import com.lordavia.audiofitplus.utils.ThumbnailManager;
import com.lordavia.common.MyApp;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.adapter.LoadMoreAdapter;
import com.lordavia.commonapi.util.entity.Video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoAdapter extends LoadMoreAdapter<Video> {
    private static final int VIEW_TYPE_VIDEO = 2;
    private List videoList = new ArrayList();
    VideoListActivity activity;

    /**
     * Caches the row's child views once per holder, so binding does not repeat findViewById
     * lookups.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView fileIconView;
        TextView fileNameView;
        TextView fileSizeView;
        ImageView shareView;
        ImageView deleteView;
        View itemView;

        VideoViewHolder(View view) {
            super(view);
            fileNameView = view.findViewById(R.id.fileName);
            fileIconView = view.findViewById(R.id.icon);
            shareView = view.findViewById(R.id.ivShare);
            deleteView = view.findViewById(R.id.ivDelete);
            fileSizeView = view.findViewById(R.id.tvFileSize);
            itemView = view;
        }
    }

    /**
     * The activity is kept for launching the detail screen, showing the share and delete dialogs,
     * and reading strings. forceImmediate is taken from MyApp.hasAnyPaidFeature() once, at
     * construction.
     */
    public VideoAdapter(VideoListActivity activity) {
        super(activity);
        pageSize = 4;
        forceImmediate = MyApp.hasAnyPaidFeature();
        lockedContent = true;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_VIDEO) {
            final VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // recFile is used only for the bound thumbnail and text. The click handlers below look
            // the item up again through getAdapterPosition(), because the row's position can
            // change after binding.
            final Video recFile = getItem(position);
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            ThumbnailManager.getInstance().getVideoIconFetcher().loadIcon(recFile.getPath(), viewHolder.fileIconView);
            viewHolder.fileNameView.setText(recFile.getTitle());
            // The size view shows the video's duration, formatted by TimeFormatter as a clock
            // string from seconds.
            viewHolder.fileSizeView.setText(TimeFormatter.formatSecondsClock(recFile.getDuration()));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Video recFile = getItem(viewHolder.getAdapterPosition());
                    Intent detailIntent = new Intent(activity, VideoDetailActivity.class);
                    detailIntent.putExtra("EXTRA_VIDEO_PATH", recFile.getPath());
                    activity.startActivity(detailIntent);
                }
            });
            viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialogFragment.createVideoInstance(getItem(viewHolder.getAdapterPosition()).getPath()).show(activity.getSupportFragmentManager(), "ShareDialogFragment");
                }
            });
            // A new DeleteClickListener on each bind ties the dialog to this holder, so the
            // confirmation resolves whichever item the holder shows at that moment.
            viewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, viewHolder));
        }
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only video rows are inflated here, with attachToRoot false because RecyclerView attaches
        // item views itself; every other view type comes from the base class.
        if (viewType == VIEW_TYPE_VIDEO) {
            View view = inflater.inflate(R.layout.video_item, parent, false);
            return new VideoViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getAdItemLayout() {
        // Campaign users get one ad layout, and everyone else gets one of two, chosen by
        // MyApp.isNetworkAllowed().
        if (MyApp.isCampaignUser()) {
            return R.layout.express_xiaomi_ad_video_view_item;
        } else {
            if (MyApp.isNetworkAllowed()) {
                return R.layout.express_other_ad_video_view_item;
            } else {
                return R.layout.express_ad_video_view_item;
            }
        }
    }

    @Override
    protected int getEmptyItemLayout() {
        return R.layout.no_data_gird_view_item;
    }


    @Override
    public int getItemViewType(int position) {
        // A non-null item marks a video row; null positions are left to the base class to type.
        if (getItem(position) != null) {
            return VIEW_TYPE_VIDEO;

        }
        return super.getItemViewType(position);
    }
}
