/*
 * Shows an eight-pad sample board in a dialog. A spinner picks a sample list, and that list's
 * samples are mapped to pads by position. The sounds are loaded into the Engine pool, played on
 * tap, and each pad shows a ring with its play progress. Lists come from SampleListDao, with cloud
 * packs spliced in after the first three. Choosing a different pack starts a download through
 * SampleDownloadTask, which calls back into loadSampleList to unzip, parse, store and refreshAll.
 * All pad work reads the shared selectedList and samples: padSources and padLoops are built first
 * and padPoolIds is filled from them. Background steps return to the UI through the handler.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.AudiosAct;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.acts.SampleEditActivity;
import com.lordavia.audiofitplus.adapter.SampleListAdapter;
import com.lordavia.audiofitplus.db.SampleListDao;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.entiy.FuncLock;
import com.lordavia.audiofitplus.entiy.Sample;
import com.lordavia.audiofitplus.entiy.SampleData;
import com.lordavia.audiofitplus.entiy.SampleInfo;
import com.lordavia.audiofitplus.entiy.SampleList;
import com.lordavia.audiofitplus.entiy.SampleMoreList;
import com.lordavia.audiofitplus.utils.ButtonUtils;
import com.lordavia.audiofitplus.utils.FileUtils;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.widget.DeleteDialog;
import com.lordavia.common.widget.SampleListSpinner;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.HttpDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.ui.binding.SampleChooseDialogBinding;

/**
 * Implements View.OnClickListener only so bindListeners can register the pads before any list is
 * loaded. loadPadSounds later replaces those listeners with triggerPad.
 */
public class SampleChooseDialog extends Dialog implements View.OnClickListener {

    Context context;
    /**
     * Owns the sound pool. Each pad holds the pool id that addToPool returned, and every play,
     * pause, seek, volume and progress call goes through this object with that id.
     */
    Engine engine;
    SampleChooseDialogBinding binding;
    SampleListAdapter adapter;

    /**
     * Spinner position of the current list. Position 0 is the add-list entry, so the list itself
     * is sampleLists.get(selectedList - 1). Every pad click, delete and refreshAll step relies on
     * it being at least 1.
     */
    private int selectedList = 0;
    /**
     * Database lists with the cloud packs spliced in by refreshSampleLists. Index i is shown at
     * spinner position i + 1.
     */
    private List<SampleList> sampleLists = new ArrayList<>();
    /**
     * Samples of the current list. findSampleAt, buildPadMaps and the labelling loops all read it,
     * so it must be reassigned before they run.
     */
    private List<Sample> samples = new ArrayList<>();
    /**
     * Cloud pack rows. Their count n fixes the index ranges: packs sit at spinner positions 4 to n
     * + 3 and the user lists come after them.
     */
    private List<SampleMoreList> moreLists = new ArrayList<>();
    private List<Sample> list = new ArrayList<>();
    SampleListDao database = new SampleListDao();

    /**
     * Whether the current list has a sample at pad 1 to 8. They are set while the labels are
     * filled and cleared by resetPads. Pad clicks and updatePadVisibility read them to choose
     * between editor and selector, and between the edit and choose icons.
     */
    private boolean pad1Loaded;
    private boolean pad2Loaded;
    private boolean pad3Loaded;
    private boolean pad4Loaded;
    private boolean pad5Loaded;
    private boolean pad6Loaded;
    private boolean pad7Loaded;
    private boolean pad8Loaded;


    private ProgressDialog progressDialog;
    /**
     * When true, padClickListener ignores taps and updatePadVisibility shows the icon overlays
     * instead of the labels.
     */
    private boolean editMode;
    /**
     * Set by a polling tick that found a sound playing. padClickListener starts a new poll only
     * while it is false.
     */
    private boolean progressRunning = false; // 是否正在轮询进度

    @NonNull
    private Map<View, Object> padSources = new HashMap<>();    // key=pad, value=资源ID(Integer) 或 路径(String)
    private List<View> padViews = new ArrayList<>();           // 8 个 pad
    private Map<View, Long> padPoolIds = new HashMap<>();      // key=pad, value=poolId
    /**
     * Pad to the loop value of its sample, where 0 means looping. buildPadMaps writes it together
     * with padSources, so every pad with a source also has a loop value to unbox.
     */
    private Map<View, Integer> padLoops = new HashMap<>();

    /**
     * Spinner position to fall back to when adding a list is cancelled or a locked list is picked.
     * Comparing against it also stops a reselected cloud pack from downloading again.
     */
    int lastSelection = 1;

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Created in onCreate on the dialog's thread. The unzip and save steps post their UI work
     * through it.
     */
    private SampleChooseHandler handler;

    /**
     * Bound to the looper of the thread that constructs it. It keeps the dialog only through a
     * WeakReference, so queued messages do not keep the dialog reachable through this handler.
     */
    private static class SampleChooseHandler extends Handler {
        private final WeakReference<SampleChooseDialog> owner;

        SampleChooseHandler(SampleChooseDialog dialog) {
            this.owner = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SampleChooseDialog dlg = owner.get();
            int what = msg.what;
        }
    }


    /**
     * Stores only context and engine. Views, maps and the handler are set up in onCreate, and the
     * receivers are registered in show.
     */
    public SampleChooseDialog(@NonNull Context context, Engine engine) {
        super(context);
        this.context = context;
        this.engine = engine;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SampleChooseDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        handler = new SampleChooseHandler(this);
        // A transparent window background, so only the inflated layout draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back press and outside touches do not close the dialog. onCloseClick is the exit, and it
        // stores the volume first.
        setCancelable(false);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // The window takes 80% of the display on each axis: a 1080 x 2340 display gives 864 x
        // 1872.
        lp.width = (int) (size.x * 0.8);
        lp.height = (int) (size.y * 0.8);
        getWindow().setAttributes(lp);

        // The eight pad views that loadPadSounds walks to attach tap handling and load sounds.
        padViews.add(binding.btnSample1);
        padViews.add(binding.btnSample2);
        padViews.add(binding.btnSample3);
        padViews.add(binding.btnSample4);
        padViews.add(binding.btnSample5);
        padViews.add(binding.btnSample6);
        padViews.add(binding.btnSample7);
        padViews.add(binding.btnSample8);

        editMode = false;

        // Read before seeding. The second call below picks up any rows the seeding inserts.
        sampleLists = refreshSampleLists();

        // 首次运行时写入云端采样包列表
        // A null result is a database error, not an empty table, so nothing is seeded then.
        List<SampleMoreList> storedMoreLists = database.queryAllMoreLists();
        // Seeds the cloud pack table only when it is empty, so these 22 rows are written once. The
        // last argument runs from 0 to 21 in the order written.
        if (storedMoreLists != null && storedMoreLists.size() == 0) {
            database.createMoreList("4OP-FM", "https://samples.example/production/dj_sample/4OP-FM.zip", 1, 0);
            database.createMoreList("AcousticKit", "https://samples.example/production/dj_sample/AcousticKit.zip", 1, 1);
            database.createMoreList("Breakbeat8", "https://samples.example/production/dj_sample/Breakbeat8.zip", 1, 2);
            database.createMoreList("Breakbeat9", "https://samples.example/production/dj_sample/Breakbeat9.zip", 1, 3);
            database.createMoreList("Breakbeat13", "https://samples.example/production/dj_sample/Breakbeat13.zip", 1, 4);
            database.createMoreList("edm", "https://samples.example/production/dj_sample/edm.zip", 1, 5);
            database.createMoreList("hiphop", "https://samples.example/production/dj_sample/hiphop.zip", 1, 6);
            database.createMoreList("invader", "https://samples.example/production/dj_sample/invader.zip", 1, 7);
            database.createMoreList("kikaz", "https://samples.example/production/dj_sample/kikaz.zip", 1, 8);
            database.createMoreList("Kit3", "https://samples.example/production/dj_sample/Kit3.zip", 1, 9);
            database.createMoreList("Kit8", "https://samples.example/production/dj_sample/Kit8.zip", 1, 10);
            database.createMoreList("knight", "https://samples.example/production/dj_sample/knight.zip", 1, 11);
            database.createMoreList("KorgKPR-77", "https://samples.example/production/dj_sample/KorgKPR-77.zip", 1, 12);
            database.createMoreList("LinnDrum", "https://samples.example/production/dj_sample/LinnDrum.zip", 1, 13);
            database.createMoreList("percussion", "https://samples.example/production/dj_sample/percussion.zip", 1, 14);
            database.createMoreList("rock", "https://samples.example/production/dj_sample/rock.zip", 1, 15);
            database.createMoreList("RolandCR78", "https://samples.example/production/dj_sample/RolandCR78.zip", 1, 16);
            database.createMoreList("RolandR8", "https://samples.example/production/dj_sample/RolandR8.zip", 1, 17);
            database.createMoreList("Stark", "https://samples.example/production/dj_sample/Stark.zip", 1, 18);
            database.createMoreList("Techno", "https://samples.example/production/dj_sample/Techno.zip", 1, 19);
            database.createMoreList("TheCheebacabra1", "https://samples.example/production/dj_sample/TheCheebacabra1.zip", 1, 20);
            database.createMoreList("TheCheebacabra2", "https://samples.example/production/dj_sample/TheCheebacabra2.zip", 1, 21);
        }
        // Re-read so the seeded packs are already spliced into sampleLists when the adapter is
        // built.
        sampleLists = refreshSampleLists();

        // Debug logging only: prints each list's name and id, and each sample's id, title,
        // position and path.
        for (int i = 0; i < sampleLists.size(); i++) {
            Logger.debugWithTag("jdoec sampleList ", "//////////////////////");
            Logger.debugWithTag("jdoec sampleList name ", sampleLists.get(i).getListName());
            Logger.debugWithTag("jdoec sampleList id ", String.valueOf(sampleLists.get(i).getId()));
            Logger.debugWithTag("jdoec sampleList data: ", "------------------");
            for (int j = 0; j < sampleLists.get(i).getList().size(); j++) {
                Logger.debugWithTag("jdoec sampleData id ", String.valueOf(sampleLists.get(i).getList().get(j).getId()));
                Logger.debugWithTag("jdoec sampleData name ", String.valueOf(sampleLists.get(i).getList().get(j).getTitle()));
                Logger.debugWithTag("jdoec sampleData position ", String.valueOf(sampleLists.get(i).getList().get(j).getPosition()));
                Logger.debugWithTag("jdoec sampleData path ", String.valueOf(sampleLists.get(i).getList().get(j).getPath()));

            }
        }

        // The adapter gets the sampleLists and moreLists objects held here at this point. Later
        // refreshes hand it new lists through setSampleLists.
        adapter = new SampleListAdapter(sampleLists, context, database, this, moreLists);
        binding.spSampleChoose.setAdapter(adapter);


        // Listeners are attached before the selection is restored, so the setSelection below goes
        // through onItemSelected and loads that list's pads.
        bindListeners();

        // MainActivity keeps the position, and onItemSelected updates it on each choice.
        binding.spSampleChoose.setSelection(MainActivity.getLoopMode());
        binding.sampleVol.setVolListener(new SampleVolView.VolListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // Applies the new volume to every sound in the pool. Empty pads have no pool id,
                // so they are not touched.
                for (long id : padPoolIds.values()) {
                    engine.onVol(id, volume);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registrations made in show().
        BroadcastHelper.unregisterReceiver(refreshReceiver);
    }


    @Override
    public void show() {
        // Registered on each show and removed in onDetachedFromWindow.
        BroadcastHelper.registerCustomActionReceiver(refreshReceiver, BroadcastHelper.ACTION_LOCK_STATUS_SAMPLE);
        BroadcastHelper.registerCustomActionReceiver(refreshReceiver, BroadcastHelper.ACTION_REMOVE_AD);
        super.show();
    }

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either action rebuilds the lists, replacing the sampleLists field too, so the
            // spinner shows current lock flags. The pads of the open list are not reloaded.
            if (BroadcastHelper.ACTION_LOCK_STATUS_SAMPLE.equals(intent.getAction()) || BroadcastHelper.ACTION_REMOVE_AD.equals(intent.getAction())) {
                adapter.setSampleLists(refreshSampleLists());
            }
        }
    };

    /**
     * Wires the pads, the spinner, the setting and close buttons, and the per-pad edit and delete
     * overlays.
     */
    private void bindListeners() {
        binding.btnSample1.setOnClickListener(this);
        binding.btnSample2.setOnClickListener(this);
        binding.btnSample3.setOnClickListener(this);
        binding.btnSample4.setOnClickListener(this);
        binding.btnSample5.setOnClickListener(this);
        binding.btnSample6.setOnClickListener(this);
        binding.btnSample7.setOnClickListener(this);
        binding.btnSample8.setOnClickListener(this);
        binding.spSampleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.debugWithTag("jdoe", "engine释放");
                // Every selection first empties the whole engine pool. For a list that opens,
                // padPoolIds is cleared below and loadPadSounds refills both.
                engine.releasePool();
                selectedList = position;

                sampleLists = refreshSampleLists();
                // Saved so onCreate can restore this position the next time the dialog opens.
                MainActivity.setLoopMode(position);

                // Position 0 is the add-list entry and does not stay selected: confirming jumps to
                // the new list and cancelling returns to lastSelection.
                if (position == 0) {
                    //添加列表
                    AddSampleListDialog addSampleListDialog = new AddSampleListDialog(context);
                    addSampleListDialog.setCancelable(false);
                    addSampleListDialog.setCanceledOnTouchOutside(false);
                    addSampleListDialog.setListener(new AddSampleListDialog.SampleListDialogListener() {
                        @Override
                        public void onConfirm(String listName) {
                            Toast.makeText(context, context.getString(R.string.new_sample_list_success), Toast.LENGTH_SHORT).show();
                            database.createSampleList(listName);
                            sampleLists = refreshSampleLists();

                            adapter.setSampleLists(sampleLists);
                            // The new list is last in sampleLists, at index size - 1, which is
                            // spinner position size because of the add-list entry at 0. With 30
                            // lists, the selection moves to position 30.
                            binding.spSampleChoose.setSelection(sampleLists.size());
                        }

                        @Override
                        public void onCancel() {
                            binding.spSampleChoose.setSelection(lastSelection);
                        }
                    });
                    addSampleListDialog.show();
                } else {
                    sampleLists = refreshSampleLists();
                    SampleList item = adapter.getItem(position);
                    // A locked list is not opened. The spinner goes back to lastSelection and the
                    // unlock dialog is shown, which requires context to be a FragmentActivity for
                    // the cast.
                    if (item.isLock()) {
                        binding.spSampleChoose.setSelection(lastSelection);
                        UnlockManager.getInstance().showSampleUnlockDialog((FragmentActivity) context, item);
                        return;
                    }
                    //下载云端采样包
                    if (lastSelection != position && position >= 4 && position < moreLists.size() + 4) {

                        showProgressDialog("", context.getString(R.string.sample_download));
                        // The zip is saved as <listName>.zip in the music directory.
                        // SampleDownloadListener later passes this path on to loadSampleList.
                        File file = new File(FileUtils.getMusicDirPath(context), moreLists.get(position - 4).getListName() + ".zip");
                        downloadSampleZip(moreLists.get(position - 4).getListres(), file, moreLists.get(position - 4).getListName());
                    }
                    // Guards the list lookup. A position past the end of sampleLists sends the
                    // spinner to position 1.
                    if (position - 1 < sampleLists.size()) {
                        samples = sampleLists.get(position - 1).getList();
                    } else {
                        binding.spSampleChoose.setSelection(1);
                    }
                    // Order matters. buildPadMaps needs the new samples. resetPads hides the rings
                    // of pads still in padPoolIds, so it runs before the clear. loadPadSounds then
                    // fills padPoolIds from the new padSources.
                    buildPadMaps(position);
                    resetPads();
                    padPoolIds.clear();
                    loadPadSounds();

                    // Same labelling as loadPadsFromList: the title goes on the pad label, each
                    // pad gets a fixed selector background, and its loaded flag is set. Positions
                    // outside 1 to 8 are ignored.
                    for (int i = 0; i < samples.size(); i++) {
                        if (samples.get(i) != null) {
                            switch (samples.get(i).getPosition()) {
                                case 1:
                                    binding.tvBtn1.setText(samples.get(i).getTitle());
                                    binding.btnSample1.setBackgroundResource(R.drawable.pad_3_selector);
                                    pad1Loaded = true;
                                    break;
                                case 2:
                                    binding.tvBtn2.setText(samples.get(i).getTitle());
                                    binding.btnSample2.setBackgroundResource(R.drawable.pad_2_selector);
                                    pad2Loaded = true;
                                    break;
                                case 3:
                                    binding.tvBtn3.setText(samples.get(i).getTitle());
                                    binding.btnSample3.setBackgroundResource(R.drawable.pad_5_selector);
                                    pad3Loaded = true;
                                    break;
                                case 4:
                                    binding.tvBtn4.setText(samples.get(i).getTitle());
                                    binding.btnSample4.setBackgroundResource(R.drawable.pad_6_selector);
                                    pad4Loaded = true;
                                    break;
                                case 5:
                                    binding.tvBtn5.setText(samples.get(i).getTitle());
                                    binding.btnSample5.setBackgroundResource(R.drawable.pad_3_selector);
                                    pad5Loaded = true;
                                    break;
                                case 6:
                                    binding.tvBtn6.setText(samples.get(i).getTitle());
                                    binding.btnSample6.setBackgroundResource(R.drawable.pad_2_selector);
                                    pad6Loaded = true;
                                    break;
                                case 7:
                                    binding.tvBtn7.setText(samples.get(i).getTitle());
                                    binding.btnSample7.setBackgroundResource(R.drawable.pad_5_selector);
                                    pad7Loaded = true;
                                    break;
                                case 8:
                                    binding.tvBtn8.setText(samples.get(i).getTitle());
                                    binding.btnSample8.setBackgroundResource(R.drawable.pad_6_selector);
                                    pad8Loaded = true;
                                    break;
                            }
                        }
                    }
                    // Only a list that actually opened becomes the fallback selection.
                    lastSelection = position;
                }
                // Reapplies the current mode so the overlays match the new loaded flags.
                updatePadVisibility(editMode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        binding.spSampleChoose.setSpinnerEventsListener(new SampleListSpinner.SpinnerEventsListener() {
            @Override
            public void onOpened() {
                // Items are editable only while the dropdown is open, and are locked again when it
                // closes.
                adapter.setEditable(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onClosed() {
                adapter.setEditable(false);
                adapter.notifyDataSetChanged();
            }
        });
        binding.ibSetting.setOnClickListener(this::toggleEditMode);
        binding.ibClose.setOnClickListener(this::onCloseClick);
        // The ivBtn and ivDelete overlays are visible only in edit mode (see updatePadVisibility),
        // so these handlers run only there.
        binding.ivBtn1.setOnClickListener(this::onPad1Click);
        binding.ivBtn2.setOnClickListener(this::onPad2Click);
        binding.ivBtn3.setOnClickListener(this::onPad3Click);
        binding.ivBtn4.setOnClickListener(this::onPad4Click);
        binding.ivBtn5.setOnClickListener(this::onPad5Click);
        binding.ivBtn6.setOnClickListener(this::onPad6Click);
        binding.ivBtn7.setOnClickListener(this::onPad7Click);
        binding.ivBtn8.setOnClickListener(this::onPad8Click);
        binding.ivDelete1.setOnClickListener(this::confirmDeletePad1);
        binding.ivDelete2.setOnClickListener(this::confirmDeletePad2);
        binding.ivDelete3.setOnClickListener(this::confirmDeletePad3);
        binding.ivDelete4.setOnClickListener(this::confirmDeletePad4);
        binding.ivDelete5.setOnClickListener(this::confirmDeletePad5);
        binding.ivDelete6.setOnClickListener(this::confirmDeletePad6);
        binding.ivDelete7.setOnClickListener(this::confirmDeletePad7);
        binding.ivDelete8.setOnClickListener(this::confirmDeletePad8);
    }

    /**
     * 重置所有pad按钮到初始状态
     */
    private void resetPads() {
        // 显示文字，隐藏图片
        binding.tvBtn1.setVisibility(View.VISIBLE);
        binding.tvBtn2.setVisibility(View.VISIBLE);
        binding.tvBtn3.setVisibility(View.VISIBLE);
        binding.tvBtn4.setVisibility(View.VISIBLE);
        binding.tvBtn5.setVisibility(View.VISIBLE);
        binding.tvBtn6.setVisibility(View.VISIBLE);
        binding.tvBtn7.setVisibility(View.VISIBLE);
        binding.tvBtn8.setVisibility(View.VISIBLE);
        binding.ivBtn1.setVisibility(View.GONE);
        binding.ivBtn2.setVisibility(View.GONE);
        binding.ivBtn3.setVisibility(View.GONE);
        binding.ivBtn4.setVisibility(View.GONE);
        binding.ivBtn5.setVisibility(View.GONE);
        binding.ivBtn6.setVisibility(View.GONE);
        binding.ivBtn7.setVisibility(View.GONE);
        binding.ivBtn8.setVisibility(View.GONE);
        binding.ivDelete1.setVisibility(View.GONE);
        binding.ivDelete2.setVisibility(View.GONE);
        binding.ivDelete3.setVisibility(View.GONE);
        binding.ivDelete4.setVisibility(View.GONE);
        binding.ivDelete5.setVisibility(View.GONE);
        binding.ivDelete6.setVisibility(View.GONE);
        binding.ivDelete7.setVisibility(View.GONE);
        binding.ivDelete8.setVisibility(View.GONE);

        // 清空标题
        binding.tvBtn1.setText("");
        binding.tvBtn2.setText("");
        binding.tvBtn3.setText("");
        binding.tvBtn4.setText("");
        binding.tvBtn5.setText("");
        binding.tvBtn6.setText("");
        binding.tvBtn7.setText("");
        binding.tvBtn8.setText("");

        // 恢复背景图资源
        binding.btnSample1.setBackgroundResource(R.drawable.sample_btn_bg_6);
        binding.btnSample2.setBackgroundResource(R.drawable.sample_btn_bg_6);
        binding.btnSample3.setBackgroundResource(R.drawable.sample_btn_bg_6);
        binding.btnSample4.setBackgroundResource(R.drawable.sample_btn_bg_6);
        binding.btnSample5.setBackgroundResource(R.drawable.sample_btn_bg_6);
        binding.btnSample6.setBackgroundResource(R.drawable.sample_btn_bg_6);
        binding.btnSample7.setBackgroundResource(R.drawable.sample_btn_bg_6);
        binding.btnSample8.setBackgroundResource(R.drawable.sample_btn_bg_6);

        // 清除选中状态
        binding.btnSample1.setSelected(false);
        binding.btnSample2.setSelected(false);
        binding.btnSample3.setSelected(false);
        binding.btnSample4.setSelected(false);
        binding.btnSample5.setSelected(false);
        binding.btnSample6.setSelected(false);
        binding.btnSample7.setSelected(false);
        binding.btnSample8.setSelected(false);

        // The loaded flags drive pad clicks and edit icons, so they are cleared with the views.
        // They are set again only for positions the next list fills.
        pad1Loaded = pad2Loaded = pad3Loaded = pad4Loaded =
                pad5Loaded = pad6Loaded = pad7Loaded = pad8Loaded = false;
        //进度条隐藏
        for (View padView : padPoolIds.keySet()) {
            // padPoolIds still holds the previous pads here, so every ring that was showing gets
            // hidden. Callers clear the map only after this call.
            updatePadProgress(padView, 0, false, 0);
        }
    }

    /**
     * 从 list 中载入文字和pad样式
     */
    private void loadPadsFromList() {


        // Position 0 has no list, so nothing is labelled. Otherwise samples is re-read from
        // sampleLists, which must already hold the refreshed data.
        if (selectedList > 0) {
            samples = sampleLists.get(selectedList - 1).getList();

            for (int i = 0; i < samples.size(); i++) {
                if (samples.get(i) != null) {
                    switch (samples.get(i).getPosition()) {

                        case 1:

                            binding.tvBtn1.setText(samples.get(i).getTitle());
                            binding.btnSample1.setBackgroundResource(R.drawable.pad_3_selector); //pad样式
                            pad1Loaded = true;


                            break;
                        case 2:
                            binding.tvBtn2.setText(samples.get(i).getTitle());
                            binding.btnSample2.setBackgroundResource(R.drawable.pad_2_selector); //pad样式
                            pad2Loaded = true;

                            break;
                        case 3:
                            binding.tvBtn3.setText(samples.get(i).getTitle());
                            binding.btnSample3.setBackgroundResource(R.drawable.pad_5_selector); //pad样式
                            pad3Loaded = true;

                            break;
                        case 4:
                            binding.tvBtn4.setText(samples.get(i).getTitle());
                            binding.btnSample4.setBackgroundResource(R.drawable.pad_6_selector); //pad样式
                            pad4Loaded = true;

                            break;
                        case 5:
                            binding.tvBtn5.setText(samples.get(i).getTitle());
                            binding.btnSample5.setBackgroundResource(R.drawable.pad_3_selector); //pad样式
                            pad5Loaded = true;

                            break;
                        case 6:
                            binding.tvBtn6.setText(samples.get(i).getTitle());
                            binding.btnSample6.setBackgroundResource(R.drawable.pad_2_selector); //pad样式
                            pad6Loaded = true;

                            break;
                        case 7:
                            binding.tvBtn7.setText(samples.get(i).getTitle());
                            binding.btnSample7.setBackgroundResource(R.drawable.pad_5_selector); //pad样式
                            pad7Loaded = true;

                            break;
                        case 8:
                            binding.tvBtn8.setText(samples.get(i).getTitle());
                            binding.btnSample8.setBackgroundResource(R.drawable.pad_6_selector); //pad样式
                            pad8Loaded = true;

                            break;
                    }
                }
            }
        }

    }

    /**
     * 清除所有组件
     */
    private void clearPadViews() {
        // 显示文字，隐藏图片
        binding.tvBtn1.setVisibility(View.VISIBLE);
        binding.tvBtn2.setVisibility(View.VISIBLE);
        binding.tvBtn3.setVisibility(View.VISIBLE);
        binding.tvBtn4.setVisibility(View.VISIBLE);
        binding.tvBtn5.setVisibility(View.VISIBLE);
        binding.tvBtn6.setVisibility(View.VISIBLE);
        binding.tvBtn7.setVisibility(View.VISIBLE);
        binding.tvBtn8.setVisibility(View.VISIBLE);
        binding.ivBtn1.setVisibility(View.GONE);
        binding.ivBtn2.setVisibility(View.GONE);
        binding.ivBtn3.setVisibility(View.GONE);
        binding.ivBtn4.setVisibility(View.GONE);
        binding.ivBtn5.setVisibility(View.GONE);
        binding.ivBtn6.setVisibility(View.GONE);
        binding.ivBtn7.setVisibility(View.GONE);
        binding.ivBtn8.setVisibility(View.GONE);
        binding.ivDelete1.setVisibility(View.GONE);
        binding.ivDelete2.setVisibility(View.GONE);
        binding.ivDelete3.setVisibility(View.GONE);
        binding.ivDelete4.setVisibility(View.GONE);
        binding.ivDelete5.setVisibility(View.GONE);
        binding.ivDelete6.setVisibility(View.GONE);
        binding.ivDelete7.setVisibility(View.GONE);
        binding.ivDelete8.setVisibility(View.GONE);

        // 清空标题
        binding.tvBtn1.setText("");
        binding.tvBtn2.setText("");
        binding.tvBtn3.setText("");
        binding.tvBtn4.setText("");
        binding.tvBtn5.setText("");
        binding.tvBtn6.setText("");
        binding.tvBtn7.setText("");
        binding.tvBtn8.setText("");
    }


    /**
     * 按pad位置查找当前列表中的采样
     *
     * @param position pad位置
     * @return 对应的采样，找不到时为null
     */
    private Sample findSampleAt(int position) {
        // A linear scan that keeps the last match, so if two samples share a position the later
        // one wins. It returns null for an empty pad, which the callers avoid by checking the
        // loaded flag first.
        Sample sample = null;
        for (int i = 0; i < samples.size(); i++) {
            if (samples.get(i).getPosition() == position) {
                sample = samples.get(i);
            }
        }
        return sample;
    }

    /**
     * (根据编辑模式切换UI)
     */

    public void updatePadVisibility(boolean visible) {
        // False shows the labels and hides every overlay. True hides the labels and shows an edit
        // icon on loaded pads and a choose icon on empty ones.
        if (!visible) {
            binding.tvBtn1.setVisibility(View.VISIBLE);
            binding.tvBtn2.setVisibility(View.VISIBLE);
            binding.tvBtn3.setVisibility(View.VISIBLE);
            binding.tvBtn4.setVisibility(View.VISIBLE);
            binding.tvBtn5.setVisibility(View.VISIBLE);
            binding.tvBtn6.setVisibility(View.VISIBLE);
            binding.tvBtn7.setVisibility(View.VISIBLE);
            binding.tvBtn8.setVisibility(View.VISIBLE);
            binding.ivBtn1.setVisibility(View.GONE);
            binding.ivBtn2.setVisibility(View.GONE);
            binding.ivBtn3.setVisibility(View.GONE);
            binding.ivBtn4.setVisibility(View.GONE);
            binding.ivBtn5.setVisibility(View.GONE);
            binding.ivBtn6.setVisibility(View.GONE);
            binding.ivBtn7.setVisibility(View.GONE);
            binding.ivBtn8.setVisibility(View.GONE);
            binding.ivDelete1.setVisibility(View.GONE);
            binding.ivDelete2.setVisibility(View.GONE);
            binding.ivDelete3.setVisibility(View.GONE);
            binding.ivDelete4.setVisibility(View.GONE);
            binding.ivDelete5.setVisibility(View.GONE);
            binding.ivDelete6.setVisibility(View.GONE);
            binding.ivDelete7.setVisibility(View.GONE);
            binding.ivDelete8.setVisibility(View.GONE);
        } else {
            binding.tvBtn1.setVisibility(View.GONE);
            binding.tvBtn2.setVisibility(View.GONE);
            binding.tvBtn3.setVisibility(View.GONE);
            binding.tvBtn4.setVisibility(View.GONE);
            binding.tvBtn5.setVisibility(View.GONE);
            binding.tvBtn6.setVisibility(View.GONE);
            binding.tvBtn7.setVisibility(View.GONE);
            binding.tvBtn8.setVisibility(View.GONE);
            binding.ivBtn1.setVisibility(View.VISIBLE);
            binding.ivBtn2.setVisibility(View.VISIBLE);
            binding.ivBtn3.setVisibility(View.VISIBLE);
            binding.ivBtn4.setVisibility(View.VISIBLE);
            binding.ivBtn5.setVisibility(View.VISIBLE);
            binding.ivBtn6.setVisibility(View.VISIBLE);
            binding.ivBtn7.setVisibility(View.VISIBLE);
            binding.ivBtn8.setVisibility(View.VISIBLE);
            if (pad1Loaded) {
                binding.ivBtn1.setImageResource(R.drawable.sample_edit);

                // Delete icons appear only for lists after the cloud packs: with 22 packs,
                // selectedList must be above 25. The first three lists and the packs show no
                // delete icon.
                if (selectedList > moreLists.size() + 3) {
                    binding.ivDelete1.setVisibility(View.VISIBLE);
                    binding.ivDelete1.setImageResource(R.drawable.sample_delete);
                }
            } else {
                binding.ivBtn1.setImageResource(R.drawable.sample_choose);
            }

            if (pad2Loaded) {
                binding.ivBtn2.setImageResource(R.drawable.sample_edit);
                if (selectedList > moreLists.size() + 3) {
                    binding.ivDelete2.setVisibility(View.VISIBLE);
                    binding.ivDelete2.setImageResource(R.drawable.sample_delete);
                }
            } else {
                binding.ivBtn2.setImageResource(R.drawable.sample_choose);
            }

            if (pad3Loaded) {
                binding.ivBtn3.setImageResource(R.drawable.sample_edit);
                if (selectedList > moreLists.size() + 3) {
                    binding.ivDelete3.setVisibility(View.VISIBLE);
                    binding.ivDelete3.setImageResource(R.drawable.sample_delete);
                }
            } else {
                binding.ivBtn3.setImageResource(R.drawable.sample_choose);
            }

            if (pad4Loaded) {
                binding.ivBtn4.setImageResource(R.drawable.sample_edit);
                if (selectedList > moreLists.size() + 3) {
                    binding.ivDelete4.setVisibility(View.VISIBLE);
                    binding.ivDelete4.setImageResource(R.drawable.sample_delete);
                }
            } else {
                binding.ivBtn4.setImageResource(R.drawable.sample_choose);
            }

            if (pad5Loaded) {
                binding.ivBtn5.setImageResource(R.drawable.sample_edit);
                if (selectedList > moreLists.size() + 3) {
                    binding.ivDelete5.setVisibility(View.VISIBLE);
                    binding.ivDelete5.setImageResource(R.drawable.sample_delete);
                }
            } else {
                binding.ivBtn5.setImageResource(R.drawable.sample_choose);
            }


            if (pad6Loaded) {
                binding.ivBtn6.setImageResource(R.drawable.sample_edit);
                if (selectedList > moreLists.size() + 3) {
                    binding.ivDelete6.setVisibility(View.VISIBLE);
                    binding.ivDelete6.setImageResource(R.drawable.sample_delete);
                }
            } else {
                binding.ivBtn6.setImageResource(R.drawable.sample_choose);
            }
            if (pad7Loaded) {
                binding.ivBtn7.setImageResource(R.drawable.sample_edit);
                if (selectedList > moreLists.size() + 3) {
                    binding.ivDelete7.setVisibility(View.VISIBLE);
                    binding.ivDelete7.setImageResource(R.drawable.sample_delete);
                }
            } else {
                binding.ivBtn7.setImageResource(R.drawable.sample_choose);
            }

            if (pad8Loaded) {
                binding.ivBtn8.setImageResource(R.drawable.sample_edit);
                if (selectedList > moreLists.size() + 3) {
                    binding.ivDelete8.setVisibility(View.VISIBLE);
                    binding.ivDelete8.setImageResource(R.drawable.sample_delete);
                }
            } else {
                binding.ivBtn8.setImageResource(R.drawable.sample_choose);
            }
        }
    }

    /**
     * 构建 padSources / padLoops 映射
     *
     * @param position 当前选中的下标（未使用）
     */
    public void buildPadMaps(int position) {
        // Both maps are rebuilt from scratch, so a pad whose sample is gone loses its source and
        // loop value.
        padSources.clear();
        padLoops.clear();

        for (int i = 0; i < samples.size(); i++) {
            // Positions outside 1 to 8 add nothing. A later sample at an already used position
            // overwrites the earlier entry.
            switch (samples.get(i).getPosition()) {
                case 1:
                    // A path equal to the text "null" marks a built-in sample, so its Integer
                    // resource id is stored. Any other path is stored as a String. loadPadSounds
                    // picks the engine call by this type.
                    if (Objects.equals(samples.get(i).getPath(), "null")) {
                        padSources.put(binding.btnSample1, samples.get(i).getRes());
                    } else {
                        padSources.put(binding.btnSample1, samples.get(i).getPath());
                    }
                    padLoops.put(binding.btnSample1, samples.get(i).getLoop());
                    break;
                case 2:
                    if (Objects.equals(samples.get(i).getPath(), "null")) {
                        padSources.put(binding.btnSample2, samples.get(i).getRes());
                    } else {
                        padSources.put(binding.btnSample2, samples.get(i).getPath());
                    }
                    padLoops.put(binding.btnSample2, samples.get(i).getLoop());
                    break;
                case 3:
                    if (Objects.equals(samples.get(i).getPath(), "null")) {
                        padSources.put(binding.btnSample3, samples.get(i).getRes());
                    } else {
                        padSources.put(binding.btnSample3, samples.get(i).getPath());
                    }
                    padLoops.put(binding.btnSample3, samples.get(i).getLoop());
                    break;
                case 4:
                    if (Objects.equals(samples.get(i).getPath(), "null")) {
                        padSources.put(binding.btnSample4, samples.get(i).getRes());
                    } else {
                        padSources.put(binding.btnSample4, samples.get(i).getPath());
                    }
                    padLoops.put(binding.btnSample4, samples.get(i).getLoop());
                    break;
                case 5:
                    if (Objects.equals(samples.get(i).getPath(), "null")) {
                        padSources.put(binding.btnSample5, samples.get(i).getRes());
                    } else {
                        padSources.put(binding.btnSample5, samples.get(i).getPath());
                    }
                    padLoops.put(binding.btnSample5, samples.get(i).getLoop());
                    break;
                case 6:
                    if (Objects.equals(samples.get(i).getPath(), "null")) {
                        padSources.put(binding.btnSample6, samples.get(i).getRes());
                    } else {
                        padSources.put(binding.btnSample6, samples.get(i).getPath());
                    }
                    padLoops.put(binding.btnSample6, samples.get(i).getLoop());
                    break;
                case 7:
                    if (Objects.equals(samples.get(i).getPath(), "null")) {
                        padSources.put(binding.btnSample7, samples.get(i).getRes());
                    } else {
                        padSources.put(binding.btnSample7, samples.get(i).getPath());
                    }
                    padLoops.put(binding.btnSample7, samples.get(i).getLoop());
                    break;
                case 8:
                    if (Objects.equals(samples.get(i).getPath(), "null")) {
                        padSources.put(binding.btnSample8, samples.get(i).getRes());
                    } else {
                        padSources.put(binding.btnSample8, samples.get(i).getPath());
                    }
                    padLoops.put(binding.btnSample8, samples.get(i).getLoop());
                    break;
            }
        }
    }

    /**
     * (加载所有pad声音到 engine)
     */

    private void loadPadSounds() {
        Logger.debugWithTag("jdoe", "engine加载");

        // Runs over all eight pads. A pad without a source gets a tap handler but no pool entry,
        // and padClickListener then ignores it.
        for (int i = 0; i < padViews.size(); i++) {
            View pad = padViews.get(i);
            pad.setClickable(true);
            // Replaces the listener set in bindListeners, so every tap goes through
            // padClickListener with the pad itself.
            pad.setOnClickListener(v -> triggerPad(pad, v));
            if (padSources.get(pad) instanceof Integer) {
                // Loop value 0 loads a looping sound. Any other value, such as 1, loads a
                // one-shot.
                boolean isLoop = (padLoops.get(pad) == 0);
                Logger.debug("jdoe isLoop:" + isLoop);
                Logger.debugWithTag("jdoe", "资源id加载");
                int resourceId = (int) padSources.get(pad);
                Long soundId = engine.addToPool(resourceId, isLoop);
                padPoolIds.put(pad, soundId);

            } else if (padSources.get(pad) instanceof String) {
                boolean isLoop = (padLoops.get(pad) == 0);
                Logger.debugWithTag("jdoe", "绝对路径加载");
                String filePath = (String) padSources.get(pad);
                // File paths use the four-argument addToPool, with 0 and 0 before the loop flag.
                // The returned pool id is stored for the pad, just as in the resource case.
                Long soundId = engine.addToPool(filePath, 0, 0, isLoop);
                padPoolIds.put(pad, soundId);

            }
        }
    }


    /**
     * Moves the spinner from outside. The move goes through onItemSelected like a user choice.
     */
    public void selectListItem(int position) {
        binding.spSampleChoose.setSelection(position);

    }

    public void showProgressDialog(String title, String message) {
        // Created once as an indeterminate, non-cancelable dialog, then reused by later calls.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, title, message,
                    true, false);
        } else if (progressDialog.isShowing()) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }

        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reloads the current list after its samples change, for example after a delete or a pack
     * import. It reads sampleLists.get(selectedList - 1), so selectedList must be at least 1.
     */
    public void refreshAll() {
        // 1. 重建数据
        sampleLists = refreshSampleLists();
        samples = sampleLists.get(selectedList - 1).getList();// 拿到最新列表

        // Built before the reset and reload, because loadPadSounds reads padSources.
        buildPadMaps(selectedList);

        // 2. 清空并重新加载 PAD
        resetPads();
        // Cleared after resetPads so the old rings are hidden first, and before loadPadSounds
        // refills it.
        padPoolIds.clear();
        loadPadSounds();

        // 3. 更新 PAD UI
        loadPadsFromList();

        // 4. 退出编辑模式的显示
        updatePadVisibility(false);

        // 5. 更新下拉框数据
        adapter.setSampleLists(sampleLists);

        // Leaves edit mode in both the flag and the setting icon, matching the
        // updatePadVisibility(false) call above.
        editMode = false;
        binding.ibSetting.setImageResource(R.drawable.sample_setting);

    }

    /**
     * Replaces both the sampleLists and moreLists fields and returns the same object now held in
     * sampleLists. Each pack becomes a SampleList carrying its name, samples, id and lock flag.
     */
    private List<SampleList> refreshSampleLists() {
        List<SampleList> temp = new ArrayList<>();

        sampleLists = database.queryAllSampleLists();
        moreLists = database.queryAllMoreLists();
        if (moreLists == null) {
            // A database error: no cloud packs are listed, as with an empty table.
            moreLists = new ArrayList<>();
        }
        List<FuncLock> locks = UnlockManager.getInstance().getLocks(2);
        if (moreLists != null) {
            for (int i = 0; i < moreLists.size(); i++) {
                SampleList list = new SampleList();
                list.setListName(moreLists.get(i).getListName());
                list.setList(moreLists.get(i).getList());
                list.setId(moreLists.get(i).getId());
                // The lock state is looked up among the locks for type 2, using the pack id as a
                // string.
                list.setLock(UnlockManager.getInstance().isLocked(locks, 2, String.valueOf(list.getId())));
                temp.add(list);
            }

            // 云端采样包插在前三个列表之后
            for (int i = 0; i < temp.size(); i++) {
                // Pack i goes to index i + 3, after the first three database lists. Lists L1 to L4
                // and packs A, B give L1 L2 L3 A B L4. List.add needs at least three database
                // lists, or it throws IndexOutOfBoundsException.
                sampleLists.add(i + 3, temp.get(i));
            }
        }
        return sampleLists;
    }

    /**
     * (更新pad的圆环进度)
     */
    private void updatePadProgress(View pad, double progress, boolean isVisible, long maxDuration) {
        // Matches the pad view against the eight pads and updates that pad's ring. Any other view
        // changes nothing.
        if (binding.btnSample1.equals(pad)) {
            if (isVisible) {
                binding.progressBar1.setVisibility(View.VISIBLE);
                // Percent of elapsed time: 1500 ms of 3000 ms gives 1500 / 3000 * 100 = 50,
                // computed in floating point and then truncated. Hide calls pass 0 as maxDuration
                // but never reach this line.
                int currentProgress = (int) ((float) progress / maxDuration * 100.0F);
                binding.progressBar1.setProgress(currentProgress);
            } else {
                binding.progressBar1.setVisibility(View.GONE);
            }
        } else if (binding.btnSample2.equals(pad)) {
            if (isVisible) {
                binding.progressBar2.setVisibility(View.VISIBLE);
                int currentProgress = (int) ((float) progress / maxDuration * 100.0F);
                binding.progressBar2.setProgress(currentProgress);
            } else {
                binding.progressBar2.setVisibility(View.GONE);
            }
        } else if (binding.btnSample3.equals(pad)) {
            if (isVisible) {
                binding.progressBar3.setVisibility(View.VISIBLE);
                int currentProgress = (int) ((float) progress / maxDuration * 100.0F);
                binding.progressBar3.setProgress(currentProgress);
            } else {
                binding.progressBar3.setVisibility(View.GONE);
            }
        } else if (binding.btnSample4.equals(pad)) {
            if (isVisible) {
                binding.progressBar4.setVisibility(View.VISIBLE);
                int currentProgress = (int) ((float) progress / maxDuration * 100.0F);
                binding.progressBar4.setProgress(currentProgress);
            } else {
                binding.progressBar4.setVisibility(View.GONE);
            }
        } else if (binding.btnSample5.equals(pad)) {
            if (isVisible) {
                binding.progressBar5.setVisibility(View.VISIBLE);
                int currentProgress = (int) ((float) progress / maxDuration * 100.0F);
                binding.progressBar5.setProgress(currentProgress);
            } else {
                binding.progressBar5.setVisibility(View.GONE);
            }
        } else if (binding.btnSample6.equals(pad)) {
            if (isVisible) {
                binding.progressBar6.setVisibility(View.VISIBLE);
                int currentProgress = (int) ((float) progress / maxDuration * 100.0F);
                binding.progressBar6.setProgress(currentProgress);
            } else {
                binding.progressBar6.setVisibility(View.GONE);
            }
        } else if (binding.btnSample7.equals(pad)) {
            if (isVisible) {
                binding.progressBar7.setVisibility(View.VISIBLE);
                int currentProgress = (int) ((float) progress / maxDuration * 100.0F);
                binding.progressBar7.setProgress(currentProgress);
            } else {
                binding.progressBar7.setVisibility(View.GONE);
            }
        } else if (binding.btnSample8.equals(pad)) {
            if (isVisible) {
                binding.progressBar8.setVisibility(View.VISIBLE);
                int currentProgress = (int) ((float) progress / maxDuration * 100.0F);
                binding.progressBar8.setProgress(currentProgress);
            } else {
                binding.progressBar8.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    //----------------------------点击pad的回调函数集合--------------------------------

    private void onPad1Click(View V) {

        // An edit-mode tap on pad 1. A loaded pad opens the editor with that sample's fields, and
        // an empty one opens the selector for this list. isFastClick drops quick repeats. Pads 2
        // to 8 below follow the same pattern.
        if (!ButtonUtils.isFastClick()) {
            if (pad1Loaded) {
                openSampleEditor(findSampleAt(1).getPath(), 1, findSampleAt(1).getId(), sampleLists.get(selectedList - 1).getId(), findSampleAt(1).getRes(), findSampleAt(1).getTitle(), findSampleAt(1).getLoop());
            } else {
                openSampleSelector(1, sampleLists.get(selectedList - 1).getId());
            }
        }


    }

    private void onPad2Click(View V) {
        if (!ButtonUtils.isFastClick()) {
            if (pad2Loaded) {
                openSampleEditor(findSampleAt(2).getPath(), 2, findSampleAt(2).getId(), sampleLists.get(selectedList - 1).getId(), findSampleAt(2).getRes(), findSampleAt(2).getTitle(), findSampleAt(2).getLoop());
            } else {
                openSampleSelector(2, sampleLists.get(selectedList - 1).getId());
            }
        }
    }

    private void onPad3Click(View V) {
        if (!ButtonUtils.isFastClick()) {
            if (pad3Loaded) {
                openSampleEditor(findSampleAt(3).getPath(), 3, findSampleAt(3).getId(), sampleLists.get(selectedList - 1).getId(), findSampleAt(3).getRes(), findSampleAt(3).getTitle(), findSampleAt(3).getLoop());

            } else {
                openSampleSelector(3, sampleLists.get(selectedList - 1).getId());
            }
        }
    }

    private void onPad4Click(View V) {
        if (!ButtonUtils.isFastClick()) {
            if (pad4Loaded) {
                openSampleEditor(findSampleAt(4).getPath(), 4, findSampleAt(4).getId(), sampleLists.get(selectedList - 1).getId(), findSampleAt(4).getRes(), findSampleAt(4).getTitle(), findSampleAt(4).getLoop());
            } else {
                openSampleSelector(4, sampleLists.get(selectedList - 1).getId());
            }
        }
    }

    private void onPad5Click(View V) {
        if (!ButtonUtils.isFastClick()) {
            if (pad5Loaded) {
                openSampleEditor(findSampleAt(5).getPath(), 5, findSampleAt(5).getId(), sampleLists.get(selectedList - 1).getId(), findSampleAt(5).getRes(), findSampleAt(5).getTitle(), findSampleAt(5).getLoop());
            } else {
                openSampleSelector(5, sampleLists.get(selectedList - 1).getId());
            }
        }
    }

    private void onPad6Click(View V) {
        if (!ButtonUtils.isFastClick()) {
            if (pad6Loaded) {
                openSampleEditor(findSampleAt(6).getPath(), 6, findSampleAt(6).getId(), sampleLists.get(selectedList - 1).getId(), findSampleAt(6).getRes(), findSampleAt(6).getTitle(), findSampleAt(6).getLoop());
            } else {
                openSampleSelector(6, sampleLists.get(selectedList - 1).getId());
            }
        }
    }

    private void onPad7Click(View V) {
        if (!ButtonUtils.isFastClick()) {
            if (pad7Loaded) {
                openSampleEditor(findSampleAt(7).getPath(), 7, findSampleAt(7).getId(), sampleLists.get(selectedList - 1).getId(), findSampleAt(7).getRes(), findSampleAt(7).getTitle(), findSampleAt(7).getLoop());
            } else {
                openSampleSelector(7, sampleLists.get(selectedList - 1).getId());
            }
        }
    }

    private void onPad8Click(View V) {
        if (!ButtonUtils.isFastClick()) {
            if (pad8Loaded) {
                openSampleEditor(findSampleAt(8).getPath(), 8, findSampleAt(8).getId(), sampleLists.get(selectedList - 1).getId(), findSampleAt(8).getRes(), findSampleAt(8).getTitle(), findSampleAt(8).getLoop());
            } else {
                openSampleSelector(8, sampleLists.get(selectedList - 1).getId());
            }
        }
    }

    /**
     * 统一触发逻辑：复用 padClickListener
     *
     * @param pad        目标pad按钮
     * @param dummyEvent 被点击的视图（未使用）
     */
    private void triggerPad(View pad, View dummyEvent) {
        // Forwards to padClickListener with the pad view, whichever view was clicked.
        View.OnClickListener listener = padClickListener;
        listener.onClick(pad);
    }

    @NonNull
    private View.OnClickListener padClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            // In edit mode, taps do nothing here; the icon overlays handle them instead.
            if (!editMode) {
                //播放pad的声音
                if (padSources.get(v) instanceof Integer || padSources.get(v) instanceof String) {
                    Long soundId = padPoolIds.get(v);

                    // 播放前同步音量到当前滑块
                    MainActivity.setSampleVol((int) binding.sampleVol.getVol());
                    engine.onVol(soundId, MainActivity.getSampleVol());

                    // ── 若当前 pad 正在播放，先暂停并刷新 UI ──
                    if (v.isSelected()) {
                        v.setSelected(false);
                        engine.onPlayPause(soundId, false);
                    }
                    // ── 普通播放逻辑 ──
                    else {
                        // 循环模式下标记为选中
                        if (padLoops.get(v) == 0) {
                            v.setSelected(true);
                        }
                        engine.seek(soundId, 0);
                        engine.onPlayPause(soundId, true);
                    }

                    // Polling starts only when none is running. progressRunning stays true while
                    // any pool sound plays.
                    if (!progressRunning) {
                        startProgressPolling();
                    }
                }
            }
        }
    };

    /**
     * 启动进度轮询（每100ms）
     */
    private void startProgressPolling() {
        // Posts to the calling thread's looper (the UI thread for pad taps). The first tick runs
        // 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset on each tick and set again by any playing sound. The poll stops on the
                // first tick where nothing plays, after hiding every ring.
                progressRunning = false;
                Iterator<Map.Entry<View, Long>> iterator = padPoolIds.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<View, Long> entry = iterator.next();
                    View pad = entry.getKey();
                    if (engine.isPlaying(entry.getValue())) {
                        progressRunning = true;
                        updatePadProgress(pad, engine.getCurrentPosition(entry.getValue()), true, engine.getDurationMs(entry.getValue()));
                        Logger.debugWithTag("getPlayProgress id:" + entry.getValue(), "Progress:" + engine.getCurrentPosition(entry.getValue()));
                    } else {
                        Logger.debugWithTag("getPlayProgress id:" + entry.getValue(), "Progress:" + false);
                        updatePadProgress(pad, 0, false, 0);
                    }
                }
                Logger.debugWithTag("getPlayProgress ", "---------------------------------");
                if (progressRunning) {
                    handler.postDelayed(this, 100);
                } else {
                    handler.removeCallbacks(this);
                }
            }
        }, 100);
    }

    /**
     * (打开采样选择界面)
     */
    private void openSampleSelector(int position, int listId) {
        // The intent is built first but started only for user lists after the cloud packs. The
        // first three lists and the packs, any selectedList below moreLists.size() + 4, get an
        // error toast instead.
        Intent intent = new Intent(context, AudiosAct.class);
        intent.putExtra("EXTRA_IS_SELECT_SAMPLE", true);
        intent.putExtra("EXTRA_IS_RESELECT_SAMPLE", false);
        intent.putExtra("EXTRA_IS_SELECT", true);
        intent.putExtra("DEMO_MUSIC_POSITION", position);
        intent.putExtra("DEMO_LIST_ID", listId);
        // DEMO_MUSIC_ID is listId * 10 + position: list 27 and pad 3 give 273.
        intent.putExtra("DEMO_MUSIC_ID", listId * 10 + position);
        intent.putExtra("SAMPLE_CAN_CHANGE", true);
        if (selectedList < moreLists.size() + 4) {
            Toast.makeText(context, R.string.sample_data_err, Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(intent);
        }

        // All pool sounds are paused whether or not the activity starts.
        for (long id : padPoolIds.values()) {
            engine.onPlayPause(id, false);
        }
    }

    /**
     * 打开音频文件的编辑界面
     *
     * @param path     音频文件的地址
     * @param position Demo面板上采样的位置
     */
    private void openSampleEditor(String path, int position, int id, int listId, int res, String title, int loop) {

        // Stops every sound and clears the selection on all pads before leaving, so no looping pad
        // stays marked as playing.
        for (long id1 : padPoolIds.values()) {
            engine.onPlayPause(id1, false);
        }
        binding.btnSample1.setSelected(false);
        binding.btnSample2.setSelected(false);
        binding.btnSample3.setSelected(false);
        binding.btnSample4.setSelected(false);
        binding.btnSample5.setSelected(false);
        binding.btnSample6.setSelected(false);
        binding.btnSample7.setSelected(false);
        binding.btnSample8.setSelected(false);

        Intent intent = new Intent(context, SampleEditActivity.class);
        intent.putExtra("EXTRA_RESULT_AUDIO_PATH", path);
        // A path with the text "null" marks a built-in resource sample and is sent with DEMO_MUSIC
        // true.
        if (Objects.equals(path, "null")) {
            intent.putExtra("DEMO_MUSIC", true);
        } else {
            intent.putExtra("DEMO_MUSIC", false);
        }
        intent.putExtra("DEMO_MUSIC_POSITION", position);
        intent.putExtra("DEMO_MUSIC_ID", id);
        intent.putExtra("DEMO_LIST_ID", listId);
        intent.putExtra("SAMPLE_EDIT", true);
        intent.putExtra("SAMPLE_RESOURCE", res);
        intent.putExtra("SAMPLE_TITLE", title);
        intent.putExtra("SAMPLE_LOOP", loop);

        // The sample may be changed in the first three lists and in user lists, but not in cloud
        // packs: with 22 packs, positions 4 to 25 send false.
        if (selectedList >= moreLists.size() + 4 || selectedList <= 3) {
            intent.putExtra("SAMPLE_CAN_CHANGE", true);
        } else {
            intent.putExtra("SAMPLE_CAN_CHANGE", false);
        }

        context.startActivity(intent);
    }

    /**
     * (Demo删除)
     */
    private void confirmDeletePad1(View v) {

        if (!ButtonUtils.isFastClick()) {
            // Delete icons show only on loaded pads, so findSampleAt finds a sample here. Pads 2
            // to 8 below do the same for their own position.
            confirmDeleteSample(sampleLists.get(selectedList - 1).getId(), findSampleAt(1).getId(), 1);
        }
    }

    private void confirmDeletePad2(View v) {

        if (!ButtonUtils.isFastClick()) {
            confirmDeleteSample(sampleLists.get(selectedList - 1).getId(), findSampleAt(2).getId(), 2);
        }

    }

    private void confirmDeletePad3(View v) {
        if (!ButtonUtils.isFastClick()) {
            confirmDeleteSample(sampleLists.get(selectedList - 1).getId(), findSampleAt(3).getId(), 3);
        }

    }

    private void confirmDeletePad4(View v) {
        if (!ButtonUtils.isFastClick()) {
            confirmDeleteSample(sampleLists.get(selectedList - 1).getId(), findSampleAt(4).getId(), 4);
        }

    }

    private void confirmDeletePad5(View v) {
        if (!ButtonUtils.isFastClick()) {
            confirmDeleteSample(sampleLists.get(selectedList - 1).getId(), findSampleAt(5).getId(), 5);
        }

    }

    private void confirmDeletePad6(View v) {
        if (!ButtonUtils.isFastClick()) {
            confirmDeleteSample(sampleLists.get(selectedList - 1).getId(), findSampleAt(6).getId(), 6);
        }
    }

    private void confirmDeletePad7(View v) {
        if (!ButtonUtils.isFastClick()) {
            confirmDeleteSample(sampleLists.get(selectedList - 1).getId(), findSampleAt(7).getId(), 7);
        }


    }

    private void confirmDeletePad8(View v) {
        if (!ButtonUtils.isFastClick()) {
            confirmDeleteSample(sampleLists.get(selectedList - 1).getId(), findSampleAt(8).getId(), 8);
        }

    }

    /**
     * 确认删除
     */
    private void confirmDeleteSample(int id, int sampleId, int position) {
        // id is the list id and sampleId is the sample's id. Nothing changes until OK is pressed.
        DeleteDialog dialog = new DeleteDialog(context);
        dialog.setMessage(context.getString(R.string.delete_sample_edit_msg));
        dialog.setTitle(context.getString(R.string.delete_sample_edit_title));
        dialog.show();
        dialog.setOkButton(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                database.deleteSample(id, sampleId);
                // The path is read after the database delete, but from the in-memory samples,
                // which refreshAll replaces only at the end.
                String oldPath = findSampleAt(position).getPath();
                // Only files whose path contains "sample_" are removed from disk. Built-in samples
                // and other paths are left alone.
                if (oldPath.contains("sample_")) {  //路径含 sample_ 时删除文件
                    FileUtils.deleteSingleFile(oldPath);
                }
                for (long id : padPoolIds.values()) {
                    engine.onPlayPause(id, false);
                }

                for (View padView : padPoolIds.keySet()) {
                    updatePadProgress(padView, 0, false, 0);
                }

                // Reloads from the database, so the pad shows empty and gets no new pool entry.
                refreshAll();
            }
        });

        dialog.setCancelButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 点击关闭Dialog
     */
    private void onCloseClick(View V) {
        // Saves the slider volume to MainActivity before dismissing. The receivers are
        // unregistered later, when the window detaches.
        MainActivity.setSampleVol((int) binding.sampleVol.getVol());
        dismiss();
    }


    /**
     * (切换编辑模式)
     */
    private void toggleEditMode(View V) {
        // Flips the mode and the setting icon together. Pads keep their sounds; only tap handling
        // and overlays change.
        editMode = !editMode;
        // 图片切换
        if (editMode) {
            binding.ibSetting.setImageResource(R.drawable.sample_setting2);
        } else {
            binding.ibSetting.setImageResource(R.drawable.sample_setting);
        }
        // 文字 ↔ 图片 切换
        updatePadVisibility(editMode);
    }


    /**
     * (采样zip包下载后解压并载入)
     */
    final void loadSampleList(String zipPath, String unzipPath, String listName) {
        // The pack unzips into unzipPath/listName. If that folder already exists, its samples are
        // read and saved on the calling thread. Otherwise the unzip and save run on the app
        // executor, and the zip is deleted afterwards.
        File zipFile = new File(zipPath);
        File unzipFile = new File(unzipPath, listName);

        List<SampleData> sampleDataset;

        if (unzipFile.exists()) {
            Logger.debug("jdoe 文件存在" + unzipFile.getAbsolutePath());
            ArrayList<String> filePaths = FileUtils.listFilesWithSuffix(unzipFile.getAbsolutePath(), ".wav");
            // The info file holds JSON that Gson parses into SampleInfo. A null result leaves
            // sampleDataset null, which saveSamples reports as a read error.
            String infoFile = FileUtils.findInfoFile(unzipFile.getAbsolutePath());
            String sampleInfo = FileUtils.readFileToString(infoFile);
            Gson gson = new Gson();
            TypeToken<SampleInfo> sampleTypeToken = new TypeToken<SampleInfo>() {
            };
            SampleInfo sampleInfos = gson.fromJson(sampleInfo, sampleTypeToken.getType());
            sampleDataset = sampleInfos == null ? null : sampleInfos.getData();
            // The samples go into the list currently selected, sampleLists.get(selectedList - 1).
            saveSamples(filePaths, sampleLists.get(selectedList - 1).getId(), sampleDataset);
        } else {
            Logger.debug("jdoe 解压路径：" + zipFile.getAbsolutePath());
            MyApp.getExecutor().execute(new Runnable() {
                @RequiresApi(api = 24)
                @Override
                public void run() {
                    Logger.debug("jdoe 解压：" + zipFile.exists());
                    try {
                        // An unzip error is logged and ends the load with an error toast. The
                        // listing and parsing below run only after a successful unzip.
                        FileUtils.unzip(zipFile.getAbsolutePath(), unzipPath);
                    } catch (Exception e) {
                        Logger.errorWithTagThrowable("SampleChooseDialoog", "unSampleZip error ", e);
                        // Posts back to the handler's thread so the progress dialog and toast are
                        // handled there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                Toast.makeText(context, R.string.sample_info_read_err, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }

                    ArrayList<String> filePaths = FileUtils.listFilesWithSuffix(unzipFile.getAbsolutePath(), ".wav");
                    String infoFile = FileUtils.findInfoFile(unzipFile.getAbsolutePath());
                    String sampleInfo = FileUtils.readFileToString(infoFile);
                    Gson gson = new Gson();
                    List<SampleData> sampleDataset;
                    SampleInfo sampleInfos = gson.fromJson(sampleInfo, SampleInfo.class);

                    sampleDataset = sampleInfos == null ? null : sampleInfos.getData();
                    saveSamples(filePaths, sampleLists.get(selectedList - 1).getId(), sampleDataset);
                    // The zip is removed only after its samples have been stored.
                    FileUtils.deleteSingleFile(zipPath);//解压后删
                }
            });
        }


    }

    /**
     * Accepts a pack only when its info lists exactly 8 entries. filePaths[i] is paired with info
     * entry i by index, so the wav listing order must match the info order, and there must be no
     * more than eight files.
     */
    private void saveSamples(ArrayList<String> filePaths, int id, List<SampleData> sampleDataset) {
        Sample sample = new Sample(3);
        ArrayList<Sample> samples = new ArrayList<>();
        if (sampleDataset != null && sampleDataset.size() == 8) {
            for (int i = 0; i < filePaths.size(); i++) {
                sample.setPosition(sampleDataset.get(i).getPosition());
                sample.setDuration((long) sampleDataset.get(i).getDuration());
                sample.setPath(filePaths.get(i));
                sample.setTitle(sampleDataset.get(i).getTitle());
                sample.setLoop(sampleDataset.get(i).getLoop());
                sample.setRes(0);

                samples.add(sample);
                // Inserts a one-element list on each call. Clearing it afterwards keeps the next
                // call to its own sample.
                database.insertMoreSamples(id, samples, null);
                samples.clear();
            }
            hideProgressDialog();

            // 回到主线程刷新
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The reload runs through the handler after all inserts, so the pads pick up
                    // the imported pack.
                    refreshAll();
                }
            });
        } else {
            // A missing info file or any entry count other than 8 ends with the read-error toast
            // and no inserts.
            hideProgressDialog();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.sample_info_read_err, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //-----------------------------------------下载回调函数----------------------------------


    /**
     * (取样zip包下载)
     */

    private void downloadSampleZip(String url, File file, String listName) {

        // The download runs on the app executor. CommonApi.serverUrl turns the stored link into
        // the request URL, and SampleDownloadListener continues with loadSampleList on success.
        HttpDownloader downloader = new HttpDownloader();
        MyApp.getExecutor().execute(new SampleDownloadTask(this, downloader, CommonApi.serverUrl(url), file, listName));

    }



}
