/*
 * Lists .mp4 videos from FileUtils, each paired with its stored MusicInfo, in the
 * AudioListFragment2 layout, and returns the path of a picked video to the calling activity.
 * queryData builds DJVideo items on the shared executor and hands them to postDataToHandler.
 * createMediaAdapter supplies the VideoListAdapter that the throttle methods then drive by
 * position.
 */
package com.lordavia.audiofitplus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.adapter.BaseMediaAdapter;
import com.lordavia.audiofitplus.adapter.VideoListAdapter;
import com.lordavia.audiofitplus.db.MusicInfoDao;
import com.lordavia.audiofitplus.entiy.DJVideo;
import com.lordavia.audiofitplus.entiy.IDJMedia;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.blemidi.protocol.ThrottleManager;
import com.lordavia.blemidi.protocol.ThrottleTarget;
import com.lordavia.common.MyApp;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.entity.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends AudioListFragment2 implements ThrottleTarget {

    public static VideoListFragment newInstance(boolean selectMode) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        return fragment;
    }

    @Override
    protected BaseMediaAdapter createMediaAdapter() {
        // Stored in the inherited mediaAdapter field before returning, because moveFocusTo and
        // confirmIndex read that field.
        mediaAdapter = new VideoListAdapter((AudiosAct) getActivity(), true, new BaseMediaAdapter.MediaSelectListener() {
            @Override
            public void onSelected(IDJMedia media) {
                // Returns the picked path as EXTRA_RESULT_AUDIO_PATH with RESULT_OK and closes the
                // host activity.
                Intent intent=new Intent();
                intent.putExtra("EXTRA_RESULT_AUDIO_PATH",media.getPath());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }, selectAudioPath);
        return mediaAdapter;
    }

    @Override
    protected void queryData() {
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the shared executor; only the post through postDataToHandler reaches the
                // main thread.
                List<Video> videos = FileUtils.getAllVideo(null, null);
                List<DJVideo> djVideos = new ArrayList<>();
                MusicInfoDao dao = new MusicInfoDao(MyApp.getAppContext());
                List<MusicInfo> musicInfos = dao.getAllMusicInfos();
                for (Video s : videos) {
                    // Filters on the title ending, not on the file path.
                    if(s.getTitle().endsWith(".mp4")) {
                        // pair the video with its stored MusicInfo (same MediaStore id), each info used once
                        MusicInfo thisMusicInfo = null;
                        if(musicInfos != null && musicInfos.size() > 0) {
                            for(MusicInfo m : musicInfos) {
                                if(m.getMediaStore_id() == s.getMediaStore_id()) {
                                    thisMusicInfo = m;
                                    break;
                                }
                            }
                            // When nothing matched this passes null, which removes nothing unless
                            // the list holds a null.
                            musicInfos.remove(thisMusicInfo);
                        }
                        // The info argument is null for a video with no stored MusicInfo.
                        djVideos.add(new DJVideo(s, AudioQuery.buildPinYinStyle(s.getTitle()).getBriefnessSpell(), thisMusicInfo));
                    }

                }
                postDataToHandler(djVideos);
            }
        });
    }

    /**
     * Clamps to the last item: with 12 items, position 20 focuses and returns 11. A smaller
     * position is focused and scrolled to as given.
     */
    @Override
    public int moveFocusTo(int position) {
        if (mediaAdapter == null) return position;

        VideoListAdapter videoListAdapter = (VideoListAdapter) mediaAdapter;

        if (position > videoListAdapter.getItemCount() - 1) {
            videoListAdapter.setFocusPosition(videoListAdapter.getItemCount() - 1);
            recyclerView.scrollToPosition(videoListAdapter.getItemCount() - 1);
            return mediaAdapter.getItemCount() - 1;
        }
        videoListAdapter.setFocusPosition(position);
        recyclerView.scrollToPosition(position);
        return position;
    }

    /**
     * Hands focus back through ThrottleManager instead of clearing it in the adapter.
     */
    @Override
    public void exitFocus() {
        ThrottleManager.getInstance().restorePrevious();
    }

    /**
     * Confirming opens the item's more action rather than picking it.
     */
    @Override
    public void confirmIndex(int position) {
        if (mediaAdapter != null) {
            mediaAdapter.onItemMoreClick(position);
        }
    }
}
