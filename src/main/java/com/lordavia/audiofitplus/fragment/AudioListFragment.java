/*
 * Shows the stored playlists and the audios of the selected one, and lets the user reorder, add,
 * analyze and delete those audios. Database reads and writes run on MyApp's executor, and their
 * results come back as Messages to ListHandler. ListHandler runs on the thread that created it in
 * onCreateView and updates audioList, playLists and the two adapters. Loading needs the handler
 * first, so onCreateView must run before onStart calls loadPlayLists, and each MSG_LOAD_AUDIOS
 * triggers another playlist load. Edit mode is the audio adapter's select mode plus dragging;
 * leaving it, or switching lists while in it, saves the shown order by deleting the list's rows
 * and reinserting them.
 */
package com.lordavia.audiofitplus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.adapter.AudioMoveCallback;
import com.lordavia.audiofitplus.adapter.AudioListAdapter2;
import com.lordavia.audiofitplus.adapter.PlayListAdapter;
import com.lordavia.audiofitplus.db.MusicInfoDao;
import com.lordavia.audiofitplus.db.MusicListDao2;
import com.lordavia.audiofitplus.engine.AnalyzerEngine;
import com.lordavia.audiofitplus.entiy.Audio;
import com.lordavia.audiofitplus.entiy.AudioList;
import com.lordavia.audiofitplus.entiy.MusicInfo;
import com.lordavia.audiofitplus.utils.ButtonUtils;
import com.lordavia.blemidi.protocol.ThrottleManager;
import com.lordavia.blemidi.protocol.ThrottleTarget;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.widget.AdPercentageProgressDialog;
import com.lordavia.common.widget.DeleteDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * As a ThrottleTarget it takes focus moves, confirmations and exits through moveFocusTo,
 * confirmIndex and exitFocus, besides touch input.
 */
public class AudioListFragment extends VerticalTabFragment implements ThrottleTarget {


    /**
     * onActivityResult matches these request codes; onAddAudio starts the audio picker with
     * REQUEST_ADD_AUDIO.
     */
    public static final int REQUEST_FINISH = 1;
    public static final int REQUEST_ADD_AUDIO = 2;

    /**
     * PLAY_AUDIO_LIST carries audioList back to the host with result code 5. RESULT_AUDIO_LIST
     * sends currentList to the picker, and the same key string is read back in onActivityResult
     * for the picked audios.
     */
    public static final String PLAY_AUDIO_LIST = "EXTRA_PLAY_AUDIO_LIST";
    public static final String RESULT_LIST_POSITION = "EXTRA_RESULT_LIST_POSITION";
    public static final String RESULT_AUDIO_LIST = "EXTRA_RESULT_AUDIO_LIST";

    /**
     * Created on first use in analyzeAndSaveAudios and reused after that; ListHandler updates it
     * per audio and dismisses it on the end marker.
     */
    private AdPercentageProgressDialog progressDialog;

    /**
     * Set in onCreateView; background tasks check it and return without posting while it is still
     * null.
     */
    private ListHandler handler;

    /**
     * Replaced only by a non-empty MSG_LOAD_PLAY_LISTS result, so an empty query keeps the lists
     * shown before.
     */
    public List<AudioList> playLists = new ArrayList<>();
    /**
     * Rows of currentList in display order. MSG_LOAD_AUDIOS replaces this list, a drag reorders it
     * in place and onActivityResult appends to it.
     */
    private ArrayList<Audio> audioList = new ArrayList<>();

    /**
     * The playlist whose audios are shown. It is null until selectList, onPlay, onAddAudio or a
     * playlist delete sets it, and the saving and deleting code reads its id without a null check.
     */
    private AudioList currentList;

    private AudiosAct hostActivity;

    private PlayListAdapter playListAdapter;
    private AudioListAdapter2 audioAdapter;

    private RecyclerView playListRecycler;
    private RecyclerView audioRecycler;
    /**
     * Built on the first showAudios that has rows; while it is null the drag callback does not
     * exist yet.
     */
    ItemTouchHelper itemTouchHelper;
    AudioMoveCallback audioDragAdapter;

    private LinearLayout tipsLayout;
    private ProgressBar loadingBar;

    /**
     * After saveEdits this matches the adapter's select mode; selectList and confirmDeletePlayList
     * set it back to false.
     */
    public boolean editMode = false;

    /**
     * Queries all playlists off the main thread and posts them as MSG_LOAD_PLAY_LISTS. It runs on
     * onStart and again after every audio load.
     */
    private void loadPlayLists() {
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AudioList> lists = new MusicListDao2().queryAllLists();
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = ListHandler.MSG_LOAD_PLAY_LISTS;
                message.obj = lists;
                message.sendToTarget();

            }
        });
    }

    /**
     * currentList is read when the task runs, not when it is queued, so a list switched in between
     * is the one that gets loaded.
     */
    private void loadCurrentListAudios() {
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MusicListDao2 dao = new MusicListDao2();
                if (handler == null) return;
                Message message = handler.obtainMessage();
                message.what = ListHandler.MSG_LOAD_AUDIOS;
                message.obj = dao.queryAudios(currentList.getId());
                message.sendToTarget();
            }
        });
    }

    /**
     * Stores the four values in the arguments Bundle, and onCreate reads them back under the same
     * keys; a fragment made without this has null arguments and fails in onCreate.
     */
    public static AudioListFragment newInstance(boolean isSelect, String audioPath, boolean isHotAudio, boolean isSelectSample) {
        AudioListFragment fragment = new AudioListFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_IS_SELECT", isSelect);
        args.putString("EXTRA_SELECT_AUDIO_PATH", audioPath);
        args.putBoolean("EXTRA_IS_HOT_AUDIO", isHotAudio);
        args.putBoolean("EXTRA_IS_SELECT_SAMPLE", isSelectSample);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 选择播放单
     */
    private void selectList(final AudioList selected) {

        // Leaving a list while in select mode ends that mode, stops dragging and saves the order
        // first. Each row is deleted by its id, then all rows are reinserted with their MusicInfo
        // in display order, and audioList is re-read so it holds the new ids. This saving runs on
        // the calling thread.
        if(audioAdapter.isSelectMode()) {
            audioAdapter.toggleSelectMode();
            audioDragAdapter.setDragEnabled(false);

            Logger.debug("alex save list data 切换保存");

            // Puts the menu item back from its delete title to the add-list title.
            hostActivity.getMenu().findItem(R.id.action_add_list).setTitle(R.string.add_list);

            MusicListDao2 dao = new MusicListDao2();
            ArrayList<MusicInfo> list = new ArrayList<>();
            for (int i = 0; i < audioList.size(); i++) {
                dao.deleteAudios(currentList.getId(), audioList.get(i).getId());
                list.add(audioList.get(i).getMusicInfo());
            }
            dao.insertAudios(currentList.getId(), audioList, list);
            audioList = dao.queryAudios(currentList.getId());
        }

        if (isEditMode()) {
            setEditMode(false);
        }

        // Set at once, before the rows arrive, so later calls already work against the new list.
        currentList = selected;

        // A null selection still becomes currentList but posts nothing, so the previous rows stay
        // on screen.
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MusicListDao2 dao = new MusicListDao2();
                if (handler == null) return;
                if (selected == null) return;
                Message message = handler.obtainMessage();
                message.what = ListHandler.MSG_LOAD_AUDIOS;
                message.obj = dao.queryAudios(selected.getId());
                message.sendToTarget();
            }
        });
    }


    /**
     * With rows, the adapter shows them and the first such call builds the drag support; with no
     * rows, the adapter shows the no_music tip instead.
     */
    private void showAudios(ArrayList<Audio> audios) {

        if (audios.size() > 0) {
            audioAdapter.hideTip();
            audioAdapter.setItems(audios);
            audioAdapter.notifyDataSetChanged();
            // This guard means the callback is created only once and the helper is attached to
            // audioRecycler only once.
            if(itemTouchHelper==null){
                audioDragAdapter=new AudioMoveCallback(hostActivity,audioList,audioAdapter);
                audioDragAdapter.setMoveListener(new AudioMoveCallback.OnMoveListener() {
                    @Override
                    public void onMove(int fromPosition, int toPosition) {
                        // The listener moves a row in audioList, not in the audios argument, by
                        // taking it out at fromPosition and inserting it at toPosition. For
                        // example, moving 0 to 2 in [A,B,C] gives [B,C,A].
                        if (fromPosition>=0&&toPosition>=0){
                            Audio audio = audioList.get(fromPosition);
                            audioList.remove(fromPosition);
                            audioList.add(toPosition, audio);
                            audioAdapter.setItems(audioList);
                            audioAdapter.notifyDataSetChanged();
                        }
                    }
                });
                itemTouchHelper=new ItemTouchHelper(audioDragAdapter);
                itemTouchHelper.attachToRecyclerView(audioRecycler);
            }
            // The drag swaps rows in its own copy of the shown list; the fragment's list moves
            // once, when the drag ends (a shared list would move twice).
            audioDragAdapter.setAudioList(new ArrayList<>(audios));
        } else {
            audioAdapter.showTipResource(R.string.no_music);
            tipsLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Shows a progress dialog the user cannot cancel, then on the executor analyzes each audio
     * that has no MusicInfo yet. It stores the new MusicInfo rows, adds the whole batch to
     * currentList and reloads the list.
     */
    public void analyzeAndSaveAudios(ArrayList<Audio> audios, final List<MusicInfo> existInfoList) {
        if (progressDialog == null) {
            progressDialog = new AdPercentageProgressDialog(getContext());
        }
        progressDialog.setProgress(0);
        progressDialog.setMessage(R.string.analyzering);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        final AssetManager assetManager = getResources().getAssets();
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<MusicInfo> list = new ArrayList<>();
                // Sends one progress message per audio, with arg1 as the 1-based index and arg2 as
                // the total, so three audios send 1/3, 2/3 and 3/3. obj is set only when a new
                // analysis succeeded, which tells the handler to redraw the rows.
                for (int i = 0; i < audios.size(); i++) {
                    Audio audio = audios.get(i);
                    Message message = new Message();
                    message.what = ListHandler.MSG_ANALYZE_PROGRESS;
                    message.arg2 = audios.size();
                    message.arg1 = i + 1;
                    if (audio.getMusicInfo()==null){
                        float[] result = null;
                        if (audio.getPath().contains("assents://")) {
                            AssetFileDescriptor afd = null;
                            try {
                                afd = assetManager.openFd(audio.getPath().replace("assents://", ""));
                                long start = afd.getStartOffset();
                                long len = afd.getLength();
                                afd.getParcelFileDescriptor().close();
                                afd.getParcelFileDescriptor().close();
                                if (getActivity() != null) {
                                    result = AnalyzerEngine.getAnalyzerEngine().analyzerMusic(getActivity().getPackageResourcePath(), (int) start, (int) len);
                                }
                            } catch (IOException e) {
                                Logger.errorWithTag("", "Close error.");
                            } finally {
                                // 必须关闭FileDescriptor
                                if (afd != null) {
                                    try {
                                        afd.close();
                                    } catch (IOException e) {
                                        Logger.errorWithTag("", "Close error.");
                                    }
                                }
                            }

                        } else {
                            result = AnalyzerEngine.getAnalyzerEngine().analyzerMusic(audio.getPath());
                        }
                        // The engine's array holds bpm at index 0, beat grid start in ms at 1 and
                        // key index at 2. A null result leaves the audio without MusicInfo and the
                        // message without obj.
                        if (result != null) {
                            MusicInfo info = new MusicInfo();
                            info.setMediaStore_id(audio.getMediaStore_id());
                            info.setPath(audio.getPath());
                            info.setBpm(result[0]);
                            info.setBeatgridStartMs(result[1]);
                            info.setKeyIndex((int) result[2]);
                            audio.setMusicInfo(info);
                            list.add(info);
                            message.obj = audio;
                        }
                        handler.sendMessage(message);
                    }else {
                        handler.sendMessage(message);
                    }
                }

                // Only infos made in this run are stored; audios that already had MusicInfo add
                // nothing here.
                if (list.size() > 0) {
                    new MusicInfoDao(getContext()).insertAll(list);
                }

                // An arg1 of -1 is the end marker that ListHandler checks for. It is sent before
                // the list insert, so the dialog closes while the insert is still running.
                Message message = new Message();
                message.what = ListHandler.MSG_ANALYZE_PROGRESS;
                message.arg2 = audios.size();
                message.arg1 = -1;
                handler.sendMessage(message);
                MusicListDao2 dao = new MusicListDao2();
                // The whole batch is inserted, but only with the new infos. On success the list
                // reloads; on failure a toast is posted to the UI thread.
                boolean result = dao.insertAudios(currentList.getId(), audios, list);
                if (result) {
                    loadCurrentListAudios();
                } else {
                    // Toast 只能在主线程显示
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(hostActivity, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }


    /**
     * Toggles the adapter's select mode, which is edit mode here, and does nothing when the list
     * has no rows. Entering the mode changes the menu title to delete and turns dragging on.
     */
    public void saveEdits() {
        if(audioList.size()>0) {
            audioAdapter.toggleSelectMode();
            editMode=audioAdapter.isSelectMode();
            if (editMode) {
                hostActivity.getMenu().findItem(R.id.action_add_list).setTitle(R.string.delete);
            } else {
                hostActivity.getMenu().findItem(R.id.action_add_list).setTitle(R.string.add_list);
            }
            audioDragAdapter.setDragEnabled(audioAdapter.isSelectMode());
            // Leaving edit mode saves the order the same way selectList does: delete every row,
            // reinsert the list in display order, then re-query and show the rows under their new
            // ids (a row's delete goes by its id).
            if (!audioAdapter.isSelectMode()) {
                MusicListDao2 dao = new MusicListDao2();

                Logger.debug("alex save list data 点击保存");

                ArrayList<MusicInfo> list = new ArrayList<>();
                for (int i = 0; i < audioList.size(); i++) {
                    dao.deleteAudios(currentList.getId(), audioList.get(i).getId());
                    list.add(audioList.get(i).getMusicInfo());
                }
                dao.insertAudios(currentList.getId(), audioList, list);
                audioList = dao.queryAudios(currentList.getId());
                showAudios(audioList);
            }
        }


    }

    /**
     * The adapter's selection map is keyed by row position, and only Boolean.TRUE entries count,
     * so missing or false keys mean unselected. With nothing selected it shows a toast; otherwise
     * a confirm dialog runs the delete.
     */
    public void deleteSelectedAudios() {
        boolean hasItemSelected = false;
        final Map<Integer,Boolean> selectedMap= audioAdapter.getSelectedMap();
        for (int i = 0; i < audioList.size(); i++) {
            if (Boolean.TRUE.equals(selectedMap.get(i))) {
                hasItemSelected = true;
            }

        }
        if (hasItemSelected) {
            final DeleteDialog dialog = new DeleteDialog(hostActivity);
            dialog.setTitle(R.string.delete_play_list_audio_title);
            dialog.setMessage(R.string.delete_play_list_select_audio_msg);
            dialog.setOkButton(R.string.delete_dialog_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MusicListDao2 dao = new MusicListDao2();
                    MyApp.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Deletes each selected row by its id on the executor, then posts the
                            // re-queried rows as MSG_LOAD_AUDIOS.
                            for (int i = 0; i < audioList.size(); i++) {
                                if (Boolean.TRUE.equals(selectedMap.get(i))) {
                                    dao.deleteAudios(currentList.getId(), audioList.get(i).getId());
                                }

                            }
                            if (handler == null) return;
                            Message message = handler.obtainMessage();
                            message.what = ListHandler.MSG_LOAD_AUDIOS;
                            message.obj = dao.queryAudios(currentList.getId());
                            message.sendToTarget();
                        }
                    });
                }
            });
            dialog.setCancelButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            Toast.makeText(getContext(), R.string.select_no_audio_delete, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 控件初始化
     */

    void initViews(View root) {
        // The loading bar stays visible until refreshPlayLists hides it after the first playlist
        // load.
        root.findViewById(R.id.toolBar).setVisibility(View.GONE);
        loadingBar = root.findViewById(R.id.loading_process_dialog_progressBar);
        loadingBar.setVisibility(View.VISIBLE);

        playListRecycler = root.findViewById(R.id.rv_audioList);
        audioRecycler = root.findViewById(R.id.rv_listAudio);
        tipsLayout = root.findViewById(R.id.tips);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
        playListRecycler.setLayoutManager(manager);
        audioRecycler.setLayoutManager(lm);
        playListAdapter = new PlayListAdapter(this);
        audioAdapter = new AudioListAdapter2(hostActivity, "", false, false);
        playListRecycler.setAdapter(playListAdapter);
        audioRecycler.setAdapter(audioAdapter);
        // onPlay sets currentList to the tapped playlist but returns the fragment's audioList,
        // meaning the rows loaded now, as PLAY_AUDIO_LIST with result code 5, and then closes the
        // host. An empty audioList only shows a toast.
        playListAdapter.setListener(new PlayListAdapter.PlayListActionListener() {
            @Override
            public void onPlay(int position, AudioList audioList) {
                currentList = audioList;
                if (AudioListFragment.this.audioList.size() > 0) {
                    hostActivity.setResult(5, new Intent().putParcelableArrayListExtra(PLAY_AUDIO_LIST, AudioListFragment.this.audioList));
                    hostActivity.finish();
                } else {
                    Toast.makeText(hostActivity, R.string.please_add_first, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemSelected(int position, AudioList audioList) {
                selectList(audioList);
            }

            // The settings action toggles edit mode through saveEdits, so a second tap saves the
            // order.
            @Override
            public void onSettings(int position, AudioList audioList) {
               saveEdits();
            }

            // The fast-click guard keyed on R.id.action_add_audio drops repeated taps. The picker
            // opens in select mode with the playlist, and its result comes back to
            // onActivityResult under REQUEST_ADD_AUDIO.
            @Override
            public void onAddAudio(int position, AudioList audioList) {
                currentList = audioList;
                if (!ButtonUtils.isFastClickForKey(R.id.action_add_audio)) {
                    AudioListFragment.this.startActivityForResult(new Intent(hostActivity, AudiosAct.class)
                            .putExtra("EXTRA_IS_SELECT", true)
                            .putExtra("EXTRA_PLAY_LIST", true)
                            .putExtra(RESULT_AUDIO_LIST, currentList), REQUEST_ADD_AUDIO);
                }
            }
        });

        // A row's more button asks whether to delete that audio from the playlist.
        audioAdapter.setOnMoreClickListener(new AudioListAdapter2.OnMoreClickListener() {
            @Override
            public void onMoreClick(Audio audio) {
                confirmDeleteAudio(audio);
            }
        });

    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * When the audio is the one the host is playing, playback stops first. The row is then deleted
     * by id off the main thread, and the list reloads or a failure toast is shown.
     */
    public void confirmDeleteAudio(final Audio audio) {
        final DeleteDialog dialog = new DeleteDialog(hostActivity);
        dialog.setTitle(R.string.delete_play_list_audio_title);
        dialog.setMessage(R.string.delete_play_list_audio_msg);
        dialog.setOkButton(R.string.delete_dialog_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audio.getPath().equals(hostActivity.getPlayingPath())) {
                    audioAdapter.stopPlayback();
                }
                MyApp.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (new MusicListDao2().deleteAudios(currentList.getId(), audio.getId())) {
                            loadCurrentListAudios();
                        } else {
                            // Toast 只能在主线程显示
                            hostActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(hostActivity, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        });
        dialog.setCancelButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Limits the index to the last playlist, so with 3 lists an index of 5 focuses 2. Only an
     * index in range also selects that list, and the return value is the focused position.
     */
    @Override
    public int moveFocusTo(int index) {
        int lastOne = playListAdapter.getItemCount() - 1;
        if (index > lastOne) {
            playListRecycler.scrollToPosition(lastOne);
            playListAdapter.setFocusPosition(lastOne);
            return lastOne;
        } else {
            playListRecycler.scrollToPosition(index);
            playListAdapter.setFocusPosition(index);
            selectList(playListAdapter.getItem(index));
            return index;
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Gives throttle control back to the previous target.
     */
    @Override
    public void exitFocus() {
        ThrottleManager.getInstance().restorePrevious();
    }



    /**
     * After the delete, ListHandler removes the list from the adapter and playLists, or shows a
     * toast on failure. The lists are then queried again to choose what to show.
     */
    public void confirmDeletePlayList(final AudioList audioList, final int position) {
        final DeleteDialog dialog = new DeleteDialog(hostActivity);
        dialog.setTitle(R.string.delete_play_list_title);
        dialog.setMessage(R.string.delete_play_list_msg);
        dialog.setOkButton(R.string.delete_dialog_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting a playlist ends edit mode, select mode and dragging, and resets the
                // menu title.
                editMode = false;
                if (audioAdapter.isSelectMode()) {
                    audioAdapter.toggleSelectMode();
                    audioDragAdapter.setDragEnabled(false);
                }
                hostActivity.getMenu().findItem(R.id.action_add_list).setTitle(R.string.add_list);
                MyApp.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                        MusicListDao2 dao = new MusicListDao2();
                        boolean result = dao.deleteList(audioList);
                        if (handler == null) return;
                        Message message = handler.obtainMessage();
                        message.what = ListHandler.MSG_REMOVE_PLAY_LIST;
                        message.obj = result ? audioList : null;
                        message.sendToTarget();

                        // The list that takes the deleted position becomes current only when that
                        // position is now the last index. With 4 lists, deleting at 2 leaves 3, so
                        // the former fourth list moves to 2 and loads. Deleting at 1 or 3 instead
                        // posts a null load, which clears the shown audios.
                        List<AudioList> playLists = dao.queryAllLists();
                        if (position == playLists.size() - 1) {
                            if (handler == null) return;
                            final AudioList next = playLists.get(position);
                            // currentList is set through the handler so it changes on the UI
                            // thread, and because it is queued before MSG_LOAD_AUDIOS it is in
                            // place when the rows arrive.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    currentList = next;
                                }
                            });
                            Message message2 = handler.obtainMessage();
                            message2.what = ListHandler.MSG_LOAD_AUDIOS;
                            message2.obj = dao.queryAudios(playLists.get(position).getId());
                            message2.sendToTarget();
                        } else {
                            if (handler == null) return;
                            Message message2 = handler.obtainMessage();
                            message2.what = ListHandler.MSG_LOAD_AUDIOS;
                            message2.obj = null;
                            message2.sendToTarget();
                        }

                    }
                });
            }
        });
        dialog.setCancelButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 刷新歌单
     */
    public void refreshPlayLists() {

        Logger.debug("alex 列表刷新");

        // Hides the loading bar if the views exist, then shows playLists, or the no_list tip when
        // there are none.
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
        if (playLists.size() > 0) {
            playListAdapter.setItems(playLists);
        } else {
            playListAdapter.showTipResource(R.string.no_list);
        }
    }

    @Override
    public void confirmIndex(int position) {
        // The throttle's confirm ignores position and returns the rows loaded now, like onPlay.
        if(audioList.size()>0) {
            hostActivity.setResult(5, new Intent().putParcelableArrayListExtra(PLAY_AUDIO_LIST, audioList));
            hostActivity.finish();
        }else{
            Toast.makeText(hostActivity, R.string.please_add_first, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A finished child's result is passed up unchanged with result code 5.
        if (requestCode == REQUEST_FINISH) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(5, data);
                getActivity().finish();
            }
        }
        if (requestCode == REQUEST_ADD_AUDIO) {
            if (resultCode == Activity.RESULT_OK) {
                // Picked audios are appended to audioList and set on currentList, then analyzed
                // and inserted. The reload after the insert replaces audioList with the stored
                // rows.
                ArrayList<Audio> addedAudios = data.getParcelableArrayListExtra("EXTRA_RESULT_AUDIO_LIST");
                ArrayList<MusicInfo> addedExistInfoList = data.getParcelableArrayListExtra("EXTRA_RESULT_MUSICINFO_LIST");
                if (addedAudios != null && addedAudios.size() > 0) {
                    audioList.addAll(addedAudios);
                    currentList.setList(audioList);
                    analyzeAndSaveAudios(addedAudios, addedExistInfoList);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values come from newInstance. The cast below requires the host to be AudiosAct;
        // any other activity throws ClassCastException.
        boolean isSelectAudio = getArguments().getBoolean("EXTRA_IS_SELECT");
        boolean isSelectSample = getArguments().getBoolean("EXTRA_IS_SELECT_SAMPLE");
        String selectAudioPath = getArguments().getString("EXTRA_SELECT_AUDIO_PATH");
        boolean isHotAudio = getArguments().getBoolean("EXTRA_IS_HOT_AUDIO");

        hostActivity = (AudiosAct) getActivity();



    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.new_frag_audio_list, container, false);
        // The handler is created before the views so that it exists when onStart starts the first
        // load.
        handler = new ListHandler(this);
        initViews(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadPlayLists();
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep it alive; a
     * message that arrives after the fragment has been collected is dropped.
     */
    private static class ListHandler extends Handler {
        private static final int MSG_ADD_PLAY_LIST = 0x01;
        private static final int MSG_LOAD_PLAY_LISTS = 0x02;
        private static final int MSG_REMOVE_PLAY_LIST = 0x03;
        private static final int MSG_LOAD_AUDIOS = 0x04;
        private static final int MSG_ANALYZE_PROGRESS = 0x05;

        private final WeakReference<AudioListFragment> activityRef;

        public ListHandler(AudioListFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioListFragment activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_ADD_PLAY_LIST:
                    AudioList audioList = (AudioList) msg.obj;
                    if (audioList != null) {
                        activity.playLists.add(audioList);
                        activity.refreshPlayLists();
                    } else {
                        Toast.makeText(activity.getActivity(), R.string.operation_failed, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_LOAD_PLAY_LISTS:
                    // A null or empty result keeps the current playLists, but the panel is
                    // refreshed in either case.
                    List<AudioList> playLists = (List<AudioList>) msg.obj;
                    if (playLists != null && playLists.size() > 0) {
                        activity.playLists = playLists;
                    }

                    activity.refreshPlayLists();

                    break;
                case MSG_REMOVE_PLAY_LIST:
                    AudioList audioList2 = (AudioList) msg.obj;

                    if (audioList2 != null) {
                        // The list is removed from the adapter by its index, then from playLists,
                        // before the panel is refreshed.
                        activity.playListAdapter.removeItem(activity.playListAdapter.getItemIndex(audioList2));
                        activity.playLists.remove(audioList2);
                        activity.refreshPlayLists();
                    } else {
                        Toast.makeText(activity.getActivity(), R.string.operation_failed, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_LOAD_AUDIOS:
                    ArrayList<Audio> audios = (ArrayList<Audio>) msg.obj;

                    // A null obj clears audioList in place and shows the empty tip. Every audio
                    // load also re-reads the playlists.
                    if (audios != null) {
                        activity.audioList = audios;
                        activity.showAudios(audios);
                    }else{
                        activity.audioList.clear();
                        activity.showAudios(activity.audioList);
                    }
                    activity.loadPlayLists();
                    break;
                case MSG_ANALYZE_PROGRESS:
                    int progress = msg.arg1;
                    // On the end marker the dialog closes, the views refresh, and the drag
                    // callback gets a copy of the current list, because audioList may have been
                    // replaced since it was built.
                    if (progress == -1) {
                        activity.progressDialog.dismiss();
                        activity.loadPlayLists();
                        activity.showAudios(activity.audioList);
                        activity.audioDragAdapter.setAudioList(new ArrayList<>(activity.audioList));
                    } else {
                        // The dialog shows arg1 of arg2. A non-null obj means new MusicInfo was
                        // set on that audio, so the rows are redrawn.
                        int totalCount = msg.arg2;
                        activity.progressDialog.setProgressAndMax(progress, totalCount);
                        Audio info = (Audio) msg.obj;
                        if (info != null) {
                            activity.audioAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

}
