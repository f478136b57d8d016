/*
 * Abstract base for a searchable media list with a floating letter title and a letter sidebar.
 * onCreateView builds the views, adds the listeners, binds the adapter from createMediaAdapter and
 * then calls queryData. Subclasses hand their results to postDataToHandler, which sorts them with
 * AudioQuery.sortByPinyin and posts them to MyHandler on the thread that created it in onCreate.
 * The handler fills the list, builds the letter index and the sidebar, then enables search and the
 * sidebar and hides the progress bar. Search filters the stored full list into a second list, and
 * clearing the text restores the full list. musics, isSearching and the pending-scroll fields are
 * shared between these paths.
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
import com.lordavia.audiofitplus.adapter.BaseMediaAdapter;
import com.lordavia.audiofitplus.entiy.DJVideo;
import com.lordavia.audiofitplus.entiy.IDJMedia;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.commonui.view.WrapContentLinearLayoutManager;
import com.lordavia.audiofitplus.widget.SideBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 音乐列表 Fragment 基类：带搜索框与字母索引侧边栏的 RecyclerView 列表
 */
public abstract class AudioListFragment2 extends VerticalTabFragment {
    /**
     * Code that handleMessage checks for; postDataToHandler sets it on every message it sends.
     */
    private static final int MESSAGE_ID = 1;

    private TextView tvFirst, alphabetTitle;
    protected RecyclerView recyclerView;
    protected BaseMediaAdapter mediaAdapter;
    private SideBar sideBar = null;
    private LinearLayout ll_search;
    private EditText et_search;
    private ImageButton ib_search_clear;
    /**
     * Leading pinyin characters, one per run of consecutive items that share the same first
     * character.
     */
    private ArrayList<String> letterList = new ArrayList<>();
    /**
     * Full list from the last non-empty load; the search and the sidebar index both read from it.
     */
    private List<IDJMedia> musics = new ArrayList<>();
    private List<IDJMedia> filteredMusics = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * True while a filter is shown; it keeps onScrolled from showing the letter title.
     */
    private boolean isSearching = false;
    /**
     * Cleared in onDestroy, so a message still queued after that is dropped.
     */
    private boolean allowHandleMsg = true;
    protected String selectAudioPath;
    /**
     * Set when a far jump needs a second scroll pass; scrollIndex holds its target.
     */
    private boolean isCompleteScroll = false;
    private int scrollIndex = 0;
    private RelativeLayout relativeList;
    WrapContentLinearLayoutManager linearLayoutManager;

    protected abstract void queryData();
    protected abstract BaseMediaAdapter createMediaAdapter();

    // Handler for async data loading
    private static class MyHandler extends Handler {
        /**
         * Weak reference, so a queued message does not keep a destroyed fragment reachable.
         */
        private final WeakReference<AudioListFragment2> wr;

        public MyHandler(AudioListFragment2 fragment) {
            // The no-argument Handler binds to the looper of the creating thread; it is created in
            // onCreate, which runs on the main thread.
            super();
            wr = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioListFragment2 fragment = wr.get();
            // Messages are ignored after the fragment is detached or destroyed.
            if (fragment != null && !fragment.isDetached() && fragment.allowHandleMsg) {
                if (msg.what == MESSAGE_ID) {
                    // obj is the list that postDataToHandler sorted.
                    List<IDJMedia> musicList = (List<IDJMedia>) msg.obj;
                    fragment.allMusic(musicList);
                    fragment.setEnabledSearch();
                }
            }
        }
    }

    private MyHandler myHandler;

    // === 视图初始化 ===

    private void initViews(View view) {
        LinearLayout noDataLayout = view.findViewById(R.id.noData);
        progressBar = view.findViewById(R.id.loading_process_dialog_progressBar);
        // The progress bar stays visible until setEnabledSearch hides it after data arrives.
        setProgressVisibility(true);

        relativeList = view.findViewById(R.id.relativeList);
        tvFirst = view.findViewById(R.id.tv_first);
        // Brought to the front so the popup letter draws above the list.
        tvFirst.bringToFront();
        alphabetTitle = view.findViewById(R.id.tv_alphabet);
        ll_search = view.findViewById(R.id.search);
        ib_search_clear = view.findViewById(R.id.search_clear);
        et_search = view.findViewById(R.id.search_edit);
        // Search stays disabled until the first data message arrives.
        et_search.setEnabled(false);

        recyclerView = view.findViewById(R.id.recycler_view);
        linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 搜索图标点击
        view.findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is upper-cased because filterData compares it against upper-cased
                // fields.
                String text = et_search.getText().toString();
                filterData(text.toUpperCase());
            }
        });
    }

    // === 事件监听 ===

    private void setupListeners() {
        // 搜索框清除按钮
        ib_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the clear button; allMusic
                // then restores the full list.
                et_search.setText("");
                allMusic();
            }
        });

        // 搜索框文字变化
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text to clear.
                ib_search_clear.setVisibility(
                        et_search.getText().length() > 0 ? View.VISIBLE : View.GONE
                );
            }
        });

        // 搜索按钮回车
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is the value of EditorInfo.IME_ACTION_SEARCH, the search key on the soft
                // keyboard.
                if (actionId == 3) {
                    filterData(et_search.getText().toString().toUpperCase());
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
                    // Returning true consumes the action, so the editor does no default handling
                    // of its own.
                    return true;
                }
                return false;
            }
        });

        // RecyclerView 滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // This is -1 when no item is laid out, and that case hides the title below.
                    int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    
                    // The title is updated only when a full list is loaded and no filter is
                    // active; otherwise it is hidden.
                    if (musics.size() > 0 && firstVisibleItem > -1 && !isSearching) {
                        // 更新字母提示
                        if (firstVisibleItem < mediaAdapter.getItemCount()
                                && mediaAdapter.getItem(firstVisibleItem) instanceof DJVideo) {
                            IDJMedia audio = mediaAdapter.getItem(firstVisibleItem);
                            alphabetTitle.setVisibility(View.VISIBLE);
                            // Uses the first pinyin character. The pattern [0-9]* matches a single
                            // digit, so pinyin "3D" shows "#" while "Abc" shows "A".
                            String sh = audio.getPinyin().charAt(0) + "";
                            Pattern pattern = Pattern.compile("[0-9]*");
                            Matcher isNum = pattern.matcher(sh);
                            if (isNum.matches()) {
                                alphabetTitle.setText("#");
                            } else {
                                alphabetTitle.setText(sh);
                            }
                        }
                    } else {
                        alphabetTitle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 确保滚动到目标位置
                if (isCompleteScroll) {
                    isCompleteScroll = false;
                    scrollToPosition(AudioListFragment2.this.recyclerView, scrollIndex);
                }
            }
        });

        // 初始化适配器 - 使用工厂方法
        mediaAdapter = createMediaAdapter();
        recyclerView.setAdapter(mediaAdapter);
    }

    // === 数据加载 ===

    private void allMusic(List<IDJMedia> musicList) {
        // Keeps the handler's list reference as the new full list. An empty load keeps the
        // previous musics and shows the no_music tip.
        if (musicList.size() > 0 && mediaAdapter != null) {
            musics = musicList;
            mediaAdapter.setItems(musics);
            addLetterSlideBar();
        } else {
            mediaAdapter.showTipResource(R.string.no_music);
        }
    }

    /**
     * Adds the first item's leading pinyin character, then every character that differs from the
     * previous item's. For example, "AN","AO","BA","CE" gives A,B,C, while a letter that reappears
     * after a different one is added again.
     */
    private void addLetterSlideBar() {
        ll_search.setVisibility(View.VISIBLE);
        letterList.clear();
        for (int i = 0; i < musics.size(); i++) {
            if (i > 0 && musics.size() > 1) {
                String prev = musics.get(i - 1).getPinyin().charAt(0) + "";
                String current = musics.get(i).getPinyin().charAt(0) + "";
                if (!current.equals(prev)) {
                    letterList.add(current);
                }
            } else {
                letterList.add(musics.get(i).getPinyin().charAt(0) + "");
            }
        }
        if (letterList.size() > 0) {
            alphabetTitle.setText(letterList.get(0));
            alphabetTitle.setVisibility(View.VISIBLE);
            // The sidebar is created once per layout; later loads only replace its letters.
            if (sideBar == null || sideBar.getParent() != relativeList) {
                String[] letters = letterList.toArray(new String[letterList.size()]);
                setupSideBar(letters);
            } else {
                String[] letters = letterList.toArray(new String[letterList.size()]);
                sideBar.setLetters(letters);
            }
            // Shown here but still disabled after a first build, until setEnabledSearch runs right
            // after this load.
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text restores the full list. Title and pinyin are matched upper-cased against the
     * upper-cased text, and the artist is matched both as stored and upper-cased.
     */
    private void filterData(String searchText) {
        // Empty text does not filter; it restores the full list and search state through allMusic.
        if (searchText.length() == 0) {
            allMusic();
            return;
        }
        // Title and sidebar are hidden because they index the full list, not the filtered one.
        isSearching = true;
        alphabetTitle.setVisibility(View.GONE);
        if (sideBar != null) {
            sideBar.setVisibility(View.GONE);
        }
        filteredMusics.clear();
        
        // Each item is added at most once, at the first field that matches, and in musics order.
        // For example, "AB" matches the title "Abc" after upper-casing.
        for (IDJMedia action : musics) {
            if (!TextUtils.isEmpty(action.getTitle()) && action.getTitle().toUpperCase().contains(searchText)) {
                filteredMusics.add(action);
            } else if (!TextUtils.isEmpty(action.getArtist()) && action.getArtist().contains(searchText)) {
                filteredMusics.add(action);
            } else if (!TextUtils.isEmpty(action.getPinyin()) && action.getPinyin().toUpperCase().contains(searchText)) {
                filteredMusics.add(action);
            } else if (!TextUtils.isEmpty(action.getArtist()) && action.getArtist()
                    .toUpperCase().contains(searchText)) {
                filteredMusics.add(action);
            }
        }

        if (filteredMusics.size() > 0) {
            mediaAdapter.setItems(filteredMusics);
        } else {
            // With no match, the adapter gets null rather than an empty list.
            mediaAdapter.setItems(null);
        }
    }

    /**
     * Leaves search mode and shows the full list, or the no_music tip with the sidebar and title
     * hidden when nothing is loaded.
     */
    public void allMusic() {
        isSearching = false;
        filteredMusics.clear();
        if (mediaAdapter != null) {
            ll_search.setVisibility(View.VISIBLE);
            if (musics != null && musics.size() > 0) {
                if (sideBar != null) {
                    sideBar.setVisibility(View.VISIBLE);
                }
                mediaAdapter.setItems(musics);
            } else {
                if (sideBar != null) {
                    sideBar.setVisibility(View.GONE);
                }
                alphabetTitle.setVisibility(View.GONE);
                mediaAdapter.showTipResource(R.string.no_music);
            }
        }
    }

    /**
     * Width is 35 dp converted to pixels, so a density of 2.0 gives 70 px. The sidebar is aligned
     * to the right of relativeList and starts disabled.
     */
    private void setupSideBar(String[] letters) {
        sideBar = new SideBar(getContext(), letters);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()),
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeList.addView(sideBar, lp);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Finds the first item whose pinyin starts with the letter and scrolls to its
                // adapter position, then stops. If the adapter does not contain it, it scrolls to
                // the index in musics instead and keeps scanning.
                for (int i = 0; i < musics.size(); i++) {
                    if (letter.equals(musics.get(i).getPinyin().charAt(0) + "")) {
                        IDJMedia action = musics.get(i);
                        int position = mediaAdapter.getItemIndex(action);
                        if (position > -1) {
                            scrollToPosition(recyclerView, position);
                            break;
                        } else {
                            if (action != null) {
                                scrollToPosition(recyclerView, i);
                            }
                        }
                    }
                }

                // tvFirst shows the letter only if some item has it; otherwise it keeps its
                // previous text.
                for (int i = 0; i < musics.size(); i++) {
                    if (letter.equals(musics.get(i).getPinyin().charAt(0) + "")) {
                        tvFirst.setText(letter);
                    }
                }

                // The popup letter is hidden again 1000 ms later.
                tvFirst.setVisibility(View.VISIBLE);
                tvFirst.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvFirst.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
        sideBar.setEnabled(false);
    }

    // RecyclerView滚动到指定位置
    private void scrollToPosition(RecyclerView recyclerView, int n) {
        // Compares n with the laid-out range. With children 10..20: n=5 scrolls up smoothly; n=15
        // uses child 5 and scrolls by its top, so it lands at the top; n=30 scrolls smoothly and
        // records 30 for a second pass, since smoothScrollToPosition only brings it into view.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(
                recyclerView.getChildAt(recyclerView.getChildCount() - 1)
        );
        if (n < firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = n - firstItem;
            if (top >= 0 && top < recyclerView.getChildCount()) {
                int y = recyclerView.getChildAt(top).getTop();
                recyclerView.smoothScrollBy(0, y);
            }
        } else {
            recyclerView.smoothScrollToPosition(n);
            scrollIndex = n;
            isCompleteScroll = true;
        }
    }

    // === 异步数据加载 ===

    protected <T extends IDJMedia> void postDataToHandler(List<T> data) {
        // Before onCreate there is no handler, so the data is dropped.
        if (myHandler == null) {
            return;
        }
        Message msg = myHandler.obtainMessage();
        msg.what = MESSAGE_ID;
        // Sorting runs on the calling thread, before the message is posted.
        msg.obj = AudioQuery.sortByPinyin(data);
        msg.sendToTarget();
    }

    public void setProgressVisibility(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so the queryData call in onCreateView already has a handler to post to.
        myHandler = new MyHandler(this);
        // The selected path comes from the host activity's intent, not from fragment arguments.
        selectAudioPath = getActivity().getIntent().getStringExtra("EXTRA_SELECT_AUDIO_PATH");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        initViews(view);
        setupListeners();
        queryData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery of data that arrives after destruction; see handleMessage.
        allowHandleMsg = false;
    }

    // === 生命周期与工具方法 ===

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && mediaAdapter != null) {
            // Playback stops only when the fragment becomes hidden.
            mediaAdapter.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaAdapter != null) {
            mediaAdapter.stopPlayback();
        }
    }

    /** 数据加载完成后启用搜索与侧边栏，并隐藏进度条 */
    private void setEnabledSearch() {
        // The sidebar may not exist after an empty load; the progress bar is hidden either way.
        if (sideBar != null) {
            sideBar.setEnabled(true);
        }
        if (et_search != null) {
            et_search.setEnabled(true);
        }
        setProgressVisibility(false);
    }
}
