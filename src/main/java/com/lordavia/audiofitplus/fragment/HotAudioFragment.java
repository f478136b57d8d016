/*
 * Shows an online music library as a list of styles plus the tracks of the chosen style, with text
 * search, a letter sidebar and paging as the list scrolls. Choosing a style either rebuilds the
 * track list from the static per-style cache or calls loadPage. The loadPage callbacks fill
 * musicCache, stylePages and allAudios, then post MSG_AUDIOS_LOADED so FragmentHandler gives
 * allAudios to the adapter. The scroll listener uses isLoading and loadedCount so that it asks for
 * the next page only after the rows of the previous one have arrived. A picked track either opens
 * the sample editor or goes back to the calling activity as its result, and the fragment also
 * takes ThrottleManager focus to move through and confirm styles.
 */
package com.lordavia.audiofitplus.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.lordavia.audiofitplus.acts.SampleEditActivity;
import com.lordavia.audiofitplus.adapter.AudioAdapter;
import com.lordavia.audiofitplus.adapter.AudioStyleAdapter;
import com.lordavia.audiofitplus.db.MusicListDao;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.AudioStyle;
import com.lordavia.audiofitplus.entiy.LibraryMusic;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.widget.SideBar;
import com.lordavia.blemidi.protocol.ThrottleManager;
import com.lordavia.blemidi.protocol.ThrottleTarget;
import com.lordavia.common.Logger;
import com.lordavia.common.widget.AdPercentageProgressDialog;
import com.lordavia.commonapi.entiy.ResponseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HotAudioFragment extends VerticalTabFragment implements ThrottleTarget {
    /**
     * Static, so every instance of this fragment shares it. It maps a style name to all tracks
     * fetched for that style so far, with later pages appended in order, so a style chosen again
     * is shown without a request.
     */
    private static final Map<String, List<LibraryMusic>> musicCache = new HashMap<>();
    /**
     * Adapter item count the scroll listener last accepted. A larger count means a page has
     * arrived, which releases isLoading. It is reset to 0 whenever the style changes.
     */
    private int loadedCount = 0; //已加载数据量
    /**
     * While true, the scroll listener starts no further page request. It is set when a request
     * starts and cleared when the row count grows, on a cache hit, or when a later page fails.
     */
    private boolean isLoading = true;
    /**
     * For each style, the 0-based server page loaded last. The load-more listener asks for this
     * value plus one, so it has to be set before the first load-more for a style.
     */
    static final Map<String, Integer> stylePages = new HashMap<String, Integer>();
    private static int pageSize = 15; //请求数据条数
    /**
     * Style whose tracks are on screen. Responses for any other style only update the two caches
     * and leave the list alone.
     */
    String currentStyle = "";
    private FragmentHandler handler;
    private SideBar sideBar = null;
    private LinearLayout sideBarContainer;
    private LinearLayout searchContainer;
    private ImageButton searchClearButton;
    private TextView letterOverlay;
    private TextView alphabetHeader;
    private EditText searchEdit;
    private RecyclerView audioRecycler;
    private RecyclerView styleRecycler;
    private AudioAdapter audioAdapter;
    private boolean isSampleSelect = false;
    private ArrayList<String> indexLetters = new ArrayList<>();
    /**
     * Tracks of currentStyle, converted from the cached pages in the same order.
     */
    private List<Audio> allAudios = new ArrayList<>();
    /**
     * Subset of allAudios matched by the last search. It is shown, and returned by
     * getCurrentAudios, only while isSearching is true.
     */
    private List<Audio> searchResults = new ArrayList<>();
    private AudioStyleAdapter styleAdapter;
    private boolean isHotAudio;
    private static String selectedStyle;
    private boolean isSearching = false;
    private ProgressBar loadingProgressBar;
    private AdPercentageProgressDialog progressDialog;
    private String selectedAudioPath;
    private AudiosAct parentActivity;
    private View listContainer;
    private boolean isDestroyed;

    /**
     * Handler, 防止内存泄漏
     */
    private static class FragmentHandler extends Handler {
        /**
         * Message codes: MSG_UNUSED does nothing, and the other two swap the adapters' contents.
         */
        private final static int MSG_AUDIOS_LOADED = 1;
        private final static int MSG_UNUSED = 2;
        private final static int MSG_STYLES_LOADED = 3;
        /**
         * Weak reference, so a message still waiting in the queue does not keep a closed fragment
         * in memory.
         */
        private final WeakReference<HotAudioFragment> fragmentRef;

        public FragmentHandler(HotAudioFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HotAudioFragment fragment = fragmentRef.get();
            // Messages that arrive after detach or onDestroy are dropped, because the views and
            // adapters they would touch may no longer be in use.
            if (fragment == null || fragment.isDetached() || fragment.isDestroyed)
                return;
            switch (msg.what) {
                case MSG_AUDIOS_LOADED:
                    fragment.loadingProgressBar.setVisibility(View.GONE);
                    // Passes the same allAudios list that loadPage just rebuilt, so the adapter
                    // shows every page cached for the current style.
                    fragment.audioAdapter.setItems(fragment.allAudios);
                    break;
                case MSG_UNUSED:
                    break;
                case MSG_STYLES_LOADED:
                    // msg.obj carries the list set in loadStyles. Null data from the server leaves
                    // the style list as it was.
                    List<AudioStyle> styles = (List<AudioStyle>) msg.obj;
                    if (styles != null) {
                        fragment.styleAdapter.setStyles(styles);
                    }
                    break;
            }
        }
    }

    /**
     * @param pageIndex 页码
     * @param style     音乐风格
     */
    final void loadPage(final int pageIndex, final String style) {
        // pageIndex is 1-based. The first page shows no spinner, while later pages show an
        // indeterminate one at the bottom of the list.
        if (pageIndex != 1) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadingProgressBar.setIndeterminate(true);
        }
        // Server pages are 0-based, so pageIndex 2 requests page 1.
        final int page = pageIndex - 1;
        Logger.debugWithTag("devtag", "page:" + page);
        Logger.debugWithTag("devtag", "style:" + style);
        NetManager.getRepository().getMusicList(page, style).subscribe(new Observer<ResponseResult<List<LibraryMusic>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseResult<List<LibraryMusic>> musicResponse) {

                // For a later page, the rows are appended to the list already cached for this
                // style. For example, a cached page 0 of 15 tracks plus a 15-track page 1 gives
                // 30.
                if (page != 0) {
                    List<LibraryMusic> musicList = musicCache.get(style);
                    for (int i = 0; i < musicResponse.getData().size(); i++) {
                        musicList.add(musicResponse.getData().get(i));
                    }
                    musicCache.remove(style);
                    musicCache.put(style, musicList);

                    // Recorded only on success, so after a failure the next load-more asks for the
                    // same page again.
                    stylePages.remove(style);
                    stylePages.put(style, page);
                    // The cache is kept, but another style's songs must not replace the list.
                    if (!Objects.equals(style, currentStyle)) {
                        return;
                    }
                    // The whole cached list is converted again, not just the new page, so that
                    // allAudios keeps the same order and length as musicCache.
                    allAudios.clear();
                    if (musicList != null) {
                        for (LibraryMusic music : musicList) {
                            Audio audio = toAudio(music);
                            allAudios.add(audio);
                        }
                    }
                    //加载完成，发送消息到主线程
                    Message msg = handler.obtainMessage();
                    // The handler was created in onCreate, so setItems runs on that thread.
                    msg.what = FragmentHandler.MSG_AUDIOS_LOADED;
                    msg.sendToTarget();
                } else {
                    // First page of a style, which the style listener requests after setting
                    // stylePages to 0.
                    List<LibraryMusic> data = musicResponse.getData();
                    // A first-page result is cached only when the cache is empty or has no entry
                    // for its style. An existing entry is left as it is.
                    if (musicCache.size() == 0) {
                        musicCache.put(style, data);
                    } else if (!musicCache.containsKey(style)) {
                        musicCache.put(style, data);
                    }
                    if (!Objects.equals(style, currentStyle)) {
                        return;
                    }
                    allAudios.clear();
                    // Null data leaves allAudios empty, and the handler then shows an empty list.
                    if (musicResponse.getData() != null) {
                        for (LibraryMusic music : musicResponse.getData()) {
                            Audio audio = toAudio(music);
                            allAudios.add(audio);
                        }
                    }
                    //加载完成，发送消息到主线程
                    Message msg = handler.obtainMessage();
                    msg.what = FragmentHandler.MSG_AUDIOS_LOADED;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug("devtag e:" + e);
                // Only a later-page failure clears isLoading and hides the spinner. A first-page
                // failure is just logged, and isLoading keeps the value the style listener set.
                if (page != 0) {
                    // Posted through the handler so the flag and the view change happen on its
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            isLoading = false;
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Looks up the views and gives each list a vertical LinearLayoutManager. The scroll listener
     * shares the track list's manager to read positions and item counts from it.
     */
    private void initViews(View view) {
        sideBarContainer = (LinearLayout) view.findViewById(R.id.relativeList);
        letterOverlay = (TextView) view.findViewById(R.id.tv_first);
        letterOverlay.bringToFront();
        alphabetHeader = (TextView) view.findViewById(R.id.tv_alphabet);
        searchContainer = (LinearLayout) view.findViewById(R.id.search);
        searchClearButton = (ImageButton) view.findViewById(R.id.search_clear);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);
        audioRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        styleRecycler = (RecyclerView) view.findViewById(R.id.rv_audioList);
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_process_dialog_progressBar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        audioRecycler.setLayoutManager(linearLayoutManager);
        styleRecycler.setLayoutManager(linearLayoutManager2);
        view.findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is uppercased here because search compares it with uppercased fields.
                search(searchEdit.getText().toString().toUpperCase());
            }
        });
        audioRecycler.addOnScrollListener(new HotAudioLoadMoreListener(this, linearLayoutManager));
    }

    /**
     * Adds a letter whenever an item's pinyin initial differs from the previous item's. On a list
     * sorted by pinyin each initial then appears once: "AB", "AC", "BD" gives A and B. If any
     * letter is found, the first one goes into the header and the sidebar is shown, so sideBar
     * must already exist.
     */
    private void buildIndexLetters(List<Audio> audios) {
        searchContainer.setVisibility(View.VISIBLE);
        indexLetters.clear();
        for (int i = 0; i < audios.size(); i++) {
            if (i > 0 && audios.size() > 1) {
                String letter = "" + audios.get(i).getPinyin().charAt(0);
                String letter1 = "" + audios.get(i - 1).getPinyin().charAt(0);
                if (!letter.equals(letter1)) {
                    indexLetters.add(letter);
                }
            } else {
                indexLetters.add("" + audios.get(i).getPinyin().charAt(0));
            }
        }
        if (indexLetters.size() > 0) {
            alphabetHeader.setText(indexLetters.get(0));
            alphabetHeader.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                if (searchEdit.getText().length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.GONE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs the query and hides the keyboard. Any other action
                // returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().toUpperCase());
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
        // Track taps go to onAudioPicked. The adapter also receives the preselected path, the
        // hot-audio flag and listContainer, so listContainer must be found before this runs.
        audioAdapter = new AudioAdapter((AudiosAct) getActivity(), audioRecycler, true, new AudioAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(Audio audio) {
                onAudioPicked(audio);
            }
        }, selectedAudioPath, 7, isHotAudio, listContainer);
        styleAdapter = new AudioStyleAdapter((AudiosAct) getContext());
        styleAdapter.setOnStyleSelectListener(new AudioStyleAdapter.StyleSelectListener() {
            @Override
            public void onStyleSelected(int position, Long id, String style) {
                // Tapping the style already shown does nothing, which avoids a second request for
                // the same page.
                if (Objects.equals(currentStyle, style)) {
                    Logger.debug("loadAudio 重复点击");
                    return;
                }
                // Reset so the scroll listener treats the next list it sees as new rows.
                loadedCount = 0;
                currentStyle = style;
                // A cached style is shown at once with every page fetched so far. Load-more is
                // enabled and continues from the page stored in stylePages.
                if (musicCache.containsKey(currentStyle)) {
                    isLoading = false;
                    Logger.debug("loadAudio 重复加载，使用缓存资源,Id:" + id);
                    List<LibraryMusic> musicList = musicCache.get(currentStyle);
                    allAudios.clear();
                    if (musicList != null) {
                        for (LibraryMusic music : musicList) {
                            Audio audio = toAudio(music);
                            allAudios.add(audio);
                        }
                    }
                    audioAdapter.setItems(allAudios);
                } else { //首次加载
                    // Recorded before the request, so the first load-more asks for page 1 (0 + 2 -
                    // 1). isLoading holds load-more back until page 0 is cached and its rows
                    // appear.
                    stylePages.put(style, 0);
                    isLoading = true;
                    Logger.debug("loadAudio 首次加载,Id:" + id);
                    loadPage(1, style);
                }
            }
        });
        audioRecycler.setAdapter(audioAdapter);
        styleRecycler.setAdapter(styleAdapter);
    }

    //加载音乐风格
    private void loadStyles() {
        // Fetches the style list once per view creation and passes it to FragmentHandler, which
        // fills styleAdapter.
        NetManager.getRepository().getAudioStyles().subscribe(new Observer<ResponseResult<List<AudioStyle>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseResult<List<AudioStyle>> musicResponse) {
                List<AudioStyle> styleList = musicResponse.getData();
                //加载完成，发送消息到主线程
                Message msg = handler.obtainMessage();
                msg.what = FragmentHandler.MSG_STYLES_LOADED;
                msg.obj = styleList;
                msg.sendToTarget();
            }

            @Override
            public void onError(Throwable e) {
                Logger.debug("devtag e:" + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //格式转换
    public static Audio toAudio(LibraryMusic libraryMusic) {
        Audio audio = new Audio(11);
        audio.setTitle(libraryMusic.getTitle());
        audio.setPath(libraryMusic.getSrc());
        audio.setMusicInfo(new MusicInfo());
        audio.setCover(libraryMusic.getCover());
        audio.setAlbum(libraryMusic.getAlbum());
        audio.setArtist(libraryMusic.getArtist());
        // Multiplied by 1000 into milliseconds, so 215 becomes 215000.
        audio.setDuration(libraryMusic.getDuration() * 1000L);//毫秒
        audio.setUri(Uri.parse(libraryMusic.getSrc()));
        // Keeps the server id of the track alongside its source URI.
        audio.setNetworkId(libraryMusic.getId());
        return audio;
    }


    /**
     * Packs the arguments that onCreate reads back under the same keys.
     */
    public static HotAudioFragment newInstance(String selectedAudioPath, boolean isHotAudio, boolean isSelectSample) {
        HotAudioFragment fragment = new HotAudioFragment();

        Bundle args = new Bundle();
        args.putString("EXTRA_SELECT_AUDIO_PATH", selectedAudioPath);
        args.putBoolean("EXTRA_IS_HOT_AUDIO", isHotAudio);
        args.putBoolean("EXTRA_IS_SELECT_SAMPLE", isSelectSample);
        fragment.setArguments(args);
        return fragment;
    }

    private void search(String tag) {
        // Empty text ends the search and restores the full list.
        if (tag.length() == 0) {
            clearSearch();
            return;
        }
        isSearching = true;
        alphabetHeader.setVisibility(View.GONE);
        if (sideBar != null) {
            sideBar.setVisibility(View.GONE);
        }
        searchResults.clear();

        // Case-insensitive substring match on title, artist or pinyin. Each continue stops a track
        // from being added twice. Only allAudios, meaning the pages loaded so far, is searched.
        for (Audio audio : allAudios) {
            if (!TextUtils.isEmpty(audio.getTitle()) && audio.getTitle().toUpperCase().contains(tag)) {
                searchResults.add(audio);
                continue;
            }
            if (!TextUtils.isEmpty(audio.getArtist()) && audio.getArtist().toUpperCase().contains(tag)) {
                searchResults.add(audio);
                continue;
            }
            if (!TextUtils.isEmpty(audio.getPinyin()) && audio.getPinyin().toUpperCase().contains(tag)) {
                searchResults.add(audio);
                continue;
            }
            if (!TextUtils.isEmpty(audio.getArtist()) && audio.getArtist().toUpperCase().contains(tag)) {
                searchResults.add(audio);
            }
        }
        // When nothing matches, null is passed, so the adapter shows no rows.
        if (searchResults.size() > 0) {
            audioAdapter.setItems(searchResults);
        } else {
            audioAdapter.setItems(null);
        }
    }

    private void onAudioPicked(Audio audio) {
        // In sample mode, the picked track opens SampleEditActivity with the demo ids held by the
        // parent AudiosAct, and the current activity closes.
        if (isSampleSelect) {
            Intent intent = new Intent(getActivity(), SampleEditActivity.class);
            intent.putExtra("EXTRA_RESULT_AUDIO_PATH", audio.getPath());
            intent.putExtra("DEMO_MUSIC_POSITION", parentActivity.getDemoPosition());
            intent.putExtra("DEMO_MUSIC_ID", parentActivity.getDemoMusicId());
            intent.putExtra("DEMO_LIST_ID", parentActivity.getDemoListId());
            intent.putExtra("SAMPLE_TITLE", audio.getTitle());
            if (getActivity() != null) {
                startActivity(intent);
                getActivity().finish();
            }
        } else {
            // Otherwise the track goes back as the activity's result, both as a path and as the
            // whole Audio object.
            Intent intent = new Intent();
            intent.putExtra("EXTRA_RESULT_AUDIO_PATH", audio.getPath());
            intent.putExtra("EXTRA_HOT_AUDIO", audio);
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Builds a SideBar 35dp wide, pinned to the right of sideBarContainer. Touching a letter
     * scrolls the list to a track whose pinyin starts with that letter.
     */
    private void setupSideBar(String[] arr) {
        sideBar = new SideBar(getContext(), arr);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sideBarContainer.addView(sideBar, lp);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterListener() {
            @Override
            public void onLetterChanged(String s) {
                // Stops at the first match the adapter holds. A match the adapter lacks scrolls to
                // its index in allAudios, and the scan goes on.
                for (int i = 0; i < allAudios.size(); i++) {
                    String letter = "" + allAudios.get(i).getPinyin().charAt(0);
                    if (s.equals(letter)) {
                        Audio audio = allAudios.get(i);
                        int middlePosition = audioAdapter.getItemIndex(audio);
                        if (middlePosition > -1) {
                            scrollToItem(audioRecycler, middlePosition);
                            break;
                        } else {
                            if (audio != null) {
                                scrollToItem(audioRecycler, i);
                            }
                        }
                    }
                }
                // The overlay shows the letter only if some track starts with it. Otherwise it
                // keeps its last text.
                for (int i = 0; i < allAudios.size(); i++) {
                    String letter = "" + allAudios.get(i).getPinyin().charAt(0);
                    if (s.equals(letter)) {
                        letterOverlay.setText(s);
                    }
                }
                letterOverlay.setVisibility(View.VISIBLE);
                // The overlay hides one second after each touch.
                letterOverlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        letterOverlay.setVisibility(View.GONE);
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Reads the layout positions of the first and last attached child views.
     */
    private void scrollToItem(RecyclerView recyclerView, int position) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int i = position - firstItem;
            if (i >= 0 && i < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(i).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Example: with 5 styles, position 9 selects and returns 4.
     */
    @Override
    public int moveFocusTo(int position) {
        int newSelectedPosition;
        // A position above styleAdapter.getItemCount() - 1 is clamped to that value. The resulting index is
        // selected, scrolled to and returned.
        if (position > styleAdapter.getItemCount() - 1) {
            styleAdapter.setFocusedPosition(styleAdapter.getItemCount() - 1);
            styleRecycler.scrollToPosition(styleAdapter.getItemCount() - 1);
            newSelectedPosition = styleAdapter.getItemCount() - 1;
        } else {
            newSelectedPosition = position;
            styleAdapter.setFocusedPosition(position);
            styleRecycler.scrollToPosition(position);
        }
        return newSelectedPosition;
    }

    /**
     * Inner class, so it reads and sets the fragment's isLoading, loadedCount and
     * loadingProgressBar. Its own page field only counts load-more calls; the subclass decides
     * which page to fetch.
     */
    public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
        private int page = 0;
        private LinearLayoutManager layoutManager;

        public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
            this.layoutManager = linearLayoutManager;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = recyclerView.getChildCount();
            // firstVisibleItem holds the adapter's total item count, and lastVisibleItem holds the
            // first visible position.
            int firstVisibleItem = this.layoutManager.getItemCount();
            int lastVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
            if (isLoading) {
                // A count above loadedCount means a page has arrived, so it is recorded and
                // loading ends.
                if (firstVisibleItem > loadedCount) {
                    //有新数据添加，刷新并设置标志为false
                    isLoading = false;
                    loadedCount = firstVisibleItem;
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }
            // The end is reached once the remaining items fit on screen. For example, 30 items, 8
            // attached children and first visible 22 gives 30 - 8 = 22 ≤ 22.
            if (!isLoading && firstVisibleItem - visibleItemCount <= lastVisibleItem) {
                // 到达底部
                page++;
                onLoadMore(page);
                // Set after the call, so no second request starts until the count grows or a
                // failure clears the flag.
                isLoading = true;
            }
        }

        public abstract void onLoadMore(int page);
    }

    public List<Audio> getCurrentAudios() {
        if (isSearching) {
            return searchResults;
        }
        return allAudios;
    }

    @Override
    public void exitFocus() {
        // Gives input focus back to the previous ThrottleManager target.
        ThrottleManager.getInstance().restorePrevious();
    }

    @Override
    public void confirmIndex(int position) {
        // Selecting the style triggers its loading through the style listener, and further input
        // then goes to the track adapter.
        styleAdapter.selectStyle(position);
        ThrottleManager.getInstance().replaceTarget(audioAdapter);
    }

    /**
     * Public and null-guarded, because it can be called before setupListeners has built the
     * adapter.
     */
    public void clearSearch() {
        isSearching = false;
        searchResults.clear();
        if (audioAdapter != null) {
            if (sideBar!=null){
                sideBar.setVisibility(View.VISIBLE);
            }
            audioAdapter.setItems(allAudios);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView starts any request whose callbacks post to it.
        handler = new FragmentHandler(this);
        getArguments().getBoolean("EXTRA_IS_SELECT");
        selectedAudioPath = getArguments().getString("EXTRA_SELECT_AUDIO_PATH");
        isSampleSelect = getArguments().getBoolean("EXTRA_IS_SELECT_SAMPLE");
        isHotAudio = getArguments().getBoolean("EXTRA_IS_HOT_AUDIO");
        new MusicListDao();
        // Kept for the demo ids that onAudioPicked passes to the sample editor.
        parentActivity = (AudiosAct) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_audio_list, container, false);
        listContainer = view.findViewById(R.id.relativeList);
        // The order matters: views first, then the adapters that use them, then loadStyles, whose
        // result FragmentHandler gives to styleAdapter.
        initViews(view);
        setupListeners();
        loadStyles();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read by FragmentHandler to drop messages that arrive late.
        isDestroyed = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback stops both when the fragment is hidden and when it is paused.
        if (hidden) {
            if (audioAdapter != null) {
                audioAdapter.stopPlaybackIfPlaying();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioAdapter != null) {
            audioAdapter.stopPlaybackIfPlaying();
        }
    }
}
