/*
 * Shows a dialog grid of share icons for a video, an audio file or the app itself. A static
 * factory puts the content type and any path into the fragment arguments. onViewCreated reads them
 * back, picks icons from the remote overseas flag and the content type, and binds them through
 * ShareItemAdapter. Tapping an icon maps its drawable id to a ShareTarget, calls the ShareUtils
 * method for the content type, then dismisses. Instances must come from a factory, because
 * onViewCreated reads the arguments without a null check.
 */
package com.lordavia.audiofitplus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.utils.DensityUtils;
import com.lordavia.common.ShareUtils;
import com.lordavia.common.ShareUtils.ShareContentType;
import com.lordavia.common.ShareUtils.ShareTarget;

import config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of share targets. The ShareContentType in the arguments decides which ShareUtils call runs
 * when an icon is tapped.
 */
public class ShareDialogFragment extends DialogFragment{
    public static final String TAG = "ShareDialogFragment";

    public static final String ARGS_SHARE_DATA = "ARGS_SHARE_DATA";
    public static final String ARGS_SHARE_VIDEO_PATH = "ARGS_SHARE_VIDEO_PATH";
    public static final String ARGS_SHARE_AUDIO_PATH = "ARGS_SHARE_AUDIO_PATH";
    public static final String ARGS_SHARE_TYPE = "ARGS_SHARE_TYPE";

    /**
     * 分享音源
     */
    public static final String ARGS_SHARE_AUDIO = "ARGS_SHARE_AUDIO";

    private String audioPath;

    private ShareContentType shareType;

    private String videoPath;

    /**
     * The VIDEO type stored here makes a tap call shareVideo with this path.
     */
    public static ShareDialogFragment createVideoInstance(String videoPath){
        Bundle args = new Bundle();
        args.putString(ARGS_SHARE_VIDEO_PATH, videoPath);
        args.putSerializable(ARGS_SHARE_TYPE, ShareContentType.VIDEO);
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * The AUDIO type makes a tap call shareAudio with audioPath.
     */
    public static ShareDialogFragment createAudioInstance(String audioPath, boolean audio){
        Bundle args = new Bundle();
        args.putString(ARGS_SHARE_AUDIO_PATH, audioPath);
        args.putSerializable(ARGS_SHARE_TYPE, ShareContentType.AUDIO);
        args.putBoolean(ARGS_SHARE_AUDIO, audio);
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * No path is stored; with the APP type a tap calls shareContent with only the target.
     */
    public static ShareDialogFragment createAppInstance(){
        Bundle args = new Bundle();
        args.putSerializable(ARGS_SHARE_TYPE, ShareContentType.APP);
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public int getTheme() {
        // Applies the dialog style the grid is drawn with.
        return R.style.ShareAlertDialogStyle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments() is null when the fragment was built with its bare constructor, which
        // throws a NullPointerException here; the factories always set it.
        shareType = (ShareContentType) getArguments().getSerializable(ARGS_SHARE_TYPE);
        videoPath = getArguments().getString(ARGS_SHARE_VIDEO_PATH);
        GridView gridView = view.findViewById(R.id.grid_view);
        audioPath = getArguments().getString(ARGS_SHARE_AUDIO_PATH);

        ShareItemAdapter adapter = new ShareItemAdapter(getActivity());
        List<Integer> items = new ArrayList<>();

        // Icon counts: domestic gives WeChat, QQ, TikTok, Kuaishou plus Other, so 5; overseas
        // video gives Facebook, Google, YouTube, Instagram plus Other, so 5; overseas audio or app
        // gives Facebook, Google, Twitter plus Other, so 4.
        if (!RemoteConfig.getInstance().isOverseas()) {//和谐区
            items.add(R.drawable.icon_weixin);
            items.add(R.drawable.icon_qq);
            items.add(R.drawable.icon_tiktok);
            items.add(R.drawable.icon_kuaishou);
        } else {//如果是 老外
            items.add(R.drawable.icon_facebook);
            items.add(R.drawable.icon_google);
            if (shareType != ShareContentType.VIDEO) {
                items.add(R.drawable.icon_twitter);
            } else {
                items.add(R.drawable.icon_youtube);
                items.add(R.drawable.icon_instagram);
            }
        }
        // Other is appended last in every branch, so it is always the final grid cell.
        items.add(R.drawable.icon_other);
        adapter.addItems(items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawable id is the only key for the target. A new icon needs a branch below,
                // otherwise shareItem stays null and null reaches ShareUtils.
                Integer iconRes = (Integer) parent.getAdapter().getItem(position);
                ShareTarget shareItem=null;
                if(iconRes==R.drawable.icon_twitter){
                    shareItem = ShareTarget.TWITTER;
                }else if(iconRes==R.drawable.icon_facebook){
                    shareItem = ShareTarget.FACEBOOK;
                }else if(iconRes==R.drawable.icon_google){
                    shareItem = ShareTarget.GOOGLE_PLUS;
                }else if(iconRes==R.drawable.icon_youtube){
                    shareItem = ShareTarget.YOUTUBE;
                }else if(iconRes==R.drawable.icon_instagram){
                    shareItem = ShareTarget.INSTAGRAM;
                }else if(iconRes==R.drawable.icon_weixin){
                    shareItem = ShareTarget.WECHAT;
                }else if(iconRes==R.drawable.icon_qq){
                    shareItem = ShareTarget.QQ;
                }else if(iconRes==R.drawable.icon_tiktok){
                    shareItem = ShareTarget.TIKTOK;
                }else if(iconRes==R.drawable.icon_kuaishou){
                    shareItem = ShareTarget.KUAISHOU;
                }else if(iconRes==R.drawable.icon_other){
                    shareItem = ShareTarget.OTHER;
                }

                // With a type other than these three, nothing is shared, but the dialog still
                // dismisses.
                if(shareType==ShareContentType.APP) {
                    ShareUtils.shareContent(getActivity(), shareItem);
                } else if (shareType==ShareContentType.VIDEO) {
                    ShareUtils.shareVideo(getActivity(), shareItem, videoPath);
                } else if (shareType == ShareContentType.AUDIO) {
                    ShareUtils.shareAudio(getActivity(), shareItem, audioPath);
                }

                // Runs after every tap, so one choice closes the dialog.
                dismiss();

            }
        });
    }

    /**
     * Holds drawable ids; getItem returns the id that the click handler uses as the share-target
     * key.
     */
    private static final class ShareItemAdapter extends BaseAdapter {

        private List<Integer> items;
        private Context context;
        private int iconSize = 0;
        public ShareItemAdapter(Context context){
            items = new ArrayList<Integer>();
            this.context = context;
            // Converts 50dp to pixels once, and every cell uses that as both width and height.
            iconSize = DensityUtils.dp2px(context, 50.0F);
        }
        /**
         * Appends rather than replaces; onViewCreated calls it once on a new adapter.
         */
        public void addItems(List<Integer> items){
            this.items.addAll(items);
        }

        @Override
        public Integer getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every row; the click handler reads the item by position, not by this
            // id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Creates an ImageView only when there is no recycled view; a reused view just gets
            // its image reset below.
            if(convertView == null){
                ImageView imageIcon = new ImageView(context);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(iconSize, iconSize);
                imageIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageIcon.setLayoutParams(params);
                convertView= imageIcon;
            }
            ((ImageView)convertView).setImageResource(getItem(position));
            return convertView;
        }
    }

}
