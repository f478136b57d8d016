/*
 * Hosts a tabbed audio picker that swaps child list fragments in and out of the R.id.systemRl
 * container, and on a background executor groups the device's audio by album and artist and runs
 * tempo/key analysis on the shown list. Worker results come back to the main thread through
 * AnalyzeHandler, which holds the fragment weakly and drops messages once it is detached or
 * destroyed. onCreate must run before onCreateView: it finds child fragments left by a recreation
 * (by class-name tag) and hides them, or builds new ones. onCreateView then binds the tab views,
 * selects tab 0 and starts the album/artist load. When the host intent carries
 * EXTRA_IS_MIDI_SELECT, this fragment and then the current child are registered with
 * ThrottleManager as focus targets.
 */
package com.lordavia.audiofitplus.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.db.MusicInfoDao;
import com.lordavia.audiofitplus.engine.AnalyzerEngine;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.utils.AudioQuery;
import com.lordavia.audiofitplus.utils.DensityUtils;
import com.lordavia.blemidi.protocol.ThrottleManager;
import com.lordavia.blemidi.protocol.ThrottleTarget;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.widget.AdPercentageProgressDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPickerFragment extends VerticalTabFragment implements ThrottleTarget {
    private View testView;
    private LinearLayout orientationLayout;
    private LinearLayout widthLayout;
    private AudiosAct activity;
    /**
     * Set in onDestroy and checked by AnalyzeHandler, so worker messages that arrive late never
     * touch dismissed dialogs or child adapters.
     */
    private boolean destroyed = false;
    private AnalyzeHandler handler;
    /**
     * Changed only by selectTab, unlike selectedTab which setSelectedTab can also change;
     * analyzeAudios, the handler and onHiddenChanged all go by this field.
     */
    private int currentTab = 0;
    /**
     * The child shown by the last switchFragment call, hidden and removed as a throttle target on
     * the next switch.
     */
    private Fragment currentFragment = null;
    private AudioListFragment3 demoFragment = null;
    private AudioListFragment4 localFragment = null;
    private AudioAlbumListFragment albumFragment = null;
    private AlbumSingerFragment singerFragment = null;
    private VideoListFragment mvFragment = null;
    private AudioListFragment5 ringtoneFragment = null;
    /**
     * Set by analyzeAudios from tab 0 or tab 1 and read by its worker; on any other tab it keeps
     * the list from the last analysis.
     */
    List<Audio> audioList;

    /**
     * These four containers are replaced whole by loadAudios on a worker thread and read on the
     * main thread only after MSG_LOAD_DONE arrives.
     */
    private List<Audio> albumAudios = new ArrayList<>();
    private List<Audio> artistAudios = new ArrayList<>();
    private Map<String, ArrayList<Audio>> albumMap = new HashMap<>();
    private Map<String, ArrayList<Audio>> artistMap = new HashMap<>();
    private RelativeLayout mvRl;
    private AdPercentageProgressDialog progressDialog;

    private int tabLimit = 4;

    /**
     * 以底部Tab的形式显示本地音乐和demo音乐
     */
    private List<View> tabTextViews = new ArrayList<>();
    /**
     * Parallel to tabTextViews, tabIcons and tabLayouts; bindViews fills all four in the same
     * order, so a list index is a tab number.
     */
    private List<View> tabIndicators = new ArrayList<>();
    private List<View> tabIcons = new ArrayList<>();
    private List<RelativeLayout> tabLayouts = new ArrayList<>();

    /*
     * 当前选中的Tab：
     * 0：Demo
     * 1：本地音频
     * 2: 本地音频-专辑
     * 3：本地音频-歌手
     * 4：MV
     * 5：铃声
     */
    public int selectedTab = 0;

    @Nullable
    private ThrottleTarget asCallback(Fragment fragment) {
        // Yields null for a child that does not implement ThrottleTarget, and that null is passed
        // straight to ThrottleManager.
        return fragment instanceof ThrottleTarget ? (ThrottleTarget) fragment : null;
    }

    /**
     * Queries the external volume first, then the internal one, so external tracks come first.
     * Results replace the album and artist fields (new maps and lists each load), then message 1
     * (MSG_LOAD_DONE) hands them to the tab fragments.
     */
    private void loadAudios(String folder, String search) {
        // Runs off the main thread; folder and search go through to AudioQuery unchanged, and
        // reloadAudios passes null for both.
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<Audio> totalAudios = new ArrayList<>();

                List<Audio> externalAudios = AudioQuery.queryAudio(AudioQuery.TYPE_EXTERNAL, true, folder, search);
                if (externalAudios != null) {
                    totalAudios.addAll(externalAudios);
                }

                List<Audio> internalAudios = AudioQuery.queryAudio(AudioQuery.TYPE_INTERNAL, true, folder, search);
                if (internalAudios != null) {
                    totalAudios.addAll(internalAudios);
                }

                // Fresh containers are built on each load rather than cleared, so lists already
                // handed to the album and singer fragments are left as they were.
                albumMap = new HashMap<>();
                artistMap = new HashMap<>();
                albumAudios = new ArrayList<>();
                artistAudios = new ArrayList<>();
                // Grouping example: track A (album X, artist P) then track B (album X, artist Q)
                // gives one album entry for X and the map X→[A,B], plus artist entries P→[A] and
                // Q→[B]; each group's entry takes the path of its first track.
                for (Audio audio : totalAudios) {
                    if (albumMap.containsKey(audio.getAlbum())) {
                        albumMap.get(audio.getAlbum()).add(audio);
                    } else {
                        Audio albumAudio = new Audio(3);
                        albumAudio.setPath(audio.getPath());
                        albumAudio.setAlbum(audio.getAlbum());
                        albumAudios.add(albumAudio);

                        List<Audio> audios = new ArrayList<>();
                        audios.add(audio);
                        // The cast holds because the list was just created as an ArrayList.
                        albumMap.put(audio.getAlbum(), (ArrayList<Audio>) audios);
                    }

                    if (artistMap.containsKey(audio.getArtist())) {
                        artistMap.get(audio.getArtist()).add(audio);
                    } else {
                        Audio singerAudio = new Audio(3);
                        singerAudio.setPath(audio.getPath());
                        singerAudio.setArtist(audio.getArtist());
                        artistAudios.add(singerAudio);

                        List<Audio> audios = new ArrayList<>();
                        audios.add(audio);
                        artistMap.put(audio.getArtist(), (ArrayList<Audio>) audios);
                    }
                }

                // handler is set in onCreate; obtainMessage targets it, so sendToTarget delivers
                // MSG_LOAD_DONE to handleMessage on the thread that created it.
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = 1;
                message.sendToTarget();
            }
        });
    }

    /**
     * Tab order here fixes the indices selectTab uses: Demo 0, local 1, album 2, singer 3, MV 4,
     * ringtone 5.
     */
    private void bindViews(@NonNull View rootView) {
        testView = rootView.findViewById(R.id.test_view);
        orientationLayout = rootView.findViewById(R.id.orientation_ll);
        widthLayout = rootView.findViewById(R.id.ll_width);

        //Demo
        tabTextViews.add(rootView.findViewById(R.id.demo_tv));
        tabIndicators.add(rootView.findViewById(R.id.demo_v));
        tabIcons.add(rootView.findViewById(R.id.demo_iv));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.demo_rl));
        //本地音频
        tabTextViews.add(rootView.findViewById(R.id.local_tv));
        tabIndicators.add(rootView.findViewById(R.id.local_v));
        tabIcons.add(rootView.findViewById(R.id.local_iv));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.local_rl));

        //专辑
        tabTextViews.add(rootView.findViewById(R.id.album_tv));
        tabIndicators.add(rootView.findViewById(R.id.album_v));
        tabIcons.add(rootView.findViewById(R.id.album_iv));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.album_rl));

        //歌手
        tabTextViews.add(rootView.findViewById(R.id.singer_tv));
        tabIndicators.add(rootView.findViewById(R.id.singer_v));
        tabIcons.add(rootView.findViewById(R.id.singer_iv));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.singer_rl));


        //mv
        tabTextViews.add(rootView.findViewById(R.id.mv_tv));
        tabIndicators.add(rootView.findViewById(R.id.mv_v));
        tabIcons.add(rootView.findViewById(R.id.mv_iv));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.mv_rl));

        //铃声
        rootView.findViewById(R.id.ringtong_rl).setVisibility(View.VISIBLE);
        tabTextViews.add(rootView.findViewById(R.id.ringtong_tv));
        tabIndicators.add(rootView.findViewById(R.id.ringtong_v));
        tabIcons.add(rootView.findViewById(R.id.ringtong_iv));
        tabLayouts.add((RelativeLayout) rootView.findViewById(R.id.ringtong_rl));

        mvRl = rootView.findViewById(R.id.mv_rl);
        // Each listener looks up the clicked view's index in tabLayouts, so the tab number comes
        // from the list position.
        for (int i = 0; i < tabLayouts.size(); i++) {
            tabLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(tabLayouts.indexOf(v));
                }
            });
        }
    }

    /**
     * Returns the transaction uncommitted so the caller can choose how to commit; null entries are
     * skipped.
     */
    private FragmentTransaction showOrHideFragments(boolean isShow, List<Fragment> fragments) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (isShow) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        return transaction;
    }

    /**
     * The argument keys are read back in onCreate.
     */
    public static AudioPickerFragment newInstance(boolean isSelect, String selectAudioPath, boolean isHotAudio, boolean isSelectSample) {
        AudioPickerFragment fragment = new AudioPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IS_SELECT", isSelect);
        bundle.putString("EXTRA_SELECT_AUDIO_PATH", selectAudioPath);
        bundle.putBoolean("EXTRA_IS_HOT_AUDIO", isHotAudio);
        bundle.putBoolean("EXTRA_IS_SELECT_SAMPLE", isSelectSample);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the previous child and drops it as a throttle target, then adds the new child under
     * its class name as tag, which is how onCreate finds it again after recreation, or shows it if
     * already added. The transaction is returned uncommitted.
     */
    private FragmentTransaction switchFragment(Fragment fragmentToShow, boolean showAnimation) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (currentFragment != null) {
            transaction.hide(currentFragment);
            ThrottleManager.getInstance().removeTarget(asCallback(currentFragment));
        }

        if (!fragmentToShow.isAdded()) {
            transaction.add(R.id.systemRl, fragmentToShow, fragmentToShow.getClass().getName());
        } else {
            transaction.show(fragmentToShow);
        }
        // Updated before the caller commits, so currentFragment names the child that is about to
        // be shown.
        currentFragment = fragmentToShow;

        return transaction;
    }

    /**
     * Read from the arguments in onCreate; when true, onCreateView hides the MV tab.
     */
    private boolean selectSample = false;

    private void onTabClicked(int tab) {
        selectTab(tab, true);
    }

    /**
     * Highlights the chosen tab, shows its child and rebuilds the options menu. Only with
     * showAnimation true (a click or confirmIndex) and MIDI mode does the throttle target move to
     * the new child; onCreateView passes false, so the fragment itself stays the target at start.
     */
    private void selectTab(int tab, boolean showAnimation) {
        selectedTab = tab;
        currentTab = tab;
        for (int i = 0; i < tabTextViews.size(); i++) {
            if (i == selectedTab) {
                tabTextViews.get(i).setSelected(true);
                tabIndicators.get(i).setVisibility(View.VISIBLE);
            } else {
                tabTextViews.get(i).setSelected(false);
                tabIndicators.get(i).setVisibility(View.INVISIBLE);
            }
        }

        // An index outside 0–5 still updates selectedTab, currentTab and the highlight, but
        // switches no child.
        if (selectedTab == 0) {
            switchFragment(demoFragment, showAnimation).commit();
        } else if (selectedTab == 1) {
            switchFragment(localFragment, showAnimation).commit();
        } else if (selectedTab == 2) {
            switchFragment(albumFragment, showAnimation).commit();
        } else if (selectedTab == 3) {
            switchFragment(singerFragment, showAnimation).commit();
        } else if (selectedTab == 4) {
            switchFragment(mvFragment, showAnimation).commit();
        } else if (selectedTab == 5) {
            switchFragment(ringtoneFragment, showAnimation).commit();
        }

        getActivity().invalidateOptionsMenu();

        if (showAnimation) {
            boolean mHasMode = getActivity().getIntent().getBooleanExtra("EXTRA_IS_MIDI_SELECT", false);
            if (mHasMode) {
                ThrottleManager.getInstance().replaceTarget(asCallback(currentFragment));
            }
        }
    }

    /**
     * 在横竖屏切换后更新下UI
     * orientationLayout：总布局，旋转切换
     * widthLayout：控制总宽度,竖屏的时候为match_parent，横屏的时候为固定宽度
     * 还有上去菜单，在竖屏的时候不显示
     */
    private void updateLayout() {
        // Tab height 45dp, landscape bar width 160dp and indicator thickness 4dp, all converted to
        // pixels for this screen density.
        int oldItemHeight = DensityUtils.dp2px(getContext(), 45.0F);
        int newItemWidth = DensityUtils.dp2px(getContext(), 160.0F);
        int itemLineHeight = DensityUtils.dp2px(getContext(), 4.0F);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            testView.setVisibility(View.GONE);
            orientationLayout.setOrientation(LinearLayout.VERTICAL);
            widthLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Every tab shares this weight-1, zero-width-preference params object, so in portrait
            // the tabs split the bar's width evenly.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, oldItemHeight);
            layoutParams1.weight = 1;
            widthLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, oldItemHeight));
            for (RelativeLayout tabLayout : tabLayouts) {
                tabLayout.setLayoutParams(layoutParams1);
            }
            for (View tabIcon : tabIcons) {
                tabIcon.setVisibility(View.GONE);
            }


            // In portrait the indicator is a 4dp strip along the bottom of its tab.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemLineHeight);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            for (View tabIndicator : tabIndicators) {
                tabIndicator.setLayoutParams(layoutParams2);
            }
        } else {//横屏
            testView.setVisibility(View.VISIBLE);
            orientationLayout.setOrientation(LinearLayout.HORIZONTAL);
            widthLayout.setOrientation(LinearLayout.VERTICAL);

            // In landscape each tab is a fixed 160dp by 45dp row stacked in a vertical side bar.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(newItemWidth, oldItemHeight);
            layoutParams1.width = newItemWidth;
            layoutParams1.height = oldItemHeight;
            widthLayout.setLayoutParams(new LinearLayout.LayoutParams(newItemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            for (RelativeLayout tabLayout : tabLayouts) {
                tabLayout.setLayoutParams(layoutParams1);
            }

            for (View tabIcon : tabIcons) {
                tabIcon.setVisibility(View.VISIBLE);
            }
            // In landscape the indicator becomes a 4dp-wide full-height strip, with no bottom
            // rule.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(itemLineHeight, LinearLayout.LayoutParams.MATCH_PARENT);
            for (View tabIndicator : tabIndicators) {
                tabIndicator.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * Only tabs 0 and 1 supply a list. It shows a progress dialog, then a worker analyses each
     * track and sends MSG_PROGRESS with arg1 = i+1 and arg2 = list size; for 3 tracks that is 1/3,
     * 2/3, 3/3, and then a closing message with arg1 = -1.
     */
    public void analyzeAudios() {
        if (currentTab == 0) {
            audioList = demoFragment.getDisplayedAudios();
        } else if (currentTab == 1) {
            audioList = localFragment.getDisplayedAudios();
        }
        if (audioList == null) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new AdPercentageProgressDialog(getContext());
        }
        progressDialog.setProgress(0);
        progressDialog.setMessage(R.string.analyzering);
        progressDialog.show();
        // The dialog cannot be dismissed by the user; it closes only on the final message whose
        // arg1 is -1, or in onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Entries stored under "KEY_AUDIO_PATH" plus a track's path hold a local file path for
        // that track.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        final String key = "KEY_AUDIO_PATH";
        final AssetManager assetManager = getResources().getAssets();
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                List<MusicInfo> musicInfos = new ArrayList<>();
                for (int i = 0; i < audioList.size(); i++) {
                    Audio audio = audioList.get(i);

                    // A path not ending in one of these five extensions is looked up in the
                    // preferences. With no stored path the track is skipped and sends no progress
                    // message; otherwise the Audio object's path is replaced with the local one.
                    if (!audio.getPath().endsWith(".mp3") && !audio.getPath().endsWith(".wav") && !audio.getPath().endsWith(".aac") && !audio.getPath().endsWith(".aiff") && !audio.getPath().endsWith(".m4a")) {
                        String localPath = sharedPreferences.getString(key + audio.getPath(), "");
                        if (TextUtils.isEmpty(localPath)) {
                            //非本地音频不分析
                            continue;
                        }

                        audio.setPath(localPath);
                    }

                    Message message = new Message();
                    message.what = 2;
                    message.arg2 = audioList.size();
                    message.arg1 = i + 1;

                    // A track that already has MusicInfo is not analysed again; its message
                    // carries no obj, so the handler only advances the dialog.
                    if (audio.getMusicInfo() == null) {
                        float[] res;
                        //解析Assets中的音频
                        if (audio.getPath().contains("assents://")) {

                            AssetFileDescriptor afd = null;
                            res = null;
                            try {
                                afd = assetManager.openFd(audio.getPath().replace("assents://", ""));
                                int filePointer = (int) afd.getStartOffset();
                                int fileLength = (int) afd.getLength();
                                afd.getParcelFileDescriptor().close();
                                afd.getParcelFileDescriptor().close();

                                // Once detached, getActivity is null and res stays null, so the
                                // track reports progress only.
                                if (getActivity() != null) {
                                    res = AnalyzerEngine.getAnalyzerEngine().analyzerMusic(getActivity().getPackageResourcePath(), filePointer, fileLength);
                                }
                            } catch (IOException e) {
                                Logger.errorWithTag("", "Close error.");
                            } finally {
                                if (afd != null) {
                                    try {
                                        afd.close();
                                    } catch (IOException e) {
                                        Logger.errorWithTag("", "Close error.");
                                    }
                                }
                            }

                        } else {
                            res = AnalyzerEngine.getAnalyzerEngine().analyzerMusic(audio.getPath());
                        }

                        // Engine result layout: index 0 is BPM, index 1 is beat-grid start in
                        // milliseconds, index 2 is the key index (truncated to int).
                        if (res != null) {
                            MusicInfo musicInfo = new MusicInfo();
                            musicInfo.setMediaStore_id(audio.getMediaStore_id());
                            musicInfo.setPath(audio.getPath());
                            musicInfo.setBpm(res[0]);
                            musicInfo.setBeatgridStartMs(res[1]);
                            musicInfo.setKeyIndex((int) res[2]);

                            audio.setMusicInfo(musicInfo);
                            musicInfos.add(musicInfo);
                            message.obj = audio;
                        }
                        // Sent even when res is null; obj is then null and the handler only
                        // updates the dialog.
                        handler.sendMessage(message);
                    } else {
                        handler.sendMessage(message);
                    }
                }

                // New results are written in one batch after the loop, and only if at least one
                // track was analysed.
                if (musicInfos.size() > 0) {
                    MusicInfoDao musicInfoDao = new MusicInfoDao(getContext());
                    musicInfoDao.insertAll(musicInfos);
                }

                // arg1 = -1 is the marker on which the handler closes the dialog.
                Message message = new Message();
                message.what = 2;
                message.arg2 = audioList.size();
                message.arg1 = -1;
                handler.sendMessage(message);
            }
        });
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Delivers worker results on the main thread; the weak reference keeps queued messages from
     * holding a destroyed fragment alive.
     */
    private static class AnalyzeHandler extends Handler {
        private static final int MSG_LOAD_DONE = 1;
        private static final int MSG_PROGRESS = 2;

        private final WeakReference<AudioPickerFragment> owner;

        public AnalyzeHandler(AudioPickerFragment owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            final AudioPickerFragment activity = owner.get();

            // Drops the message once the fragment is gone, detached or destroyed.
            if (activity == null || activity.isDetached() || activity.destroyed) {
                return;
            }

            if (msg.what == MSG_LOAD_DONE) {
                // MSG_LOAD_DONE gives the album and artist entry lists and their track maps to the
                // album and singer fragments.
                activity.albumFragment.setData(activity.albumAudios, activity.activity);
                activity.albumFragment.setAlbumMap(activity.albumMap);

                activity.singerFragment.setData(activity.artistAudios, activity.activity);
                activity.singerFragment.setArtistAudios(activity.artistMap);
            } else if (msg.what == MSG_PROGRESS) {
                if (msg.arg1 == -1) {
                    activity.progressDialog.dismiss();
                } else {
                    activity.progressDialog.setProgressAndMax(msg.arg1, msg.arg2);
                    Audio audio = (Audio) msg.obj;
                    if (audio == null) return;
                    // The adapter updated is the one for the tab shown now, which may differ from
                    // the tab whose list was analysed.
                    if (activity.currentTab == 0) {
                        activity.demoFragment.getAdapter().updateItem(audio);
                    } else if (activity.currentTab == 1) {
                        activity.localFragment.getAdapter().updateItem(audio);
                    }
                }
            }
        }
    }

    /**
     * Clamps the requested index to the last focusable tab, 4 when the MV tab is visible and 3
     * otherwise, then focuses it; with MV hidden, index 6 focuses tab 3 and returns 3.
     */
    @Override
    public int moveFocusTo(int index) {
        int maxIndex;
        if (mvRl.getVisibility() == View.VISIBLE) {
            maxIndex = 4;
        } else {
            maxIndex = 3;
        }
        if (index > maxIndex) {
            tabLayouts.get(maxIndex).setFocusableInTouchMode(true);
            tabLayouts.get(maxIndex).requestFocus();
            return maxIndex;
        } else {
            tabLayouts.get(index).setFocusableInTouchMode(true);
            tabLayouts.get(index).requestFocus();
            return index;
        }
    }

    /**
     * Full reload with no folder or search filter.
     */
    public void reloadAudios() {
        loadAudios(null, null);
    }

    /**
     * Changes only the field; neither the shown child nor currentTab follows.
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Hands focus control back to whichever target ThrottleManager held before.
     */
    @Override
    public void exitFocus() {
        ThrottleManager.getInstance().restorePrevious();
    }

    /**
     * Handled as a click, so in MIDI mode the throttle target moves to the chosen child.
     */
    @Override
    public void confirmIndex(int position) {
        onTabClicked(position);
    }

    /**
     * The orientation may have changed, so the tab bar is rebuilt for the current one.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AudiosAct; analyzeAudios and AnalyzeHandler use this reference.
        activity = (AudiosAct) getActivity();
        handler = new AnalyzeHandler(this);
        String selectAudioPath = getArguments().getString("EXTRA_SELECT_AUDIO_PATH");
        selectSample = getArguments().getBoolean("EXTRA_IS_SELECT_SAMPLE");
        boolean isHot = getArguments().getBoolean("EXTRA_IS_HOT_AUDIO", false);
        List<Fragment> fragmentList = new ArrayList<>();

        // After recreation the FragmentManager restores the children itself; found ones are
        // collected and hidden so only the child selectTab later shows is visible. New ones are
        // added lazily by switchFragment.
        FragmentManager fragmentManager = getFragmentManager();
        demoFragment = (AudioListFragment3) fragmentManager.findFragmentByTag(AudioListFragment3.class.getName());
        if (demoFragment == null) {
            demoFragment = AudioListFragment3.newInstance(selectAudioPath, isHot, selectSample);
        } else {
            fragmentList.add(demoFragment);
        }

        localFragment = (AudioListFragment4) fragmentManager.findFragmentByTag(AudioListFragment4.class.getName());
        if (localFragment == null) {
            localFragment = AudioListFragment4.newInstance(selectSample, AudioListFragment4.TYPE_NORMAL);
        } else {
            fragmentList.add(localFragment);
        }

        albumFragment = (AudioAlbumListFragment) fragmentManager.findFragmentByTag(AudioAlbumListFragment.class.getName());
        if (albumFragment == null) {
            albumFragment = AudioAlbumListFragment.newInstance(selectAudioPath, isHot, selectSample);
        } else {
            fragmentList.add(albumFragment);
        }

        singerFragment = (AlbumSingerFragment) fragmentManager.findFragmentByTag(AlbumSingerFragment.class.getName());
        if (singerFragment == null) {
            singerFragment = AlbumSingerFragment.newInstance(selectAudioPath, isHot, selectSample, activity.getDemoPosition());
        } else {
            fragmentList.add(singerFragment);
        }

        ringtoneFragment = (AudioListFragment5) fragmentManager.findFragmentByTag(AudioListFragment5.class.getName());
        if (ringtoneFragment == null) {
            // The ringtone list is created with AudioListFragment4.TYPE_NORMAL.
            ringtoneFragment = AudioListFragment5.newInstance(selectSample, AudioListFragment4.TYPE_NORMAL);
        } else {
            fragmentList.add(ringtoneFragment);
        }

        // Allows the commit even after state has been saved, since onCreate can run during
        // restoration.
        showOrHideFragments(false, fragmentList).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_audil_list, container, false);
        bindViews(view);
        // In sample-select mode the MV tab is hidden.
        if (selectSample) {
            mvRl.setVisibility(View.GONE);
        }
        // showAnimation false keeps this fragment, not the child, as the throttle target set just
        // below.
        selectTab(0, false);
        // Opened for a MIDI controller: its browse knob moves the focus over the tabs.
        if (getActivity().getIntent().getBooleanExtra("EXTRA_IS_MIDI_SELECT", false)) {
            ThrottleManager.getInstance().setTarget(this);
        }
        // The MV tab is hidden here in every case, so moveFocusTo clamps to 3 unless something
        // shows it again.
        View mv_rl = view.findViewById(R.id.mv_rl);
        mv_rl.setVisibility(View.GONE);
        loadAudios(null, null);
        updateLayout();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first, so any handler message queued behind this call is ignored.
        destroyed = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Releases the throttle target that onCreateView set in MIDI mode.
        if (getActivity().getIntent().getBooleanExtra("EXTRA_IS_MIDI_SELECT", false)) {
            ThrottleManager.getInstance().clearTarget();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (currentTab == 0) {
                if (demoFragment != null && demoFragment.getAdapter() != null) {
                    demoFragment.getAdapter().stopPlaybackIfPlaying();
                }
            } else if (currentTab == 1) {
                if (localFragment != null && localFragment.getAdapter() != null) {
                    localFragment.getAdapter().stopPlaybackIfPlaying();
                }
            } else if (currentTab == 2) {
                if (albumFragment != null && albumFragment.getAdapter() != null) {
                    albumFragment.getAdapter().stopPlaybackIfPlaying();
                }
            } else if (currentTab == 3) {
                if (singerFragment != null && singerFragment.getAdapter() != null) {
                    singerFragment.getAdapter().stopPlaybackIfPlaying();
                }
            } else if (currentTab == 5) {
                if (ringtoneFragment != null && ringtoneFragment.getAdapter() != null) {
                    ringtoneFragment.getAdapter().stopPlaybackIfPlaying();
                }
            }
        }
    }
}
