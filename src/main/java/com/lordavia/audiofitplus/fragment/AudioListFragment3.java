/*
 * Shows a fixed set of bundled demo tracks in a searchable, letter-indexed list and hands the
 * chosen track back to the hosting activity. onCreate reads the arguments and creates the
 * LoadHandler. onCreateView binds the views, installs the listeners and adapter, then starts
 * loadAudios, which builds the entries on the app executor and posts them to the handler. The
 * handler fills audios, rebuilds the letter index and side bar, and gives the list to the adapter.
 * Searching switches the adapter to searchResults and hides the index until clearSearch restores
 * the full list, while ThrottleTarget focus calls are forwarded to the adapter.
 */
package com.lordavia.audiofitplus.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.SampleEditActivity;
import com.lordavia.audiofitplus.adapter.AudioAdapter;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.audiofitplus.widget.SideBar;
import com.lordavia.blemidi.protocol.ThrottleTarget;
import com.lordavia.common.MyApp;
import com.lordavia.common.widget.AdPercentageProgressDialog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示音频列表
 */
public class AudioListFragment3 extends VerticalTabFragment implements ThrottleTarget {
    /**
     * Full loaded list, cleared and refilled on each MSG_LOAD; the side bar, search and
     * clearSearch all read it.
     */
    private List<Audio> audios = new ArrayList<>();
    private RecyclerView recyclerView;
    private LoadHandler handler;
    private RelativeLayout listLayout;
    private SideBar sideBar = null;
    private TextView tvFirst;
    private TextView tvAlphabet;
    private AudioAdapter adapter;
    private LinearLayout searchBar;
    private EditText searchEdit;
    private ImageButton searchClear;
    private boolean hotAudio;

    /**
     * Distinct first characters of the pinyin values in list order, rebuilt by updateLetters and
     * passed to the side bar.
     */
    private ArrayList<String> letters = new ArrayList<String>();

    /**
     * Path from the arguments that is handed to the adapter constructor.
     */
    private String selectedPath;

    /**
     * Must run before setupListeners, whose listeners and adapter use the views bound here.
     * tvFirst is brought to the front so the letter popup draws above the list.
     */
    private void initViews(View view) {
        listLayout = (RelativeLayout) view.findViewById(R.id.relativeList);
        tvFirst = (TextView) view.findViewById(R.id.tv_first);
        tvFirst.bringToFront();
        tvAlphabet = (TextView) view.findViewById(R.id.tv_alphabet);
        searchBar = (LinearLayout) view.findViewById(R.id.search);
        searchClear = (ImageButton) view.findViewById(R.id.search_clear);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        view.findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper-cased here because search compares titles upper-cased and expects an
                // upper-cased query.
                search(searchEdit.getText().toString().toUpperCase());
            }
        });
    }

    /**
     * Each pinyin must be non-empty, since charAt(0) is read without a check.
     */
    private void updateLetters(List<Audio> list) {
        searchBar.setVisibility(View.VISIBLE);
        letters.clear();
        for (int i = 0; i < list.size(); i++) {
            // The first entry always adds its letter; later entries add one only when their first
            // character differs from the previous entry's. For pinyin starting C, D, H, H, N, S, S
            // this gives [C, D, H, N, S].
            if (i > 0 && list.size() > 1) {
                if (!(list.get(i).getPinyin().charAt(0) + "").equals(list.get(i - 1).getPinyin().charAt(0) + "")) {
                    letters.add(list.get(i).getPinyin().charAt(0) + "");
                }
            } else {
                letters.add(list.get(i).getPinyin().charAt(0) + "");
            }
        }
        // With an empty list the search bar is still shown, but the alphabet label and side bar
        // are left as they were.
        if (letters.size() > 0) {
            tvAlphabet.setText(letters.get(0));
            tvAlphabet.setVisibility(View.VISIBLE);
            // The side bar is created on the first non-empty index of each layout and updated in
            // place afterwards. The visibility call below relies on it existing by then.
            if (sideBar == null || sideBar.getParent() != listLayout) {
                initSideBar(letters.toArray(new String[letters.size()]));
            } else {
                sideBar.setLetters(letters.toArray(new String[letters.size()]));
            }
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set in onDestroy; LoadHandler checks it so that results arriving after destruction are
     * dropped.
     */
    private boolean destroyed;

    /**
     * Runs on the app executor because createAudio prepares a MediaPlayer for every asset, which
     * blocks. The fragment's own lists are only changed later, on the handler's thread, when the
     * message arrives.
     */
    private void loadAudios() {
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Audio> loaded = new ArrayList<>();
                loaded.add(createAudio("Club", 126.58));
                loaded.add(createAudio("Disco Heart", 129));
                loaded.add(createAudio("Hurry Up", 147));
                loaded.add(createAudio("Hyped", 133));
                loaded.add(createAudio("Now Launch", 125));
                loaded.add(createAudio("Skull Fire", 141));
                loaded.add(createAudio("Sugar", 125.97));

                // The handler is created in onCreate. Without one, the loaded entries are
                // never shown.
                if (null == handler) {
                    return;
                }
                // obtainMessage sets the handler as the target, so sendToTarget delivers the list
                // to LoadHandler.handleMessage.
                Message msg = handler.obtainMessage();
                msg.what = LoadHandler.MSG_LOAD;
                msg.obj = loaded;
                msg.sendToTarget();
            }
        });
    }

    private void setupListeners() {
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text triggers afterTextChanged, which hides the clear button;
                // clearSearch then restores the full list.
                searchEdit.setText("");
                clearSearch();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing only toggles the clear button. A search runs only from the search icon or
                // the keyboard's search action.
                if (searchEdit.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves every other action to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().toUpperCase());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        final AudioAdapter.OnAudioClickListener audioClickListener = new AudioAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(Audio audio) {
                // In sample mode the track opens in SampleEditActivity, with the demo identifiers
                // taken from AudiosAct. Otherwise the path goes back to the caller as RESULT_OK.
                // Both branches finish the host activity.
                if (sampleSelect) {
                    Intent resultIntent = new Intent(getActivity(), SampleEditActivity.class);
                    resultIntent.putExtra("EXTRA_RESULT_AUDIO_PATH", audio.getPath());
                    resultIntent.putExtra("DEMO_MUSIC", true);
                    resultIntent.putExtra("DEMO_MUSIC_POSITION", audiosAct.getDemoPosition());
                    resultIntent.putExtra("SAMPLE_TITLE", audio.getTitle());
                    resultIntent.putExtra("DEMO_MUSIC_ID", audiosAct.getDemoMusicId());
                    resultIntent.putExtra("DEMO_LIST_ID", audiosAct.getDemoListId());
                    startActivity(resultIntent);
                    getActivity().finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("EXTRA_RESULT_AUDIO_PATH", audio.getPath());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            }
        };

        // getActivity() is cast to AudiosAct, so the host must be that activity.
        adapter = new AudioAdapter((AudiosAct) getActivity(), recyclerView, true,
                audioClickListener, selectedPath, 0, hotAudio);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Set by scrollToPosition when the target lay below the visible rows. The next
                // scroll-state change clears the flag and calls scrollToPosition again, which can
                // then find the target among the visible rows and align its top.
                if (pendingScroll) {
                    pendingScroll = false;
                    scrollToPosition(AudioListFragment3.this.recyclerView, pendingScrollPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                // The label shows the first pinyin character of the top visible item, for example
                // "C" for Club, or "#" when that character is a digit. It is hidden while
                // searching, when the list is empty or when no item is visible (-1).
                final int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (audios.size() > 0 && !(firstVisibleItem <= -1) && !searching) {
                    if (firstVisibleItem < adapter.getItemCount()) {
                        if (adapter.getItem(firstVisibleItem) instanceof Audio) {
                            Audio it = adapter.getItem(firstVisibleItem);
                            tvAlphabet.setVisibility(View.VISIBLE);
                            String currentText = "" + it.getPinyin().charAt(0);
                            Pattern pattern = Pattern.compile("[0-9]*");
                            Matcher isNum = pattern.matcher(currentText);
                            // currentText is always one character long, so the pattern matches
                            // only when that character is 0–9.
                            if (isNum.matches()) {
                                tvAlphabet.setText("#");
                            } else {
                                tvAlphabet.setText(currentText);
                            }
                        }
                    }
                } else {
                    tvAlphabet.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one demo entry whose duration comes from preparing a MediaPlayer on the asset. If
     * preparing fails with an Exception, the error is logged and the entry is returned without a
     * duration. An Error releases the player and is rethrown. The finally block closes the asset
     * descriptor on every path.
     */
    private Audio createAudio(String title, double bpm) {
        AssetFileDescriptor in = null;
        Audio newAudio = new Audio(2);
        newAudio.setTitle(title);
        newAudio.setPinYinStyle(AudioQuery.buildPinYinStyle(title));
        newAudio.setArtist("Other");
        newAudio.setPath("assents://" + title + ".mp3");
        newAudio.setUri(Uri.parse(newAudio.getPath()));
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setBpm(bpm);
        newAudio.setMusicInfo(musicInfo);
        MediaPlayer mediaPlayer = new MediaPlayer();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .build();
        mediaPlayer.setAudioAttributes(audioAttributes);
        try {
            if (newAudio.getPath().contains("assents://")) {
                in = MyApp.getInstance().getResources().getAssets().openFd(newAudio.getPath().replace("assents://", ""));
                FileDescriptor fd = in.getFileDescriptor();
                if (!fd.valid()) throw new IllegalArgumentException();
                // A negative declared length means the length is unknown, so the whole descriptor
                // is used. Otherwise the offset and length limit playback to this asset's bytes
                // within the package file.
                if (in.getDeclaredLength() < 0) {
                    mediaPlayer.setDataSource(fd);
                } else {
                    mediaPlayer.setDataSource(fd, in.getStartOffset(), in.getDeclaredLength());
                }
            } else {
                try {
                    mediaPlayer.setDataSource(MyApp.getInstance(), newAudio.getUri());
                } catch (Exception e) {
                    Log.d("ERRO FILE", "ImageAudioIconFetcher : createAudioThumbnail ( String path )  path = " + newAudio.getPath());
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    return newAudio;
                }
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            newAudio.setDuration(mediaPlayer.getDuration());
        } catch (Exception e) {
            Log.e("ERRO", " newAudio1 添加示例时出错: " + e.getStackTrace());
        } catch (Error e) {
            mediaPlayer.stop();
            mediaPlayer.release();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ERRO", " newAudio1 添加示例时出错: " + e.getStackTrace());
                }
            }
        }

        // The player only served to read the duration, so it is stopped and released before the
        // entry is returned.
        mediaPlayer.stop();
        mediaPlayer.release();
        return newAudio;

    }

    /**
     * Arguments are read back under the same keys in onCreate.
     */
    public static AudioListFragment3 newInstance(String selectedPath, boolean hotAudio, boolean sampleSelect) {
        AudioListFragment3 fragment = new AudioListFragment3();
        Bundle args = new Bundle();
        args.putString("EXTRA_SELECT_AUDIO_PATH", selectedPath);
        args.putBoolean("EXTRA_IS_HOT_AUDIO", hotAudio);
        args.putBoolean("EXTRA_IS_SELECT_SAMPLE", sampleSelect);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Callers pass an upper-cased query, and an empty one restores the full list. Title is compared
     * upper-cased and pinyin as stored, while artist is compared both as stored and upper-cased.
     * The first match moves to the next audio, so each audio appears at most once. No match clears
     * the adapter with null.
     */
    private void search(String s) {
        if (s.length() == 0) {
            clearSearch();
            return;
        }
        // Setting searching hides the scroll letter label in onScrolled and makes
        // getDisplayedAudios return searchResults.
        searching = true;
        tvAlphabet.setVisibility(View.GONE);
        if (sideBar != null) {
            sideBar.setVisibility(View.GONE);
        }
        // The same result list is reused, so it is emptied before each new query is collected.
        searchResults.clear();
        for (Audio audio : audios) {
            if (!TextUtils.isEmpty(audio.getTitle()) && audio.getTitle().toUpperCase().contains(s)) {
                searchResults.add(audio);
                continue;
            }
            if (!TextUtils.isEmpty(audio.getArtist()) && audio.getArtist().contains(s)) {
                searchResults.add(audio);
                continue;
            }
            if (!TextUtils.isEmpty(audio.getPinyin()) && audio.getPinyin().contains(s)) {
                searchResults.add(audio);
                continue;
            }
            if (!TextUtils.isEmpty(audio.getArtist()) && audio.getArtist().toUpperCase().contains(s)) {
                searchResults.add(audio);
                continue;
            }
        }
        if (searchResults.size() > 0) {
            adapter.setItems(searchResults);
        } else {
            adapter.setItems(null);
        }
    }

    /**
     * Called from updateLetters the first time letters exist for the current listLayout. The bar
     * is 35 dp wide, which is 70 px at density 2.0, and is aligned to the right edge of
     * listLayout.
     */
    private void initSideBar(final String[] letterArray) {
        sideBar = new SideBar(getContext(), letterArray);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
	/* 设置SideBar在布局中的位置 */
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        listLayout.addView(sideBar, params);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterListener() {
            @Override
            public void onLetterChanged(String letter) {
                // 该字母首次出现的位置
                for (int i = 0; i < audios.size(); i++) {
                    if (letter.equals("" + audios.get(i).getPinyin().charAt(0))) {
                        Audio audio = audios.get(i);
                        // If the adapter holds the first audio starting with the letter, the list
                        // scrolls to its adapter index and the loop stops. Otherwise it scrolls to
                        // the index in audios and keeps looking for a later match.
                        int position = adapter.getItemIndex(audio);
                        if (position > -1) {
                            scrollToPosition(recyclerView, position);
                            break;
                        } else {
                            if (audio != null) {
                                scrollToPosition(recyclerView, i);
                            }
                        }
                    }
                }
                for (int i = 0; i < audios.size(); i++) {
                    if (letter.equals("" + audios.get(i).getPinyin().charAt(0))) {
                        // Shows the letter only if some audio starts with it; otherwise tvFirst
                        // keeps its previous text but is still shown.
                        tvFirst.setText(letter);
                    }
                }
                tvFirst.setVisibility(View.VISIBLE);
                // Every letter change posts another hide after 1000 ms, so the popup disappears
                // one second after each touch.
                tvFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvFirst.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Works from the layout positions of the first and last attached children. For visible
     * positions 3..9 and a target of 5, child 2 is found and the list scrolls by its top, bringing
     * it to the top edge. A target above 3 uses smoothScrollToPosition. A target below 9 also sets
     * pendingScroll so that it is aligned later.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position) {

        int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstPosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastPosition) {

            int movePosition = position - firstPosition;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                View muse = recyclerView.getChildAt(movePosition);
                int moveY = muse.getTop();
                recyclerView.smoothScrollBy(0, moveY);
            }
        } else {
            // 目标在可见区域之下：先滚动，停止后再精确对齐
            recyclerView.smoothScrollToPosition(position);
            pendingScrollPosition = position;
            pendingScroll = true;
        }
    }

    /**
     * Set when a scroll to a target below the visible rows starts, and cleared by the scroll
     * listener when it re-aligns that target.
     */
    private boolean pendingScroll;

    /**
     * Target position for that later alignment.
     */
    private int pendingScrollPosition;

    /**
     * Static and holding only a weak reference, so a queued message does not keep the fragment
     * alive. A cleared, detached or destroyed fragment ignores the message.
     */
    private static class LoadHandler extends Handler {
        private final static int MSG_LOAD = 1;

        private final WeakReference<AudioListFragment3> fragmentRef;

        public LoadHandler(AudioListFragment3 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioListFragment3 fragment = fragmentRef.get();
            if (fragment == null || fragment.isDetached() || fragment.destroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_LOAD:
                    // audios is refilled in place rather than replaced, so the field keeps the
                    // same list object.
                    fragment.audios.clear();
                    fragment.audios.addAll((List<Audio>) msg.obj);
                    fragment.updateLetters(fragment.audios);
                    fragment.adapter.setItems(fragment.audios);
                    break;
            }
        }
    }

    /**
     * Matches of the last query; filled by search and emptied by clearSearch.
     */
    private List<Audio> searchResults = new ArrayList<>();
    private boolean searching = false;

    /**
     * Host activity cast in onCreate, read by the click listener for the demo extras.
     */
    private AudiosAct audiosAct;

    /**
     * 返回当前过滤列表（搜索或全量）。
     */
    public List<Audio> getDisplayedAudios() {
        // Returns the live field, not a copy, so callers see later searches and loads.
        return searching ? searchResults : audios;
    }

    /**
     * 返回内部AudioAdapter实例。
     */
    public AudioAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置适配器。
     */
    public void setAdapter(AudioAdapter adapter) {
        // Replaces only the field; the RecyclerView keeps the adapter attached in setupListeners.
        this.adapter = adapter;
    }

    @Override
    public int moveFocusTo(int position) {
        if (adapter != null) {
            adapter.moveFocusTo(position);
        }
        // Returns the requested position unchanged, whether or not an adapter exists.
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

    private boolean sampleSelect = false;

    /**
     * Public and possibly called before onCreateView, so view updates happen only once the adapter
     * exists.
     */
    public void clearSearch() {
        searching = false;
        searchResults.clear();
        if (adapter != null) {
            tvAlphabet.setVisibility(View.VISIBLE);
            if (sideBar != null) {
                sideBar.setVisibility(View.VISIBLE);
            }
            adapter.setItems(audios);
        }
    }

    /**
     * The arguments are expected to be those set by newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new LoadHandler(this);
        getArguments().getBoolean("EXTRA_IS_SELECT");
        selectedPath = getArguments().getString("EXTRA_SELECT_AUDIO_PATH");
        sampleSelect = getArguments().getBoolean("EXTRA_IS_SELECT_SAMPLE");
        hotAudio = getArguments().getBoolean("EXTRA_IS_HOT_AUDIO");

        // Host must be AudiosAct, as the click listener reads demo values from it.
        audiosAct = (AudiosAct) getActivity();


    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        initViews(view);
        setupListeners();
        // Started after setupListeners because the handler writes into the adapter when the list
        // arrives.
        loadAudios();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback is stopped when the fragment is hidden or paused, so it does not continue off
        // screen.
        if (hidden && null != adapter) {
            adapter.stopPlaybackIfPlaying();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter) {
            adapter.stopPlaybackIfPlaying();
        }
    }


    private AdPercentageProgressDialog progressDialog;
}
