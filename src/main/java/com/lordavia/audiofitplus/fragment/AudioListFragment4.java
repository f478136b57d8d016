/*
 * Shows the device's audio list in a RecyclerView with a letter sidebar, a floating letter header
 * and a text search, and can run a batch analysis over the loaded list. onCreate reads intent
 * extras and arguments and creates the ListHandler. onCreateView builds the views, wires the list
 * and starts a background load. The load's result comes back on the main thread as
 * MSG_LIST_LOADED, where showAudios fills the adapter and builds the letters. audios holds the
 * full list and filteredAudios the search result, and the searching flag picks which one is
 * displayed. analyzeAudios runs on a worker thread and reports each step through the same handler,
 * which updates the progress dialog and the adapter rows.
 */
package com.lordavia.audiofitplus.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import com.lordavia.audiofitplus.db.MusicInfoDao;
import com.lordavia.audiofitplus.engine.AnalyzerEngine;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.audiofitplus.utils.AudioSelectHelper;
import com.lordavia.commonui.view.WrapContentLinearLayoutManager;
import com.lordavia.audiofitplus.widget.SideBar;
import com.lordavia.blemidi.protocol.ThrottleTarget;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.widget.AdPercentageProgressDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ThrottleTarget calls moveFocusTo, exitFocus and confirmIndex are passed on to the adapter,
 * and have no effect until setupList has created it.
 */
public class AudioListFragment4 extends VerticalTabFragment implements ThrottleTarget {

    /**
     * List type values stored in the arguments by newInstance. TYPE_SAMPLE makes onCreate set
     * title to a resource string, unless EXTRA_PLAY_LIST is set. That title is passed to every
     * AudioQuery.queryAudio call.
     */
    public static int TYPE_NORMAL = 1;
    public static int TYPE_SAMPLE = 2;

    private static String ARG_AUDIO_LIST_TYPE = "EXTRA_AUDIO_LIST_TYPE";

    private RecyclerView recyclerView;
    private TextView firstLetterView;
    private TextView alphabetView;
    private AudioAdapter adapter;
    private SideBar sideBar = null;
    // 开头字母列表
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * Full loaded list, sorted by pinyin. showAudios replaces it as a whole, and the sidebar,
     * updateLetters, search and analyzeAudios read it.
     */
    private List<Audio> audios = new ArrayList<>();
    /**
     * Matches of the last search, shown instead of audios while searching is true.
     */
    private List<Audio> filteredAudios = new ArrayList<>();

    // 正在搜索
    private boolean searching = false;
    private boolean isSelect;
    private boolean loadEnabled = true;

    private String selectAudioPath;
    private ProgressBar progressBar;
    private RelativeLayout listLayout;
    private AdPercentageProgressDialog progressDialog;
    /**
     * Static, so the value written by the latest onCreate is shared by every instance. When true,
     * the AudioAdapter constructor gets 5 instead of 1.
     */
    static boolean playList;
    private ListHandler handler;
    private ImageButton searchClear;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private boolean selectSample;

    private String title = null;

    private boolean hotAudio;
    /**
     * Target saved by scrollToItem when the item lies below the attached children. The scroll
     * listener retries with it on the next scroll state change.
     */
    private int scrollPosition;
    private boolean scrollPending;
    /**
     * Set in onDestroy so ListHandler drops any message that arrives afterwards.
     */
    private boolean destroyed;

    /**
     * Runs after each list load. It re-enables the sidebar and search box that addSideBar and
     * initViews disabled, and hides the progress bar.
     */
    private void resetViews() {
        if (sideBar != null) {
            sideBar.setEnabled(true);
        }
        if (searchEdit != null) {
            searchEdit.setEnabled(true);
        }
        setLoading(false);
    }

    /**
     * Load audios in the background.
     */
    private void loadAudios(final String title, final String name) {
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Query audio files
                List<Audio> result = new ArrayList<>();
                // External results come first, then internal ones. Either query may return null
                // and is then skipped.
                List<Audio> temp = AudioQuery.queryAudio(AudioQuery.TYPE_EXTERNAL, true, title, name);
                if (temp != null) {
                    result.addAll(temp);
                }

                temp = AudioQuery.queryAudio(AudioQuery.TYPE_INTERNAL, true, title, name);
                if (temp != null) {
                    result.addAll(temp);
                }

                // Remove duplications
                List<Audio> temp2 = new ArrayList<>();
                // contains relies on Audio.equals, and the first occurrence is kept, so an
                // external entry wins over an equal internal one.
                for (Audio audio : result) {
                    if (temp2.contains(audio)) {
                        continue;
                    }

                    temp2.add(audio);
                }
                // Without a handler the loaded result is dropped.
                if (handler == null) return;

                // Notify list is loaded.
                Message msg = handler.obtainMessage();
                msg.what = ListHandler.MSG_LIST_LOADED;
                // Sorting is done here on the worker thread, so the main thread only receives the
                // finished list.
                msg.obj = AudioQuery.sortByPinyin(temp2);
                msg.sendToTarget();
            }
        });
    }

    private void initViews(View rootView) {
        LinearLayout emptyView = (LinearLayout) rootView.findViewById(R.id.noData);

        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_process_dialog_progressBar);
        // The spinner stays visible from view creation until resetViews runs for the loaded list.
        setLoading(true);

        listLayout = (RelativeLayout) rootView.findViewById(R.id.relativeList);

        // The alphabet hint
        firstLetterView = (TextView) rootView.findViewById(R.id.tv_first);
        firstLetterView.bringToFront();

        // Alphabet view of the audio list.
        alphabetView = (TextView) rootView.findViewById(R.id.tv_alphabet);

        // Search view.
        searchLayout = (LinearLayout) rootView.findViewById(R.id.search);
        searchClear = (ImageButton) rootView.findViewById(R.id.search_clear);
        // Search EditText.
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
        // Search stays disabled until the first load completes and resetViews enables it.
        searchEdit.setEnabled(false);

        // The recycle view of the audios.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The search button.
        rootView.findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is upper-cased. The title is compared upper-cased, while pinyin is
                // compared as stored, so its case matters.
                search(searchEdit.getText().toString().toUpperCase());
            }
        });

    }

    private void setupList() {
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                resetSearch();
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
                // Typing only toggles the clear button. A search runs only from the search icon or
                // the IME search action.
                if (searchEdit.getText().length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                }
            }
        });

        // Seeking for matched audios and display. When press the search button.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions return false so their default handling still applies. The keyboard
                // is hidden, and true returned, only when the activity has a focused view.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString().toUpperCase());
                    if (getActivity().getCurrentFocus() != null) {
                        InputMethodManager im = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                }
                return false;
            }
        });

        // The hosting activity must be an AudiosAct, or the cast throws ClassCastException. Row
        // clicks go to AudioSelectHelper together with the selectSample flag.
        adapter = new AudioAdapter((AudiosAct) getActivity(), recyclerView, isSelect, new AudioAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(Audio audio) {
                AudioSelectHelper.selectAudio((AudiosAct) getActivity(), audio, selectSample);
            }
        }, selectAudioPath, playList ? 5 : 1, hotAudio);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is cleared before the retry, so a saved target is retried once per
                // state change. The retry sets the flag again only if the item is still below the
                // attached rows.
                if (scrollPending) {
                    scrollPending = false;
                    scrollToItem(AudioListFragment4.this.recyclerView, scrollPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int alphabetPos;
                // The header shows the first pinyin character of the top visible row. It is hidden
                // during a search or when the list is empty.
                if (layoutManager instanceof LinearLayoutManager) {
                    // Position of the first visible item.
                    alphabetPos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Showing alphabet view of the list just on the top.
                    if (audios.size() > 0 && alphabetPos > -1 && !searching) {
                        // Has audio in the list.
                        if (alphabetPos < adapter.getItemCount() && adapter.getItem(alphabetPos) instanceof Audio) {
                            Audio firstVisibleItemView = adapter.getItem(alphabetPos);
                            alphabetView.setVisibility(View.VISIBLE);
                            // Get the pinyin of the first audio.
                            String alpha = "" + firstVisibleItemView.getPinyin().charAt(0);
                            // Use # for pinyin like 123
                            Pattern p = Pattern.compile("[0-9]*");
                            // alpha is a single character, so the pattern matches exactly when it
                            // is a digit. For example, pinyin "9lives" shows "#" and "abc" shows
                            // "a".
                            Matcher m = p.matcher(alpha);
                            if (m.matches()) {
                                alphabetView.setText("#");
                            } else {
                                alphabetView.setText(alpha);
                            }
                        }
                    } else {
                        alphabetView.setVisibility(View.GONE);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Created in onCreate with the no-argument constructor, so it runs on the main looper. Updates
     * posted from the worker runnables therefore reach the views on the main thread. The weak
     * reference lets the fragment be collected while messages are still queued.
     */
    private static class ListHandler extends Handler {
        private static final int MSG_LIST_LOADED = 1;    // Audio list loaded
        private static final int MSG_ANALYZE_PROGRESS = 6;// analyze progress

        private final WeakReference<AudioListFragment4> fragmentRef;

        public ListHandler(AudioListFragment4 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioListFragment4 fragment = fragmentRef.get();
            // Messages for a collected, detached or destroyed fragment are ignored.
            if (fragment == null || fragment.isDetached() || fragment.destroyed) {
                return;
            }

            switch (msg.what) {
                case MSG_LIST_LOADED:
                    fragment.showAudios((List<Audio>) msg.obj);
                    fragment.resetViews();
                    break;

                case MSG_ANALYZE_PROGRESS:
                    // An arg1 of -1 marks the end of the run. Otherwise arg1 is the 1-based index
                    // and arg2 the list size, for example 3 and 10 for the third of ten audios.
                    if (msg.arg1 == -1) {
                        fragment.progressDialog.dismiss();
                        return;
                    }

                    fragment.progressDialog.setProgressAndMax(msg.arg1, msg.arg2);
                    // obj is set only when a new analysis produced a result, so a row is refreshed
                    // only then.
                    Audio audio = (Audio) msg.obj;
                    if (audio != null) {
                        fragment.getAdapter().updateItem(audio);
                    }
                    break;

                default:
            }
        }
    }

    /**
     * Adds a letter each time the first pinyin character differs from the previous audio's, so it
     * relies on audios being sorted. For example, first letters a, a, b, c give a, b, c. Every
     * audio needs a non-empty pinyin, or charAt(0) throws.
     */
    private void updateLetters() {
        searchLayout.setVisibility(View.VISIBLE);
        letters.clear();
        for (int i = 0; i < audios.size(); i++) {
            if (i > 0 && audios.size() > 1) {
                String temp = "" + audios.get(i).getPinyin().charAt(0);
                if (!temp.equals("" + audios.get(i - 1).getPinyin().charAt(0))) {
                    letters.add(temp);
                }
            } else {
                letters.add("" + audios.get(i).getPinyin().charAt(0));
            }
        }

        // With no letters, the alphabet view and sidebar are left as they were.
        if (letters.size() > 0) {
            alphabetView.setText(letters.get(0));
            alphabetView.setVisibility(View.VISIBLE);
            if (sideBar == null || sideBar.getParent() != listLayout) {
                // The first call for a layout creates the sidebar. Later loads only replace its
                // letters.
                addSideBar(letters.toArray(new String[letters.size()]));
            } else {
                sideBar.setLetters(letters.toArray(new String[letters.size()]));
            }
            sideBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the sample flag and list type into the arguments so they survive re-creation, and
     * onCreate reads them back from there.
     */
    public static AudioListFragment4 newInstance(boolean isSelectSample, int audioListType) {
        AudioListFragment4 fragment = new AudioListFragment4();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_IS_SELECT_SAMPLE", isSelectSample);
        args.putInt(ARG_AUDIO_LIST_TYPE, audioListType);
        fragment.setArguments(args);
        // selectSample is read from this field. It is also stored in the arguments under
        // "EXTRA_IS_SELECT_SAMPLE" and restored from there in onCreate.
        fragment.selectSample = isSelectSample;
        return fragment;
    }

    /**
     * Rebuilds filteredAudios from the full list on each call, and an empty key restores the full
     * list. The key arrives upper-cased, so the title test and the last artist test ignore case,
     * while the first artist test and the pinyin test compare as stored. The first test that
     * matches adds the audio, so each audio is added at most once.
     */
    private void search(String key) {
        if (key.length() == 0) {
            resetSearch();
            return;
        }
        searching = true;
        // The letter header and sidebar index the full list, so they are hidden while filtered
        // results are shown.
        alphabetView.setVisibility(View.GONE);
        if (sideBar != null) {
            sideBar.setVisibility(View.GONE);
        }
        filteredAudios.clear();
        for (Audio audio : audios) {
            if (!TextUtils.isEmpty(audio.getTitle()) && audio.getTitle().toUpperCase().contains(key)) {
                filteredAudios.add(audio);
            } else if (!TextUtils.isEmpty(audio.getArtist()) && audio.getArtist().contains(key)) {
                filteredAudios.add(audio);
            } else if (!TextUtils.isEmpty(audio.getPinyin()) && audio.getPinyin().contains(key)) {
                filteredAudios.add(audio);
            } else if (!TextUtils.isEmpty(audio.getArtist()) && audio.getArtist().toUpperCase().contains(key)) {
                filteredAudios.add(audio);
            }
        }

        // With no match, the adapter gets null instead of an empty list.
        if (filteredAudios.size() > 0) {
            adapter.setItems(filteredAudios);
        } else {
            adapter.setItems(null);
        }
    }

    /**
     * A non-empty list replaces audios, fills the adapter and rebuilds the letters. An empty one
     * leaves audios unchanged and shows the no-music tip.
     */
    private void showAudios(List<Audio> audios) {
        if (audios.size() > 0 && adapter != null) {
            this.audios = audios;
            adapter.setItems(audios);
            updateLetters();
        } else {
            adapter.showTipResource(R.string.no_music);
        }
    }

    private void addSideBar(String[] letters) {
        sideBar = new SideBar(getContext(), letters);
        // The width of 35 dip is converted using the display density, for example 70 px at density
        // 2.0. The height wraps the content, and the sidebar is pinned to the right edge of
        // listLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        listLayout.addView(sideBar, params);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterListener() {
            @Override
            public void onLetterChanged(String s) {
                // Scans audios for entries whose first pinyin character equals the touched letter.
                // When the adapter knows the entry, the list scrolls to the adapter position and
                // the scan stops. Otherwise it scrolls to the index in audios and keeps scanning.
                for (int i = 0; i < audios.size(); i++) {
                    if (s.equals("" + audios.get(i).getPinyin().charAt(0))) {
                        Audio a = audios.get(i);
                        int position = adapter.getItemIndex(a);
                        if (position > -1) {
                            scrollToItem(recyclerView, position);
                            break;
                        } else if (a != null) {
                            scrollToItem(recyclerView, i);
                        }
                    }
                }

                // The hint text changes only when the letter occurs in the list, but the hint is
                // shown either way.
                for (int i = 0; i < audios.size(); i++) {
                    if (s.equals("" + audios.get(i).getPinyin().charAt(0))) {
                        firstLetterView.setText(s);
                    }
                }
                firstLetterView.setVisibility(View.VISIBLE);

                // The hint is hidden again 1000 ms after each touch.
                firstLetterView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstLetterView.setVisibility(View.GONE);
                    }
                }, 1000);

            }
        });
        // At first, the sidebar is disabled until the list is loaded.
        sideBar.setEnabled(false);
    }

    /**
     * Uses the layout positions of the first and last attached children as the visible range.
     * Above that range, a smooth scroll brings the item in. Inside it, the list scrolls by the
     * child's top so the item reaches the top. Below it, the position is also saved for the scroll
     * listener to call this again. For example, with rows 10 to 19 attached, position 14 scrolls
     * by the top of child 4, and position 25 is saved as pending.
     */
    private void scrollToItem(RecyclerView recyclerView, int position) {
        int start = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int end = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < start) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= end) {
            int offset = position - start;//得到要置顶的项在当前屏幕的位置
            // Keeps getChildAt within the attached children.
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                recyclerView.smoothScrollBy(0, recyclerView.getChildAt(offset).getTop());
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            scrollPosition = position;
            scrollPending = true;
        }
    }

    /**
     * Shows a progress dialog, then on a worker thread analyzes each audio that lacks MusicInfo.
     * New results are saved through MusicInfoDao, and a final -1 message dismisses the dialog.
     * Returns at once if the fragment has no activity.
     */
    public void analyzeAudios() {
        if (getActivity() == null) return;
        // The dialog is created once and reused. It cannot be cancelled, so it stays until the
        // final -1 message or onDestroy.
        if (progressDialog == null) {
            progressDialog = new AdPercentageProgressDialog(getContext());
        }

        progressDialog.setProgress(0);
        progressDialog.setMessage(R.string.analyzering);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Holds alternative paths, keyed by "KEY_AUDIO_PATH" plus the audio's path.
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        final AssetManager assetManager = getResources().getAssets();
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<MusicInfo> musicInfos = new ArrayList<>();
                for (int i = 0; i < audios.size(); i++) {
                    Audio audio = audios.get(i);
                    // Other formats use the path stored in the preferences, if there is one.
                    if (audio.getPath().endsWith(".mp3") || audio.getPath().endsWith(".wav") || audio.getPath().endsWith(".aac") || audio.getPath().endsWith(".aiff") || audio.getPath().endsWith(".m4a")) {
                    } else {
                        // Audios without a stored path are skipped and send no progress message,
                        // so the progress can jump by more than one.
                        String tempPath = sharedPreferences.getString("KEY_AUDIO_PATH" + audio.getPath(), "");
                        if (TextUtils.isEmpty(tempPath)) {
                            continue;
                        } else {
                            // The audio's path is overwritten in place, so the analysis and the
                            // saved MusicInfo use the stored path.
                            audio.setPath(tempPath);
                        }
                    }

                    Message msg = new Message();
                    msg.what = ListHandler.MSG_ANALYZE_PROGRESS;
                    msg.arg2 = audios.size();
                    // arg1 counts from 1, so the last audio reports a full count, for example 10
                    // of 10.
                    msg.arg1 = i + 1;

                    if (audio.getMusicInfo() == null) {
                        float[] result = null;
                        // Paths with this prefix name an asset. The engine then gets the app's
                        // package file plus the asset's offset and length, instead of a plain file
                        // path.
                        if (audio.getPath().contains("assents://")) {
                            AssetFileDescriptor fd = null;
                            try {
                                fd = assetManager.openFd(audio.getPath().replace("assents://", ""));
                                int offset = (int) fd.getStartOffset();
                                int size = (int) fd.getLength();
                                fd.getParcelFileDescriptor().close();
                                fd.getParcelFileDescriptor().close();
                                if (getActivity() != null) {
                                    result = AnalyzerEngine.getAnalyzerEngine().analyzerMusic(getActivity().getPackageResourcePath(), offset, size);
                                }
                            } catch (IOException e) {
                                Logger.errorWithTag("", "Close error.");
                            } finally {
                                try {
                                    if (fd != null) {
                                        fd.close();
                                    }
                                } catch (IOException e) {
                                    Logger.errorWithTag("", "Close error.");
                                }
                            }
                        } else {
                            result = AnalyzerEngine.getAnalyzerEngine().analyzerMusic(audio.getPath());
                        }
                        if (result != null) {
                            MusicInfo musicInfo = new MusicInfo();
                            musicInfo.setMediaStore_id(audio.getMediaStore_id());
                            musicInfo.setPath(audio.getPath());
                            // Slots 0, 1 and 2 of the result are stored as BPM, beat grid start in
                            // ms and key index.
                            musicInfo.setBpm(result[0]);
                            musicInfo.setBeatgridStartMs(result[1]);
                            musicInfo.setKeyIndex((int) result[2]);
                            audio.setMusicInfo(musicInfo);
                            musicInfos.add(musicInfo);
                            msg.obj = audio;
                        }
                        // A progress message is sent whether or not the analysis gave a result.
                        // Audios that already had MusicInfo send one without obj.
                        handler.sendMessage(msg);
                    } else {

                        handler.sendMessage(msg);
                    }
                }

                // Saved once after the loop, and only when at least one new result exists.
                if (musicInfos.size() > 0) {
                    MusicInfoDao musicInfoDao = new MusicInfoDao(getContext());
                    musicInfoDao.insertAll(musicInfos);
                }
                Message msg = new Message();
                msg.what = ListHandler.MSG_ANALYZE_PROGRESS;
                msg.arg2 = audios.size();
                // The handler treats -1 as the signal to dismiss the dialog.
                msg.arg1 = -1;

                handler.sendMessage(msg);
            }
        });
    }

    /**
     * resetSearch also ends any search and shows the remaining full list, or the no-music tip once
     * the list is empty.
     */
    public void removeAudio(Audio item) {
        audios.remove(item);
        resetSearch();
    }

    @Override
    public int moveFocusTo(int position) {
        // Without an adapter, the position is returned unchanged.
        return adapter != null ? adapter.moveFocusTo(position) : position;
    }

    public List<Audio> getDisplayedAudios() {
        // Returns the field's list itself, so callers see later changes to it.
        return searching ? filteredAudios : audios;
    }

    @Override
    public void exitFocus() {
        if (adapter != null) {
            adapter.exitFocus();
        }
    }

    /**
     * The adapter itself acts as the ThrottleTarget. The value is null until setupList runs.
     */
    public ThrottleTarget getAdapterControl() {
        return this.adapter;
    }

    public AudioAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void confirmIndex(int position) {
        if (adapter != null) {
            adapter.confirmIndex(position);
        }
    }

    public void reload() {
        // Reloads with the same title. The result arrives as MSG_LIST_LOADED, just like the first
        // load.
        loadAudios(title, null);
    }

    /**
     * The search state is cleared even before the views exist, while the view updates need
     * setupList to have run.
     */
    public void resetSearch() {
        searching = false;
        filteredAudios.clear();
        if (adapter == null) {
            return;
        }
        searchLayout.setVisibility(View.VISIBLE);
        if (audios != null && audios.size() > 0) {
            // Checked positions are cleared each time the full list is shown again.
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras come from the hosting activity's intent, so every fragment in that activity
        // reads the same values.
        playList = getActivity().getIntent().getBooleanExtra("EXTRA_PLAY_LIST", false);
        isSelect = getActivity().getIntent().getBooleanExtra("EXTRA_IS_SELECT", false);
        handler = new ListHandler(this);
        selectAudioPath = getActivity().getIntent().getStringExtra("EXTRA_SELECT_AUDIO_PATH");
        hotAudio = getActivity().getIntent().getBooleanExtra("EXTRA_IS_HOT_AUDIO", false);
        // Without arguments, list_type is 0, which matches neither type.
        int list_type = getArguments() != null ? getArguments().getInt(ARG_AUDIO_LIST_TYPE, TYPE_NORMAL) : 0;
        if (getArguments() != null) {
            selectSample = getArguments().getBoolean("EXTRA_IS_SELECT_SAMPLE", selectSample);
        }
        // list_type only decides the title, and in play-list mode the sample title is never set.
        if (playList) {
            list_type = AudioListFragment4.TYPE_NORMAL;
        } else if (list_type == TYPE_SAMPLE) {
            title = getResources().getString(R.string.app_name_common);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before setupList, which uses the views it finds.
        View view = inflater.inflate(R.layout.fragment_audio_list, container, false);
        initViews(view);
        setupList();
        loadAudios(title, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Handler messages queued after this point are ignored. The worker runnables are not
        // stopped.
        destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback stops whenever the fragment is hidden or paused.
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

    /**
     * progressBar must already be set by initViews.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
