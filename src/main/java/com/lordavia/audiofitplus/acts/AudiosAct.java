/*
 * Builds the audio library screen from its launch extras, which decide which pages exist, how the
 * page fragments act on a pick and which page opens first. When the playlist tab is left out, tab
 * positions and ViewPager page positions differ, so pageTabs maps each page to its tab and all tab
 * logic goes through it. A search pane can replace the tabs and pages. It queries MediaStore on
 * the app executor and drops results that arrive after the pane has closed. Changing page, opening
 * search, pausing and destroying all release the shared preview player. A MediaStore delete that
 * needs consent keeps its uri and callback until onActivityResult.
 */
package com.lordavia.audiofitplus.acts;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.Intent;
import android.content.IntentSender;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.adapter.AudioAdapter;
import com.lordavia.audiofitplus.db.MusicListDao2;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.AudioList;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.fragment.AudioListFragment;
import com.lordavia.audiofitplus.fragment.AudioListFragment4;
import com.lordavia.audiofitplus.fragment.AudioPickerFragment;
import com.lordavia.audiofitplus.fragment.HotAudioFragment;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.audiofitplus.utils.AudioSelectHelper;
import com.lordavia.audiofitplus.utils.SearchHistory;
import com.lordavia.audiofitplus.widget.AddPlayListDialog;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ActAudiosBinding;
import app.ui.binding.SearchHistroryItemBinding;

/**
 * 音频库：热门、我的音乐、歌单、本地音频四个页面，外加按标题/歌手/专辑的本地搜索。
 * <p>
 * Started for a result by the DJ screen's decks (EXTRA_IS_SELECT, EXTRA_SELECT_AUDIO_PATH): a
 * picked track comes back as RESULT_OK with EXTRA_RESULT_AUDIO_PATH. With EXTRA_PLAY_LIST the
 * lists show check boxes and the finish action returns EXTRA_RESULT_AUDIO_LIST. With
 * EXTRA_IS_SELECT_SAMPLE the pick goes on to SampleEditActivity with the DEMO_* extras. With
 * EXTRA_MY_AUDIO it opens on the app's own audio (my music).
 * <p>
 * The screen owns the one preview MediaPlayer that the list adapters share.
 */
public class AudiosAct extends BaseActivity {
    /**
     * Request code of the system delete-consent dialog; onActivityResult matches on it.
     */
    private static final int REQUEST_DELETE_AUDIO = 11;

    /**
     * Tab positions, in the order of the tab bar in act_audios. The ViewPager holds one page for
     * each tab that is shown.
     */
    private static final int TAB_HOT = 0;
    private static final int TAB_MY_MUSIC = 1;
    private static final int TAB_PLAY_LIST = 2;
    private static final int TAB_SYSTEM = 3;

    /**
     * Told whether a MediaStore delete went through; a delete that needs the user's consent
     * reports after the system dialog.
     */
    public interface DeleteCallback {
        void onDeleted(Uri uri);

        /**
         * Also called with a null uri, when the user declines consent, and when no row was
         * deleted.
         */
        void onDeleteFailed(Uri uri);
    }

    private ActAudiosBinding binding;
    private Menu menu;
    /**
     * Preview player that the lists hand in through setMediaPlayer; null when nothing is loaded.
     * releasePlayer stops it, releases it and nulls it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Path of the track in the preview player; releasePlayer clears it together with the player.
     */
    private String playingPath;

    /**
     * Launch flags, read once in onCreate. They must be set before initTabs and initPages, which
     * build the tabs and fragments from them.
     */
    private boolean isSelect;
    private boolean isSelectSample;
    private boolean isHotAudio;
    private boolean isPlayList;
    private boolean isMyAudio;
    private String selectAudioPath;
    /**
     * DEMO_* extras, -1 when the extra is absent, read back through the getters further down.
     */
    private int demoPosition;
    private int demoMusicId;
    private int demoListId;

    /**
     * The page fragments. After a re-creation, keepPage points these at the instances the
     * FragmentManager restored, so no second copy is made.
     */
    private HotAudioFragment hotFragment;
    private AudioListFragment4 myMusicFragment;
    private AudioListFragment playListFragment;
    private AudioPickerFragment systemFragment;
    /** Tab position of each ViewPager page. */
    private final List<Integer> pageTabs = new ArrayList<>();
    /**
     * Indexed by tab position (the TAB_* values), not by page. initTabs fills all three lists in
     * the same tab order.
     */
    private final List<LinearLayout> tabLayouts = new ArrayList<>();
    private final List<TextView> tabTexts = new ArrayList<>();
    private final List<ImageView> tabImages = new ArrayList<>();

    /**
     * Non-null only while a delete-consent dialog is open; onActivityResult clears them before it
     * calls back.
     */
    private Uri pendingDeleteUri;
    private DeleteCallback pendingDeleteCallback;

    private AudioAdapter searchAdapter;
    private SearchView searchView;
    /**
     * True while the search pane is open. A search that finishes after the pane closes is ignored.
     */
    private boolean searching;

    /**
     * Order matters: the extras are read before initTabs, initTabs fills pageTabs before initPages
     * builds the adapter, and initSearch ends with the pane hidden.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActAudiosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();

        Intent intent = getIntent();
        isSelect = intent.getBooleanExtra("EXTRA_IS_SELECT", false);
        isSelectSample = intent.getBooleanExtra("EXTRA_IS_SELECT_SAMPLE", false);
        isHotAudio = intent.getBooleanExtra("EXTRA_IS_HOT_AUDIO", false);
        isPlayList = intent.getBooleanExtra("EXTRA_PLAY_LIST", false);
        isMyAudio = intent.getBooleanExtra("EXTRA_MY_AUDIO", false);
        selectAudioPath = intent.getStringExtra("EXTRA_SELECT_AUDIO_PATH");
        demoPosition = intent.getIntExtra("DEMO_MUSIC_POSITION", -1);
        demoMusicId = intent.getIntExtra("DEMO_MUSIC_ID", -1);
        demoListId = intent.getIntExtra("DEMO_LIST_ID", -1);

        initTabs();
        initPages(savedInstanceState);
        initSearch();
    }

    /**
     * Example: with EXTRA_PLAY_LIST, pageTabs becomes [HOT, MY_MUSIC, SYSTEM]. Tab 3 then opens
     * page 2, and the playlist tab, for which indexOf gives -1, is hidden.
     */
    private void initTabs() {
        tabLayouts.add(binding.hotAudioLayout);
        tabLayouts.add(binding.myMusicLayout);
        tabLayouts.add(binding.playlistLayout);
        tabLayouts.add(binding.systemAudioLayout);
        tabTexts.add(binding.hotAudioText);
        tabTexts.add(binding.myMusicText);
        tabTexts.add(binding.playlistText);
        tabTexts.add(binding.systemAudioText);
        tabImages.add(binding.hotAudioImage);
        tabImages.add(binding.myMusicImage);
        tabImages.add(binding.playlistImage);
        tabImages.add(binding.systemAudioImage);

        // Adding songs to a playlist picks from the song lists only.
        pageTabs.add(TAB_HOT);
        pageTabs.add(TAB_MY_MUSIC);
        if (!isPlayList) {
            pageTabs.add(TAB_PLAY_LIST);
        }
        pageTabs.add(TAB_SYSTEM);

        for (int tab = 0; tab < tabLayouts.size(); tab++) {
            final int page = pageTabs.indexOf(tab);
            if (page < 0) {
                tabLayouts.get(tab).setVisibility(View.GONE);
                continue;
            }
            // Each listener keeps its own page index, so a click still opens the right page when a
            // tab is missing. setCurrentItem without smooth scrolling jumps straight to that page.
            tabLayouts.get(tab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.viewPager.setCurrentItem(page, false);
                }
            });
        }
    }

    /**
     * The page fragments are made here, or found again under the ViewPager's tags after a
     * re-creation, so the getters below always return the fragments on screen.
     */
    private void initPages(@Nullable Bundle savedInstanceState) {
        // After a re-creation, FragmentPagerAdapter reuses the fragments it finds under its tags
        // instead of calling getItem, so the fields must point at those instances. This works only
        // if R.id.viewpager is the pager's id and item ids equal page positions, as the default
        // getItemId gives.
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null) {
            for (int page = 0; page < pageTabs.size(); page++) {
                Fragment fragment = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
                if (fragment != null) {
                    // keepPage also checks the fragment's class. A fragment of the wrong class
                    // leaves its field unset, and a new fragment is made below.
                    keepPage(pageTabs.get(page), fragment);
                }
            }
        }
        // Makes whatever was not restored. The playlist fragment is made even when its tab is
        // hidden; it is then never paged in.
        if (hotFragment == null) {
            hotFragment = HotAudioFragment.newInstance(selectAudioPath, isHotAudio, isSelectSample);
        }
        if (myMusicFragment == null) {
            myMusicFragment = AudioListFragment4.newInstance(isSelectSample, AudioListFragment4.TYPE_SAMPLE);
        }
        if (playListFragment == null) {
            playListFragment = AudioListFragment.newInstance(isSelect, selectAudioPath, isHotAudio, isSelectSample);
        }
        if (systemFragment == null) {
            systemFragment = AudioPickerFragment.newInstance(isSelect, selectAudioPath, isHotAudio, isSelectSample);
        }

        // Keeps every page alive, so switching tabs does not re-create fragments. With this
        // adapter behavior only the current page is resumed and the others stay started.
        binding.viewPager.setOffscreenPageLimit(pageTabs.size());
        binding.viewPager.setAdapter(new FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Turns the page index into its tab before it picks the fragment.
                return pageFragment(pageTabs.get(position));
            }

            @Override
            public int getCount() {
                return pageTabs.size();
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stops any preview before the new page shows. showTab also refreshes the menu for
                // that tab.
                releasePlayer();
                showTab(pageTabs.get(position));
            }
        });

        int startTab = isMyAudio ? TAB_MY_MUSIC : TAB_SYSTEM;
        // indexOf turns the start tab into its page: TAB_SYSTEM is page 3, or page 2 when the
        // playlist tab is left out. After a re-creation the pager's current item is used instead.
        int startPage = savedInstanceState != null ? binding.viewPager.getCurrentItem() : pageTabs.indexOf(startTab);
        binding.viewPager.setCurrentItem(startPage, false);
        // Called directly because onPageSelected does not fire when the page is already the
        // current one.
        showTab(pageTabs.get(startPage));
    }

    private void keepPage(int tab, Fragment fragment) {
        if (tab == TAB_HOT && fragment instanceof HotAudioFragment) {
            hotFragment = (HotAudioFragment) fragment;
        } else if (tab == TAB_MY_MUSIC && fragment instanceof AudioListFragment4) {
            myMusicFragment = (AudioListFragment4) fragment;
        } else if (tab == TAB_PLAY_LIST && fragment instanceof AudioListFragment) {
            playListFragment = (AudioListFragment) fragment;
        } else if (tab == TAB_SYSTEM && fragment instanceof AudioPickerFragment) {
            systemFragment = (AudioPickerFragment) fragment;
        }
    }

    /**
     * Any tab other than the first three falls through to the local-audio page.
     */
    private Fragment pageFragment(int tab) {
        if (tab == TAB_HOT) {
            return hotFragment;
        } else if (tab == TAB_MY_MUSIC) {
            return myMusicFragment;
        } else if (tab == TAB_PLAY_LIST) {
            return playListFragment;
        }
        return systemFragment;
    }

    /**
     * Turns the pager's page index back into a tab constant. The menu code makes every tab check
     * through this.
     */
    private int currentTab() {
        return pageTabs.get(binding.viewPager.getCurrentItem());
    }

    /**
     * Sets the selected state on the text, the icon and the layout so their selectors agree. The
     * menu is rebuilt because its items depend on the tab.
     */
    private void showTab(int tab) {
        for (int i = 0; i < tabLayouts.size(); i++) {
            tabTexts.get(i).setSelected(i == tab);
            tabImages.get(i).setSelected(i == tab);
            tabLayouts.get(i).setSelected(i == tab);
        }
        invalidateOptionsMenu();
    }

    // ---- search ----

    private void initSearch() {
        binding.searchResultList.setLayoutManager(new LinearLayoutManager(this));
        // Search results pass a clicked audio to AudioSelectHelper with the same sample flag the
        // pages get.
        searchAdapter = new AudioAdapter(this, binding.searchResultList, isSelect, new AudioAdapter.OnAudioClickListener() {
            @Override
            public void onAudioClick(Audio audio) {
                AudioSelectHelper.selectAudio(AudiosAct.this, audio, isSelectSample);
            }
        }, selectAudioPath, AudioAdapter.MODE_ALL, false);
        binding.searchResultList.setAdapter(searchAdapter);
        binding.deleteHistoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistory.getInstance().clearHistory();
                showHistory();
            }
        });
        // Starts hidden; the pane opens only when the search action expands.
        showSearchPane(false);
    }

    /**
     * The search pane takes the place of the tabs and pages: first the history, then the results
     * of a query.
     */
    private void showSearchPane(boolean show) {
        searching = show;
        int paneVisibility = show ? View.VISIBLE : View.GONE;
        binding.historyLayout.setVisibility(paneVisibility);
        // The hot-search section is always hidden. The results and the no-result view stay hidden
        // until a query finishes.
        binding.hotSearchLayout.setVisibility(View.GONE);
        binding.noResultLayout.setVisibility(View.GONE);
        binding.searchLoadingBar.setVisibility(View.GONE);
        binding.searchResultList.setVisibility(View.GONE);
        binding.tabLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.viewPageLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            // Opening the pane stops the page preview; closing it stops the search list's own
            // playback instead.
            releasePlayer();
            showHistory();
        } else if (searchAdapter != null) {
            searchAdapter.stopPlaybackIfPlaying();
        }
    }

    private void showHistory() {
        List<View> words = new ArrayList<>();
        for (final String word : SearchHistory.getInstance().getHistory()) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            // Inflated without attaching. The flow layout gets all the items at once through
            // setChildren.
            SearchHistroryItemBinding item = SearchHistroryItemBinding.inflate(getLayoutInflater(), binding.historyFlow, false);
            item.itemText.setText(word);
            item.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going through the SearchView puts the word into the query box and submits
                    // it, which runs search through onQueryTextSubmit.
                    if (searchView != null) {
                        searchView.setQuery(word, true);
                    } else {
                        search(word);
                    }
                }
            });
            // Newest first.
            words.add(0, item.getRoot());
        }
        binding.historyFlow.setChildren(words);
        // An empty history shows the no-history text and hides the clear button.
        binding.noHistoryText.setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
        binding.deleteHistoryImage.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks the word up in the titles, artists and albums of the device's audio, external first.
     */
    private void search(final String word) {
        // A blank query does nothing. The trimmed word is the one saved and searched.
        if (TextUtils.isEmpty(word.trim())) {
            return;
        }
        SearchHistory.getInstance().addHistory(word.trim());
        // Redraws the history so the new word shows at once, and hides old results while the query
        // runs.
        showHistory();
        binding.noResultLayout.setVisibility(View.GONE);
        binding.searchResultList.setVisibility(View.GONE);
        binding.searchLoadingBar.setVisibility(View.VISIBLE);
        // The MediaStore queries run off the main thread; only the result is posted back.
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Audio> result = new ArrayList<>();
                List<Audio> temp = AudioQuery.queryAudio(AudioQuery.TYPE_EXTERNAL, true, null, word.trim());
                if (temp != null) {
                    result.addAll(temp);
                }
                // An internal match is added only if it is not already in the list, by
                // Audio.equals, so external rows come first and none appears twice.
                temp = AudioQuery.queryAudio(AudioQuery.TYPE_INTERNAL, true, null, word.trim());
                if (temp != null) {
                    for (Audio audio : temp) {
                        if (!result.contains(audio)) {
                            result.add(audio);
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished, or the pane closed, while the query ran;
                        // the result is then dropped.
                        if (isDestroyedOrFinishing() || !searching) {
                            return;
                        }
                        showSearchResult(result);
                    }
                });
            }
        });
    }

    private void showSearchResult(List<Audio> result) {
        binding.searchLoadingBar.setVisibility(View.GONE);
        if (result.isEmpty()) {
            binding.noResultLayout.setVisibility(View.VISIBLE);
            // An empty result shows the no-data text in the no-result view.
            binding.searchResultText.setText(R.string.search_no_data);
            binding.searchResultList.setVisibility(View.GONE);
        } else {
            binding.noResultLayout.setVisibility(View.GONE);
            binding.searchResultList.setVisibility(View.VISIBLE);
            searchAdapter.setItems(result);
        }
    }

    // ---- menu ----

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.aduios_menu, menu);
        // Kept so that onBackPressed can collapse the search action.
        this.menu = menu;
        MenuItem searchItem = menu.findItem(R.id.action_search_filter);
        searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.search_hint));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    search(query);
                    // clearFocus takes focus off the search box after a submit. Returning true
                    // stops the SearchView's own submit handling.
                    searchView.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Typing alone never searches; only a submit does.
                    return false;
                }
            });
        }
        // Expanding and collapsing the search action opens and closes the pane. Returning true
        // lets the action view expand or collapse.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                showSearchPane(true);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                showSearchPane(false);
                return true;
            }
        });
        return true;
    }

    /**
     * The playlist tab keeps its add/delete item, the song tabs their analyse item, and only
     * adding songs to a playlist shows the finish item.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int tab = currentTab();
        menu.findItem(R.id.action_add_list).setVisible(tab == TAB_PLAY_LIST);
        // On the local tab, analysis is offered only when its selected sub-tab index is 0 or 1.
        boolean analyzable = tab == TAB_MY_MUSIC
                || (tab == TAB_SYSTEM && systemFragment != null && systemFragment.getSelectedTab() <= 1);
        // Hidden while songs are being picked for a playlist, even on the song tabs.
        menu.findItem(R.id.action_analyzer).setVisible(analyzable && !isPlayList);
        menu.findItem(R.id.action_finish).setVisible(isPlayList);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_list) {
            // In edit mode the same menu item deletes the fragment's selected entries; otherwise
            // it creates a new playlist.
            if (playListFragment.isEditMode()) {
                playListFragment.deleteSelectedAudios();
            } else {
                showAddListDialog();
            }
            return true;
        } else if (id == R.id.action_analyzer) {
            if (currentTab() == TAB_MY_MUSIC) {
                myMusicFragment.analyzeAudios();
            } else if (currentTab() == TAB_SYSTEM) {
                systemFragment.analyzeAudios();
            }
            return true;
        } else if (id == R.id.action_finish) {
            returnSelectedAudios();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAddListDialog() {
        AddPlayListDialog dialog = new AddPlayListDialog(this);
        dialog.setListener(new AddPlayListDialog.PlayListDialogListener() {
            @Override
            public void onConfirm(final String name) {
                // The insert runs on the executor. A negative id or a finished activity drops the
                // result; otherwise the list takes its id and joins the fragment's lists.
                MyApp.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        final AudioList list = new AudioList();
                        list.setListName(name);
                        list.setList(new ArrayList<Audio>());
                        final long id = new MusicListDao2().insertList(list);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (id < 0 || isDestroyedOrFinishing()) {
                                    return;
                                }
                                list.setId((int) id);
                                playListFragment.playLists.add(list);
                                playListFragment.refreshPlayLists();
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Hands the checked songs of both song lists back to the playlist, with the analysis already
     * known for them.
     */
    private void returnSelectedAudios() {
        ArrayList<Audio> audios = new ArrayList<>();
        addSelected(audios, myMusicFragment);
        // A second AudioListFragment4 registered under its class name, if there is one, also adds
        // its checked songs.
        Fragment local = getSupportFragmentManager().findFragmentByTag(AudioListFragment4.class.getName());
        if (local instanceof AudioListFragment4) {
            addSelected(audios, (AudioListFragment4) local);
        }
        // With nothing checked, the screen stays open and shows a hint.
        if (audios.isEmpty()) {
            Toast.makeText(this, R.string.please_add_first, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<MusicInfo> infos = new ArrayList<>();
        // Audios without analysis are still returned; only the info list skips them. For example,
        // 3 checked songs of which 1 is analysed give lists of 3 and 1.
        for (Audio audio : audios) {
            if (audio.getMusicInfo() != null) {
                infos.add(audio.getMusicInfo());
            }
        }
        setResult(Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra("EXTRA_RESULT_AUDIO_LIST", audios)
                .putParcelableArrayListExtra("EXTRA_RESULT_MUSICINFO_LIST", infos));
        finish();
    }

    /**
     * Skips nulls and audios already collected, by equals, so a song checked in both lists is
     * returned once.
     */
    private static void addSelected(List<Audio> audios, AudioListFragment4 fragment) {
        if (fragment == null || fragment.getAdapter() == null) {
            return;
        }
        for (Audio audio : fragment.getAdapter().getSelectedAudios()) {
            if (audio != null && !audios.contains(audio)) {
                audios.add(audio);
            }
        }
    }

    public Menu getMenu() {
        return menu;
    }

    // ---- preview player shared by the lists ----

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    public void setPlayingPath(String playingPath) {
        this.playingPath = playingPath;
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop on a player in a bad state throws IllegalStateException. The exception is
                // logged and release still runs.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Logger.warnThrowable("releasePlayer", e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared even when there is no player.
        playingPath = null;
    }

    // ---- deleting from MediaStore ----

    /**
     * Deletes the audio's MediaStore row. A row of another app needs the user's consent: the
     * system asks, and the callback hears the answer in onActivityResult.
     */
    public void deleteUriWithCallback(Uri uri, DeleteCallback callback) {
        if (uri == null) {
            callback.onDeleteFailed(uri);
            return;
        }
        try {
            // Tries a plain delete first; more than 0 rows means it worked.
            int rows = getContentResolver().delete(uri, null, null);
            if (rows > 0) {
                callback.onDeleted(uri);
            } else {
                callback.onDeleteFailed(uri);
            }
        } catch (SecurityException e) {
            IntentSender sender = null;
            // Android 11 and up ask for consent through a delete request for this uri. Android 10
            // uses the action carried by a RecoverableSecurityException. Older versions, or any
            // other exception, fail at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                List<Uri> uris = new ArrayList<>();
                uris.add(uri);
                sender = MediaStore.createDeleteRequest(getContentResolver(), uris).getIntentSender();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e instanceof RecoverableSecurityException) {
                sender = ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
            }
            if (sender == null) {
                Logger.warnThrowable("deleteUriWithCallback", e);
                callback.onDeleteFailed(uri);
                return;
            }
            // Stored before the launch so that onActivityResult can finish the call; cleared again
            // if the launch fails.
            pendingDeleteUri = uri;
            pendingDeleteCallback = callback;
            try {
                startIntentSenderForResult(sender, REQUEST_DELETE_AUDIO, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e2) {
                pendingDeleteUri = null;
                pendingDeleteCallback = null;
                callback.onDeleteFailed(uri);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers only a pending delete. The fields are cleared before the callback, so the
        // callback can start a new delete.
        if (requestCode == REQUEST_DELETE_AUDIO && pendingDeleteCallback != null) {
            DeleteCallback callback = pendingDeleteCallback;
            Uri uri = pendingDeleteUri;
            pendingDeleteCallback = null;
            pendingDeleteUri = null;
            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // On Android 10 the consent only grants access; the delete itself runs now.
                    deleteUriWithCallback(uri, callback);
                } else {
                    // On Android 11 and up, the approved request has already deleted the row.
                    callback.onDeleted(uri);
                }
            } else {
                callback.onDeleteFailed(uri);
            }
        }
    }

    /**
     * The "my music" list, the second tab; an audio deleted in any list is dropped from it too.
     */
    public AudioListFragment4 getTabTwoFragment() {
        return myMusicFragment;
    }

    // ---- sample selection (SampleChooseDialog) ----

    public int getDemoPosition() {
        return demoPosition;
    }

    public int getDemoMusicId() {
        return demoMusicId;
    }

    public int getDemoListId() {
        return demoListId;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search pane by collapsing the action view, which runs
        // showSearchPane(false) through the expand listener.
        if (searching && menu != null) {
            menu.findItem(R.id.action_search_filter).collapseActionView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops whenever the screen leaves the foreground.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy runs.
        releasePlayer();
        super.onDestroy();
    }
}
