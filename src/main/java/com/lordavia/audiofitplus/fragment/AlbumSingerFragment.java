/*
 * Shows a vertical list of audio items for artists; tapping one opens AudiosListDetailAct for that
 * artist, and if that screen returns OK, the result is passed on and the host activity closes.
 * onCreate reads the arguments written by newInstance before onCreateView builds the RecyclerView
 * and adapter, which need audioPath and isHotAudio. setData supplies the list and the AudiosAct
 * that the click handler reads demo values from, so it must run before any item is tapped. Focus
 * calls from ThrottleTarget are forwarded to the adapter, and playback stops when the fragment is
 * hidden or paused.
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

public class AlbumSingerFragment extends VerticalTabFragment implements ThrottleTarget {
    private AudioAdapter adapter;
    private RecyclerView recyclerView;
    private String audioPath;
    private boolean isHotAudio;
    private boolean isSelectSample;
    private AudiosAct activity;
    /**
     * Starts empty so the size checks in initAdapter and refreshAdapter show the no-music tip when
     * setData has not run yet.
     */
    private List<Audio> audios =new ArrayList<>();
    /**
     * Only stored and returned by this class; nothing here reads it.
     */
    private Map<String,ArrayList<Audio>> artistAudios=new HashMap<>();
    private void initRecyclerView(View view) {
        recyclerView =  view.findViewById(R.id.recycler_view);
        LinearLayoutManager llm=new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
    }

    private void initAdapter() {
        // The host activity is cast to AudiosAct, so this fragment must be attached to an
        // AudiosAct.
        adapter = new AudioAdapter((AudiosAct)getActivity(), recyclerView, true, new AudioAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(Audio audio) {
                if (audio == null)
                    return;
                // The artist name is sent as EXTRA_ALBUM_NAME together with EXTRA_IS_ARTIST true,
                // and request code 2 is the one onActivityResult matches.
                String name= audio.getArtist();
                // Opens the artist's track list; its result is handled in onActivityResult
                startActivityForResult(new Intent(getContext(), AudiosListDetailAct.class)
                                .putExtra("EXTRA_IS_ARTIST",true)
                                .putExtra("EXTRA_ALBUM_NAME",name)
                                .putExtra("EXTRA_IS_SAMPLE",isSelectSample)
                                .putExtra("DEMO_MUSIC_POSITION",activity.getDemoPosition())
                                .putExtra("EXTRA_IS_SAMPLE",isSelectSample)
                                .putExtra("DEMO_LIST_ID",activity.getDemoListId())
                                .putExtra("DEMO_MUSIC_ID",activity.getDemoMusicId())
                                .putExtra("EXTRA_IS_MIDI_SELECT",getActivity().getIntent().getBooleanExtra("EXTRA_IS_MIDI_SELECT",false))
                                .putExtra("EXTRA_SELECT_AUDIO_PATH",audioPath)
                        ,2);
            }
        },audioPath,3,isHotAudio);
        recyclerView.setAdapter(adapter);
        // An empty list shows a text tip in place of rows.
        if (audios.size() > 0) {
            adapter.setItems(audios);
        } else {
            adapter.showTipResource(R.string.no_music);
        }
    }

    public static AlbumSingerFragment newInstance(String audioPath, boolean isHotAudio, boolean isSelectSample,int demo_position) {
        AlbumSingerFragment fragment=new AlbumSingerFragment();
        Bundle bundle=new Bundle();
        bundle.putString("EXTRA_SELECT_AUDIO_PATH", audioPath);
        bundle.putBoolean("EXTRA_IS_HOT_AUDIO", isHotAudio);
        bundle.putBoolean("EXTRA_IS_SELECT_SAMPLE", isSelectSample);
        bundle.putInt("DEMO_MUSIC_POSITION", demo_position);
        fragment.setArguments(bundle);
        return fragment;
    }
    public void setData(List<Audio> audios, AudiosAct activity) {
        // The list is kept by reference. If the view is not built yet, adapter is null and
        // initAdapter loads this list later.
        this.audios=audios;
        if (adapter != null) {
            adapter.setItems(audios);
            adapter.notifyDataSetChanged();
        }
        // Set after the adapter update, but nothing in between uses it; clicks rely on it being
        // non-null.
        this.activity = activity;
    }

    public void setArtistAudios(Map<String, ArrayList<Audio>> albumAudios) {
        this.artistAudios = albumAudios;
    }
    /**
     * Replaces the adapter used by focus, refresh and playback calls, but does not attach it to
     * recyclerView.
     */
    public void setAdapter(AudioAdapter adapter) {
        this.adapter = adapter;
    }
    public void refreshAdapter() {
        if (adapter != null) {
            if (audios.size() > 0) {
                adapter.setItems(audios);
            } else {
                adapter.showTipResource(R.string.no_music);
            }
        }
    }
    @Override
    public int moveFocusTo(int position) {
        if (adapter != null) {
            adapter.moveFocusTo(position);
        }
        // Returns the requested position unchanged, even when there is no adapter to move.
        return position;
    }

    @Override
    public void exitFocus() {
        if (adapter != null) {
            adapter.exitFocus();
        }
    }

    @Override
    public void confirmIndex(int position) {
        if (adapter != null) {
            adapter.confirmIndex(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the artist screen (request 2) closes the host; a cancel leaves the
        // list open.
        if (requestCode == 2&&resultCode==Activity.RESULT_OK){
            getActivity().setResult(Activity.RESULT_OK,data);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only filled when the fragment is built through newInstance.
        audioPath=getArguments().getString("EXTRA_SELECT_AUDIO_PATH");
        isHotAudio=getArguments().getBoolean("EXTRA_IS_HOT_AUDIO");
        isSelectSample=getArguments().getBoolean("EXTRA_IS_SELECT_SAMPLE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_album_singer, container, false);
        initRecyclerView(view);
        initAdapter();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback stops only on hiding, not when the fragment is shown again.
        if(hidden&&adapter!=null){
            adapter.stopPlaybackIfPlaying();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against onPause arriving when the adapter was never created.
        if(adapter!=null){
            adapter.stopPlaybackIfPlaying();
        }
    }

    public Map<String, ArrayList<Audio>> getArtistAudios() {
        return artistAudios;
    }

    public AudioAdapter getAdapter(){
        return adapter;
    }
}
