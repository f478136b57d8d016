/*
 * Shows audios in a vertical list and, when one is clicked, opens AudiosListDetailAct for that
 * audio's album with request code 2. It also passes along the demo identifiers from the owning
 * AudiosAct and the selection flags. Creation goes through newInstance, whose arguments onCreate
 * reads back before onCreateView builds the list. setData supplies both the audios and the
 * AudiosAct, and must come before any click, because the click handler reads that activity field.
 * A RESULT_OK from the detail page becomes this activity's own result and the activity finishes.
 * ThrottleTarget focus calls and playback stops are forwarded to the adapter whenever one exists.
 */
package com.lordavia.audiofitplus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.AudiosListDetailAct;
import com.lordavia.audiofitplus.adapter.AudioAdapter;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.blemidi.protocol.ThrottleTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按专辑分类展示音乐的 Fragment
 * <p>
 * 作为 {@link AudiosAct} 中的页面之一，展示按专辑分组的音乐。
 * 点击某个专辑后，跳转至 {@link AudiosListDetailAct} 查看该专辑下的歌曲列表，
 * 子页面选择成功时将结果回传。
 * </p>
 */
public class AudioAlbumListFragment extends VerticalTabFragment implements ThrottleTarget {

    /** 音乐列表数据源 */
    private List<Audio> audios = new ArrayList<>();
    /** 专辑名 -> 该专辑下歌曲列表的映射 */
    private Map<String, ArrayList<Audio>> albumMap = new HashMap<>();
    /** 音乐列表的 RecyclerView */
    private RecyclerView recyclerView;
    /** 音频列表适配器 */
    private AudioAdapter adapter;
    /** 所属的 Activity（持有播放位置等信息） */
    private AudiosAct activity;
    /** 已选中的音频路径 */
    private String audioPath;
    /** 是否为热门音频列表 */
    private boolean isHotAudio;
    /** 是否为样本音频选择模式 */
    private boolean isSelectSample;

    /** 初始化 RecyclerView：垂直 LinearLayout */
    private void initRecyclerView(View view) {
        // The layout must contain a RecyclerView with id recycler_view; setupAdapter binds to the
        // view found here, so this must run first.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /** 构建并绑定 AudioAdapter，处理专辑点击跳转逻辑 */
    private void setupAdapter() {
        // audioPath and isHotAudio are read in onCreate, so this runs only after onCreate has
        // restored them from the arguments.
        adapter = new AudioAdapter((AudiosAct) getActivity(), recyclerView, true,
                new AudioAdapter.OnAudioClickListener() {
                    @Override
                    public void onAudioClick(Audio audio) {
                        // A null audio is ignored, so no detail page is opened.
                        if(audio == null) return;
                        // The album name becomes EXTRA_ALBUM_NAME. The request code 2 passed below
                        // must equal the one checked in onActivityResult, or the result is never
                        // forwarded. EXTRA_IS_MIDI_SELECT is copied from the host activity's
                        // intent and defaults to false.
                        String albumName = audio.getAlbum();
                        // 跳转到专辑详情页，传递所有上下文参数
                        startActivityForResult(new Intent(getContext(), AudiosListDetailAct.class)
                                .putExtra("EXTRA_IS_ALBUM", true)
                                .putExtra("DEMO_MUSIC_POSITION", activity.getDemoPosition())
                                .putExtra("EXTRA_ALBUM_NAME", albumName)
                                .putExtra("EXTRA_IS_SAMPLE", isSelectSample)
                                .putExtra("DEMO_LIST_ID", activity.getDemoListId())
                                .putExtra("DEMO_MUSIC_ID", activity.getDemoMusicId())
                                .putExtra("EXTRA_IS_MIDI_SELECT", getActivity().getIntent().getBooleanExtra("EXTRA_IS_MIDI_SELECT", false))
                                .putExtra("EXTRA_SELECT_AUDIO_PATH", audioPath),
                                2);
                    }
                }, audioPath, 2, isHotAudio);

        recyclerView.setAdapter(adapter);
        // If setData ran before the view was created, its list is shown here. An empty list shows
        // the no_music tip instead, until a later setData replaces it.
        if (audios.size() > 0) {
            adapter.setItems(audios);
        } else {
            adapter.showTipResource(R.string.no_music);
        }
    }

    /** 工厂方法：创建 AudioAlbumListFragment 实例并配置参数 */
    public static AudioAlbumListFragment newInstance(String audioPath, boolean isHotAudio, boolean isSelectSample) {
        // The values go into arguments rather than fields, so they are still available when the
        // system recreates the fragment and onCreate reads them again.
        AudioAlbumListFragment fragment = new AudioAlbumListFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_SELECT_AUDIO_PATH", audioPath);
        args.putBoolean("EXTRA_IS_HOT_AUDIO", isHotAudio);
        args.putBoolean("EXTRA_IS_SELECT_SAMPLE", isSelectSample);
        fragment.setArguments(args);
        return fragment;
    }

    /** 接收音乐列表数据，并刷新适配器 */
    public void setData(List<Audio> audios, AudiosAct activity) {
        // The list reference itself is kept. The adapter is refreshed only if the view already
        // exists; otherwise setupAdapter picks the list up later.
        this.audios = audios;
        if (adapter != null) {
            adapter.setItems(audios);
            adapter.notifyDataSetChanged();
        }
        // 保存 Activity 引用，用于后续的 demo 位置传递
        this.activity = activity;
    }

    public void setAlbumMap(Map<String, ArrayList<Audio>> albumMap) {
        this.albumMap = albumMap;
    }

    /**
     * Replaces the adapter that refresh, focus and playback calls go to; the RecyclerView keeps
     * whichever adapter setupAdapter bound to it.
     */
    public void setAdapter(AudioAdapter adapter) {
        this.adapter = adapter;
    }

    /** 外部调用刷新列表 */
    public void refreshList() {
        if (adapter != null) {
            // Uses the same empty-list rule as setupAdapter: items when there are any, otherwise
            // the no_music tip.
            if (audios.size() > 0) {
                adapter.setItems(audios);
            } else {
                adapter.showTipResource(R.string.no_music);
            }
        }
    }

    @Override
    public int moveFocusTo(int positionRequested) {
        if (adapter != null)
            adapter.moveFocusTo(positionRequested);
        // The requested position is returned unchanged, even when there is no adapter to move.
        return positionRequested;
    }

    @Override
    public void exitFocus() {
        if (adapter != null)
            adapter.exitFocus();
    }

    @Override
    public void confirmIndex(int windowPosition) {
        if (adapter != null)
            adapter.confirmIndex(windowPosition);
    }

    /** 接收子页面返回结果：选择成功时将结果回传并关闭当前 Activity */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 2 are handled. Other codes and any non-OK result leave
        // this activity open.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The detail page's Intent is handed on unchanged as this activity's result.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从 arguments 中恢复构造参数
        audioPath = getArguments().getString("EXTRA_SELECT_AUDIO_PATH");
        isHotAudio = getArguments().getBoolean("EXTRA_IS_HOT_AUDIO");
        isSelectSample = getArguments().getBoolean("EXTRA_IS_SELECT_SAMPLE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated first, then the RecyclerView is set up, then the adapter;
        // setupAdapter depends on the RecyclerView already being found.
        View view = inflater.inflate(R.layout.frag_album_singer, container, false);
        initRecyclerView(view);
        setupAdapter();
        return view;
    }

    /** 隐藏时释放适配器播放状态 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback stops only when the fragment becomes hidden, not when it is shown again.
        if (hidden && adapter != null) {
            adapter.stopPlaybackIfPlaying();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopPlaybackIfPlaying();
        }
    }

    public Map<String, ArrayList<Audio>> getAlbumMap() {
        return albumMap;
    }

    public AudioAdapter getAdapter() {
        return adapter;
    }
}
