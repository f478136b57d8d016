/*
 * Shows a searchable, letter-indexed list of "ring" audio items inside a vertical tab, and passes
 * throttle focus calls on to its AudioAdapter. Each load queries AudioQuery on the shared
 * executor, merges the external and internal results without duplicates, sorts them by pinyin and
 * posts them through AudioListHandler to the main thread. There, showAudios stores the list in
 * audios, fills the adapter and rebuilds the letter index and SideBar, then enableViews unlocks
 * search. Searching fills searchResults and sets the searching flag until showAllAudios or the
 * next load clears it. SideBar touches and scroll events share scrollTarget and scrollPending to
 * finish scrolls whose target lay below the screen.
 */
package com.lordavia.audiofitplus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.adapter.AudioAdapter;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.audiofitplus.utils.AudioSelectHelper;
import com.lordavia.commonui.view.WrapContentLinearLayoutManager;
import com.lordavia.audiofitplus.widget.SideBar;
import com.lordavia.blemidi.protocol.ThrottleTarget;
import com.lordavia.common.MyApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioListFragment5 extends VerticalTabFragment implements ThrottleTarget {
    /**
     * Argument key under which newInstance stores the list type.
     */
    private static String listTypeKey = "EXTRA_AUDIO_LIST_TYPE";
    private LinearLayout searchLayout;
    private ImageButton searchClear;
    private EditText searchEdit;
    /**
     * Read in initListeners, where it makes the adapter get 5 instead of 1 as its column argument.
     */
    static boolean isPlayList;
    /**
     * First pinyin characters in list order, rebuilt by updateLetterIndex and given to the
     * SideBar.
     */
    private ArrayList<String> letters = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView firstLetterView;//显示一个大大的首字母
    private TextView alphabetView;//上面悬浮的首字母
    private SideBar sideBar = null;
    private RelativeLayout listContainer;
    private AudioAdapter adapter;
    /**
     * Full loaded list; only a non-empty load replaces it, and removeAudio edits it in place.
     */
    private List<Audio> audios = new ArrayList<>();
    /**
     * Filled by search; getCurrentAudios returns it instead of audios while searching is true.
     */
    private List<Audio> searchResults = new ArrayList<>();
    private boolean isSelectSample;
    private boolean isSelect;
    private String selectAudioPath;
    private AudioListHandler handler;
    private boolean isHotAudio;
    /**
     * True between a non-empty search and the next showAllAudios or showAudios; onScrolled keeps
     * the floating letter hidden meanwhile.
     */
    private boolean searching = false;
    private ProgressBar progressBar;
    /**
     * Checked by AudioListHandler so that a load finishing after onDestroy is dropped.
     */
    private boolean destroyed; // 当前界面是否被销毁

    /**
     * Set by scrollToItem when the target lies below the last visible row; the next scroll-state
     * change retries the scroll to scrollTarget.
     */
    private boolean scrollPending;
    private int scrollTarget;
    private boolean loadEnabled = true;
    //数据类型
    private String audioType = null;

    /**
     * Returns the position unchanged when no adapter exists yet, that is before onCreateView.
     */
    @Override
    public int moveFocusTo(int position) {
        if (adapter != null)
            return adapter.moveFocusTo(position);
        return position;
    }

    /**
     * Null until initListeners has built the adapter.
     */
    public ThrottleTarget asScrollable() {
        return adapter;
    }

    public AudioAdapter getAdapter() {
        return adapter;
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

    public void reloadAudios() {
        // Passes a null folder, while onCreateView and onResume restrict the query to
        // "lordavia_ring".
        loadAudios(audioType, null);
    }

    /**
     * Ends search mode and shows either the full list with its side bar or the no-music tip; with
     * no adapter only the search state is reset.
     */
    public void showAllAudios() {
        searching = false;
        searchResults.clear();
        if (adapter != null) {
            searchLayout.setVisibility(View.VISIBLE);
            if (audios != null && audios.size() > 0) {
                // Cleared before the items are swapped, so no checked position carries over to the
                // full list.
                adapter.checkedPositions.clear();
                if (sideBar != null) {
                    sideBar.setVisibility(View.VISIBLE);
                }
                adapter.setItems(audios);
            } else {
                if (sideBar != null) {
                    sideBar.setVisibility(View.GONE);
                }
                alphabetView.setVisibility(View.GONE);
                adapter.showTipResource(R.string.no_music);
            }
        }
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the options that initListeners later hands to AudioAdapter; the views don't exist yet
     * here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored from the arguments, since a recreated fragment starts with the field false.
        if (getArguments() != null) {
            isSelectSample = getArguments().getBoolean("EXTRA_IS_SELECT_SAMPLE", isSelectSample);
        }
        // The other options come from the host activity's intent, not from this fragment's
        // arguments.
        // isPlayList is static, so the last fragment created sets it for all instances.
        isPlayList = getActivity().getIntent().getBooleanExtra("EXTRA_PLAY_LIST", false);
        isSelect = getActivity().getIntent().getBooleanExtra("EXTRA_IS_SELECT", false);
        // Created before onCreateView starts a load, so the worker finds a handler to post to.
        handler = new AudioListHandler(this);
        selectAudioPath = getActivity().getIntent().getStringExtra("EXTRA_SELECT_AUDIO_PATH");
        isHotAudio = getActivity().getIntent().getBooleanExtra("EXTRA_IS_HOT_AUDIO", false);

        // Fixes the searched type, so each load here looks for "ring" items.
        audioType = "ring";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initListeners, which attaches listeners and the adapter to the
        // views it finds; the load starts last so its result finds the adapter.
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        initViews(view);
        initListeners();
        String folderName = "lordavia_ring";
        loadAudios(audioType, folderName);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Stops playback only when hidden; showing the fragment again doesn't restart it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (adapter != null) {
                adapter.stopPlaybackIfPlaying();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopPlaybackIfPlaying();
        }
    }

    /**
     * On first display this follows onCreateView, so two loads are queued then and each result
     * goes through showAudios.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAudios(audioType, "lordavia_ring");
    }

    /**
     * External storage (1) is queried before internal (0), so when both return an equal Audio the
     * external entry is the one kept. Duplicates are found with Audio.equals. Sorting by pinyin
     * also happens here, off the main thread. A saved ring (XunFeiWebActivity) has the artist
     * "ring" and lies in the folder "lordavia_ring": the folder filters the path and the type is
     * the searched text.
     */
    private void loadAudios(final String audioType, final String folderName) {
        // The whole query runs off the main thread; only the handler message touches the views.
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Local list shadowing the field, so the worker never writes this.audios.
                List<Audio> audios = new ArrayList<>();
                List<Audio> tExternalAudios = AudioQuery.queryAudio(AudioQuery.TYPE_EXTERNAL, true, folderName, audioType);

                if (tExternalAudios != null)
                    audios.addAll(tExternalAudios);
                List<Audio> tInternalAudios = AudioQuery.queryAudio(AudioQuery.TYPE_INTERNAL, true, folderName, audioType);

                if (tInternalAudios != null)
                    audios.addAll(tInternalAudios);
                // Keeps the first of each set of equal items; contains makes this quadratic in the
                // number of items.
                List<Audio> tAudios = new ArrayList<>();
                for (Audio audio : audios) {
                    if (!tAudios.contains(audio)) {
                        tAudios.add(audio);
                    }
                }
                // Returns without posting if no handler exists.
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = AudioListHandler.MSG_AUDIOS_LOADED;
                message.obj = AudioQuery.sortByPinyin(tAudios);
                message.sendToTarget();
            }
        });
    }

    /**
     * Starts with the progress bar shown and the search field disabled; enableViews reverses both
     * once a load arrives.
     */
    private void initViews(View view) {
        LinearLayout noData = (LinearLayout) view.findViewById(R.id.noData);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_process_dialog_progressBar);
        setProgressVisible(true);
        listContainer = (RelativeLayout) view.findViewById(R.id.relativeList);
        firstLetterView = (TextView) view.findViewById(R.id.tv_first);
        // Keeps the large letter drawn above the list.
        firstLetterView.bringToFront();
        alphabetView = (TextView) view.findViewById(R.id.tv_alphabet);
        searchLayout = (LinearLayout) view.findViewById(R.id.search);
        searchClear = (ImageButton) view.findViewById(R.id.search_clear);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        searchEdit.setEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A tap on the search icon searches the current text, like the keyboard search action.
        view.findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is uppercased. Titles are compared uppercased, so for query "AB" a
                // title containing "ab" matches. Pinyin is compared as stored, and an artist "ab"
                // matches through the uppercased artist test.
                search(searchEdit.getText().toString().toUpperCase());
            }
        });
    }

    /**
     * Called after every load, including an empty one, so search unlocks even with no items.
     */
    private void enableViews() {
        if (sideBar != null) {
            sideBar.setEnabled(true);
        }
        if (searchEdit != null) {
            searchEdit.setEnabled(true);
        }
        setProgressVisible(false);
    }
    private void initListeners() {
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also leaves search mode right away.
                searchEdit.setText("");
                showAllAudios();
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
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds text.
                if (searchEdit.getText().length() > 0)
                    searchClear.setVisibility(View.VISIBLE);
                else
                    searchClear.setVisibility(View.GONE);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a focused view existed and the keyboard was hidden;
                // otherwise false lets the default action run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().toUpperCase());
                    if (getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus()
                                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                }
                return false;
            }
        });
        // The host must be an AudiosAct or the cast throws; a tapped item goes to
        // AudioSelectHelper with isSelectSample.
        adapter = new AudioAdapter((AudiosAct) getActivity(), recyclerView, isSelect, new AudioAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(Audio audio) {
                AudioSelectHelper.selectAudio((AudiosAct) getActivity(), audio, isSelectSample);
            }
        }, selectAudioPath, isPlayList ? 5 : 1, isHotAudio);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // smoothScrollToPosition only brings an item below the screen into view; on the
                // next state change scrollToItem runs again and, once the item is visible, moves
                // it to the top.
                if (scrollPending) {
                    scrollPending = false;
                    scrollToItem(AudioListFragment5.this.recyclerView, scrollTarget);
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // The floating letter follows the first visible item only while the full list
                    // is shown.
                    if (audios.size() > 0 && firstVisibleItem > -1 && !searching) {
                        if (firstVisibleItem < adapter.getItemCount() && adapter.getItem(firstVisibleItem) instanceof Audio) {
                            Audio audio = adapter.getItem(firstVisibleItem);
                            alphabetView.setVisibility(View.VISIBLE);
                            // A digit first character shows "#", so pinyin "3D..." gives "#" and
                            // "ABC" gives "A"; the pattern is tested on one character, so only a
                            // digit matches.
                            String currentletter = "" + audio.getPinyin().charAt(0);
                            Pattern p = Pattern.compile("[0-9]*"); //匹配数字
                            Matcher m = p.matcher(currentletter);
                            if (m.matches()) {
                                alphabetView.setText("#");
                            } else {
                                alphabetView.setText(currentletter);

                            }
                        }
                    } else {
                        // Reached when the list is empty, nothing is visible or a search is
                        // active; an out-of-range or non-Audio item leaves the letter as it was.
                        alphabetView.setVisibility(View.GONE);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds the first character of each run of equal first characters, so pinyin "AN", "AO", "BA",
     * "AC" gives A, B, A; with i > 0 the size test always holds.
     */
    private void updateLetterIndex() {
        searchLayout.setVisibility(View.VISIBLE);

        letters.clear();
        for (int i = 0; i < audios.size(); i++) {
            if (i > 0 && audios.size() > 1) {
                String currentletter = "" + audios.get(i).getPinyin().charAt(0);
                String preletter = "" + audios.get(i - 1).getPinyin().charAt(0);
                if (!currentletter.equals(preletter))
                    letters.add(currentletter);
            } else {
                letters.add("" + audios.get(i).getPinyin().charAt(0));
            }
        }
        // With an empty list the letter view and side bar keep their previous state.
        if (letters.size() > 0) {
            alphabetView.setText(letters.get(0));
            alphabetView.setVisibility(View.VISIBLE);
            // The side bar is created on the first non-empty list of each layout and reused after
            // that, so it is non-null below.
            if (sideBar == null || sideBar.getParent() != listContainer) {
                initSideBar(letters.toArray(new String[letters.size()]));
            } else {
                sideBar.setLetters(letters.toArray(new String[letters.size()]));
            }

            sideBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * isSelectSample is also set directly on the field, which is what the click listener reads.
     * onCreate restores it from the arguments bundle.
     */
    public static AudioListFragment5 newInstance(boolean selectSample, int listType) {
        AudioListFragment5 fragment = new AudioListFragment5();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_IS_SELECT_SAMPLE", selectSample);
        args.putInt(listTypeKey, listType);
        fragment.setArguments(args);
        fragment.isSelectSample = selectSample;
        return fragment;
    }

    /**
     * An empty query just shows the full list; callers pass it uppercased.
     */
    private void search(String query) {
        if (query.length() == 0) {
            showAllAudios();
            return;
        }
        searching = true;
        // The letter index belongs to the full list, so both are hidden while results show.
        alphabetView.setVisibility(View.GONE);
        if (sideBar != null) {
            sideBar.setVisibility(View.GONE);
        }
        searchResults.clear();
        // The else-if chain adds each audio at most once, even when several fields match.
        for (Audio audio : audios) {
            if (!TextUtils.isEmpty(audio.getTitle()) && audio.getTitle().toUpperCase().contains(query)) {
                searchResults.add(audio);
            } else if (!TextUtils.isEmpty(audio.getArtist()) && audio.getArtist().contains(query)) {
                searchResults.add(audio);
            }else if (!TextUtils.isEmpty(audio.getPinyin()) && audio.getPinyin().contains(query)) {
                searchResults.add(audio);
            }else if (!TextUtils.isEmpty(audio.getArtist()) && audio.getArtist().toUpperCase().contains(query)) {
                searchResults.add(audio);
            }
        }
        // No match passes null instead of an empty list.
        if (searchResults.size() > 0) {
            adapter.setItems(searchResults);
        } else {
            adapter.setItems(null);
        }
    }

    /**
     * An empty load keeps the previous this.audios and shows the no-music tip. Either way search
     * mode ends.
     */
    private void showAudios(List<Audio> audios) {
        searching = false;
        searchResults.clear();
        // Only a non-empty list replaces this.audios and rebuilds the letter index.
        if (audios.size() > 0 && this.adapter != null) {
            this.audios = audios;
            adapter.setItems(audios);
            // Runs after setItems so the side bar is built from the list just shown.
            updateLetterIndex();
        } else adapter.showTipResource(R.string.no_music);
    }

    /**
     * Static with a weak reference, so a pending message doesn't keep the fragment alive; created
     * in onCreate, it handles messages on the main thread.
     */
    private static class AudioListHandler extends Handler {
        private static final int MSG_AUDIOS_LOADED = 1;
        private final WeakReference<AudioListFragment5> fragmentRef;

        public AudioListHandler(AudioListFragment5 fragment) {
            fragmentRef = new WeakReference<AudioListFragment5>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioListFragment5 fragment = fragmentRef.get();
            // A load finishing after the fragment is gone, detached or destroyed is dropped
            // without touching views.
            if (fragment == null || fragment.isDetached() || fragment.destroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_AUDIOS_LOADED:
                    // Unchecked cast; loadAudios is what sets obj to the sorted List<Audio>.
                    fragment.showAudios((List<Audio>) msg.obj);
                    fragment.enableViews();
                    break;
            }
        }
    }


    /**
     * Adds a SideBar, 35 dp wide and aligned right, to listContainer; it starts disabled and
     * enableViews enables it after the load that built it.
     */
    private void initSideBar(String[] letters) {

        sideBar = new SideBar(getContext(), letters);
        // Converts 35 dp to pixels; at a density of 2.0 this gives 70 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()),
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        listContainer.addView(sideBar, lp);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterListener() {
            @Override
            public void onLetterChanged(String s) {
                // Scrolls to the first audio whose pinyin starts with the letter if the adapter
                // holds it; otherwise it scrolls to that index in audios and goes on to later
                // audios with the same letter.
                for (int i = 0; i < audios.size(); i++) {
                    if (s.equals("" + audios.get(i).getPinyin().charAt(0))) {
                        Audio audio = audios.get(i);
                        int position = adapter.getItemIndex(audio);
                        if (position > -1) {
                            scrollToItem(recyclerView, position);
                            break;
                        } else if (audio != null) {
                            scrollToItem(recyclerView, i);
                        }
                    }
                }

                // The big letter takes the touched letter only if some audio starts with it, but
                // it is shown either way.
                for (int i = 0; i < audios.size(); i++) {
                    if (s.equals("" + audios.get(i).getPinyin().charAt(0))) {
                        firstLetterView.setText(s);
                    }
                }
                firstLetterView.setVisibility(View.VISIBLE);
                // Each letter change posts its own hide, so an earlier one can hide the letter
                // less than a second after a later touch.
                firstLetterView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstLetterView.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
        sideBar.setEnabled(false);
    }

    /**
     * With rows 10 to 20 visible, target 5 smooth-scrolls up, target 14 scrolls by the top of
     * child 4 to bring it to the top, and target 30 smooth-scrolls down and leaves a pending
     * retry.
     */
    private void scrollToItem(RecyclerView recyclerView, int position) {
        int firstVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstVisibleItemPosition) {
            recyclerView.smoothScrollToPosition(position);
            // 当要置顶的项在当前显示的第一项的前面时
        } else if (position <= lastVisibleItemPosition) {
            // 当要置顶的项已经在屏幕上显示时
            int top = position - firstVisibleItemPosition;
            if (0 <= top && top < recyclerView.getChildCount()) {
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(top).getTop());
            }
        } else {
            // 当要置顶的项在当前显示的最后一项的后面时
            recyclerView.smoothScrollToPosition(position);
            scrollTarget = position;
            scrollPending = true;
        }
    }

    /**
     * Removes the first equal item, then leaves search mode and shows the full list.
     */
    public void removeAudio(Audio audio) {
        audios.remove(audio);
        showAllAudios();
    }

    /**
     * Returns the live list, so callers see later changes to it.
     */
    public List<Audio> getCurrentAudios() {
        if (searching) {
            return searchResults;
        }
        return audios;
    }

}
