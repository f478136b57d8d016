/*
 * Runs a deck's eight cue pads. Pressing an empty pad stores a position from
 * engine.getNearestBeatPos as that pad's cue, and pressing a stored pad asks the callback to play
 * from it. In delete mode, releasing a stored pad removes its cue. Positions live in cuePositions
 * keyed 0 to 8, where loadCues puts 0 at position 0, and they are mirrored to SharedPreferences
 * under cueKeyPrefix plus the index and to every waveform view. The clear button toggles delete
 * mode, and pad lights go to the controller through onCueStatus, with 2 for lit and 0 for dark.
 * Call setCueKeyPrefix before loadCues or any press, since every preference key starts with the
 * prefix.
 */
package com.lordavia.audiofitplus.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.visualizer.VJController;
import com.lordavia.blemidi.protocol.BleMidiDeviceManager;
import com.lordavia.common.Logger;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.widget.BaseWaveFormView;
import com.lordavia.commonapi.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cue效果面板
 */
public class CuePanel extends EffectPanel {
    /**
     * Every view here gets the same putCue and removeCue calls, so all of them show the same cue
     * marks.
     */
    private final List<BaseWaveFormView> waveViews;
    private final SharedPreferences prefs;
    private final CueCallback callback;
    private String cueKeyPrefix;
    /**
     * Playing state taken at the last press outside delete mode. It is shared by all pads, so a
     * release reads whatever the most recent press recorded.
     */
    private boolean wasPlaying;

    /**
     * Pads in order 1 to 8: list index i holds the pad for cue index i+1, which triggerCue,
     * releaseCue and loadCues rely on.
     */
    @NonNull
    private List<View> cueViews = new ArrayList<>();
    /**
     * This map and the two below are keyed by pad view and filled in the constructor for all eight
     * pads, so the get calls on a pad never return a missing entry.
     */
    @NonNull
    private Map<View, View> deleteButtons = new HashMap<>();
    @NonNull
    private Map<View, View> numberViews = new HashMap<>();
    @NonNull
    private Map<View, TextView> timeViews = new HashMap<>();

    private View clearButton;
    private View cueButton1;
    private View cueButton2;
    private View cueButton3;
    private View cueButton4;
    private View cueButton5;
    private View cueButton6;
    private View cueButton7;
    private View cueButton8;
    private VJController vjController;

    public interface CueCallback {
        boolean isCueAllowed(long trackId);
        boolean isPlaying(long trackId);
        void onCueStart(long trackId, boolean playNow, Double pos);
        void onCueRelease(long trackId, boolean resumePlay);
    }

    public CuePanel(@NonNull View panelView, long trackId, Engine activity, List<BaseWaveFormView> waveViews, CueCallback callback, VJController vjController) {
        super(panelView, activity, trackId);
        this.vjController = vjController;
        this.callback = callback;
        this.waveViews = waveViews;
        prefs = panelView.getContext().getSharedPreferences("PRE_CUE", Context.MODE_PRIVATE);
        clearButton = panelView.findViewById(R.id.btnClear);

        cueButton1 = panelView.findViewById(R.id.cue1);
        cueButton2 = panelView.findViewById(R.id.cue2);
        cueButton3 = panelView.findViewById(R.id.cue3);
        cueButton4 = panelView.findViewById(R.id.cue4);
        cueButton5 = panelView.findViewById(R.id.cue5);
        cueButton6 = panelView.findViewById(R.id.cue6);
        cueButton7 = panelView.findViewById(R.id.cue7);
        cueButton8 = panelView.findViewById(R.id.cue8);

        cueViews.add(cueButton1);
        cueViews.add(cueButton2);
        cueViews.add(cueButton3);
        cueViews.add(cueButton4);
        cueViews.add(cueButton5);
        cueViews.add(cueButton6);
        cueViews.add(cueButton7);
        cueViews.add(cueButton8);

        deleteButtons.put(cueButton1, panelView.findViewById(R.id.cueDel1));
        deleteButtons.put(cueButton2, panelView.findViewById(R.id.cueDel2));
        deleteButtons.put(cueButton3, panelView.findViewById(R.id.cueDel3));
        deleteButtons.put(cueButton4, panelView.findViewById(R.id.cueDel4));
        deleteButtons.put(cueButton5, panelView.findViewById(R.id.cueDel5));
        deleteButtons.put(cueButton6, panelView.findViewById(R.id.cueDel6));
        deleteButtons.put(cueButton7, panelView.findViewById(R.id.cueDel7));
        deleteButtons.put(cueButton8, panelView.findViewById(R.id.cueDel8));


        numberViews.put(cueButton1, panelView.findViewById(R.id.cueNum1));
        numberViews.put(cueButton2, panelView.findViewById(R.id.cueNum2));
        numberViews.put(cueButton3, panelView.findViewById(R.id.cueNum3));
        numberViews.put(cueButton4, panelView.findViewById(R.id.cueNum4));
        numberViews.put(cueButton5, panelView.findViewById(R.id.cueNum5));
        numberViews.put(cueButton6, panelView.findViewById(R.id.cueNum6));
        numberViews.put(cueButton7, panelView.findViewById(R.id.cueNum7));
        numberViews.put(cueButton8, panelView.findViewById(R.id.cueNum8));


        timeViews.put(cueButton1, (TextView) panelView.findViewById(R.id.cueTime1));
        timeViews.put(cueButton2, (TextView) panelView.findViewById(R.id.cueTime2));
        timeViews.put(cueButton3, (TextView) panelView.findViewById(R.id.cueTime3));
        timeViews.put(cueButton4, (TextView) panelView.findViewById(R.id.cueTime4));
        timeViews.put(cueButton5, (TextView) panelView.findViewById(R.id.cueTime5));
        timeViews.put(cueButton6, (TextView) panelView.findViewById(R.id.cueTime6));
        timeViews.put(cueButton7, (TextView) panelView.findViewById(R.id.cueTime7));
        timeViews.put(cueButton8, (TextView) panelView.findViewById(R.id.cueTime8));

        // One listener serves all pads and tells them apart by comparing the view with the
        // cueButton fields.
        for (View view : cueViews) {
            view.setOnTouchListener(touchListener);
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selected state, so each tap turns delete mode off when it is
                // on and on when it is off.
                setLoopEnabled(clearButton.isSelected());
            }
        });
        updateClearButton();

    }


    // 根据当前状态切换：当前已启用时关闭，否则开启
    public void setLoopEnabled(boolean currentlyEnabled) {
        // Leaving delete mode: every delete mark is hidden, every number shown again, and the time
        // is restored only on pads holding a cue.
        if (currentlyEnabled) {
            vjController.scheduleHide();
            clearButton.setSelected(false);
            for (View button : cueViews) {
                deleteButtons.get(button).setVisibility(View.GONE);
                if (button.isSelected()) {
                    timeViews.get(button).setVisibility(View.VISIBLE);
                }
                numberViews.get(button).setVisibility(View.VISIBLE);
            }
            // Cue index 0 is the controller's pad for this mode: lit (2) while it is on, dark (0)
            // otherwise.
            BleMidiDeviceManager.getInstance().onCueStatus(deckId, 0, 0);
        } else {
            vjController.cancelHide();

            clearButton.setSelected(true);

            // Entering delete mode changes only stored pads. Empty pads keep their number and get
            // no delete mark.
            for (View button : cueViews) {
                if (button.isSelected()) {
                    deleteButtons.get(button).setVisibility(View.VISIBLE);
                    timeViews.get(button).setVisibility(View.GONE);
                    numberViews.get(button).setVisibility(View.GONE);
                }
            }
            BleMidiDeviceManager.getInstance().onCueStatus(deckId, 0, 2);
        }
    }

    private void updateClearButton() {
        // deckId -1 takes the left-side background, and any other deck takes the right-side one.
        if (deckId == -1L) {
            clearButton.setBackgroundResource(R.drawable.loop_bpm_btn_left_selector);
        } else {
            clearButton.setBackgroundResource(R.drawable.loop_bpm_btn_right_selector);
        }
    }

    @NonNull
    private Map<Integer, Double> cuePositions = new HashMap<>();
    /**
     * Set on each ACTION_DOWN. It is true only when that press stored a new cue, so the matching
     * release skips onCueReleased and does not act on the new cue.
     */
    boolean pressHandled = false;
    @NonNull
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
            // Every event is consumed by returning true, so the pad keeps receiving the UP or
            // CANCEL that follows DOWN.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    vjController.scheduleHide();
                    pressHandled = onCuePressed(v);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!pressHandled) {
                        onCueReleased(v);
                    }
                    break;
                // A cancelled touch never deletes in delete mode, so only a completed release
                // removes a cue. Outside delete mode, a cancel ends a cue play just like an up.
                case MotionEvent.ACTION_CANCEL:
                    if (!pressHandled && !clearButton.isSelected()) {
                        onCueReleased(v);
                    }
                    break;
            }
            return true;
        }
    };
    /**
     * Time of the last accepted cue start for each pad. A missing entry reads as 0, so a pad's
     * first press always passes the 100 ms check.
     */
    @NonNull
    private Map<View, Long> lastTapTimes = new HashMap<>();


    private boolean onCuePressed(@NonNull View v) {
        // Returns true only when this press stored a new cue. A disallowed deck, delete mode, a
        // playback start and an ignored quick repeat all return false, so the release path still
        // runs.
        if (!callback.isCueAllowed(deckId)) {
            return false;
        }

        // 根据视图来确定Cue的索引
        int cueIndex = 0;
        // cueIndex从1开始，因为0是开始时入点
        if (v == cueButton1) cueIndex = 1;
        else if (v == cueButton2) cueIndex = 2;
        else if (v == cueButton3) cueIndex = 3;
        else if (v == cueButton4) cueIndex = 4;
        else if (v == cueButton5) cueIndex = 5;
        else if (v == cueButton6) cueIndex = 6;
        else if (v == cueButton7) cueIndex = 7;
        else if (v == cueButton8) cueIndex = 8;

        // 清除模式下按下不做处理
        if (!clearButton.isSelected()) {
            // 在开始时记录播放状态
            wasPlaying = callback.isPlaying(deckId);
            // 如果Cue点未设置，则设置Cue点
            if (!v.isSelected()) {
                // 设置当前位置为Cue点位置
                double pos = engine.getNearestBeatPos(deckId);
                Logger.debug("cue getDisplayPositionMs:" + pos);

                // 记录Cue点位置
                cuePositions.put(cueIndex, pos);
                // Preferences keep a whole long while cuePositions keeps the double. A position of
                // 1234.6 is saved as 1234 and comes back from loadCues as 1234.0.
                prefs.edit().putLong(cueKeyPrefix + cueIndex, (long) pos).apply();

                for (BaseWaveFormView waveView : waveViews) {
                    waveView.putCue(cueIndex, pos);
                }
                // 更新UI反馈
                v.setSelected(true);
                // 展示当前Cue点的时间戳
                timeViews.get(v).setVisibility(View.VISIBLE);
                timeViews.get(v).setText(TimeFormatter.formatMillisClock((long) pos));

                // Lights this pad's controller button once its cue is stored.
                BleMidiDeviceManager.getInstance().onCueStatus(deckId, cueIndex, 2);
                return true;
            } else {
                // The gap is measured from the last accepted press. With presses at 1000 and 1050
                // ms the gap is 50, so the second press is only logged. A press at 1150 ms gives
                // 150 and starts playback again.
                long lt = lastTapTimes.get(v) == null ? 0 : lastTapTimes.get(v);

                LogUtils.debug("System.currentTimeMillis() - lt 1:" + (System.currentTimeMillis() - lt));
                if ((System.currentTimeMillis() - lt) > 100) {
                    lastTapTimes.put(v, System.currentTimeMillis());
                    // 更新UI反馈
                    v.setPressed(true);
                    // 这里通知播放器开始从Cue点播放
                    callback.onCueStart(deckId, true, cuePositions.get(cueIndex));
                } else {
                    LogUtils.debug("System.currentTimeMillis() - lt:" + (System.currentTimeMillis() - lt));
                }

            }

        }
        return false;
    }
    private void onCueReleased(@NonNull View v) {
        if (!callback.isCueAllowed(deckId)) {
            return;
        }

        // 确定Cue索引
        int cueIndex = 0;
        // cueIndex从1开始，因为0是开始时入点
        if (v == cueButton1) cueIndex = 1;
        else if (v == cueButton2) cueIndex = 2;
        else if (v == cueButton3) cueIndex = 3;
        else if (v == cueButton4) cueIndex = 4;
        else if (v == cueButton5) cueIndex = 5;
        else if (v == cueButton6) cueIndex = 6;
        else if (v == cueButton7) cueIndex = 7;
        else if (v == cueButton8) cueIndex = 8;

        // A pad with no stored position ignores the release in either mode.
        if (cuePositions.get(cueIndex) == null) {
            return;
        }

        if (clearButton.isSelected()) {
            cuePositions.remove(cueIndex);
            // Removes the same key that onCuePressed wrote, so loadCues does not bring this cue
            // back.
            prefs.edit().remove(cueKeyPrefix + cueIndex).apply();

            for (BaseWaveFormView waveView : waveViews) {
                waveView.removeCue(cueIndex);
            }
            v.setSelected(false);
            v.setPressed(false);
            deleteButtons.get(v).setVisibility(View.GONE);
            timeViews.get(v).setVisibility(View.GONE);

            numberViews.get(v).setVisibility(View.VISIBLE);

            // Delete mode ends on its own once the map holds no positions besides the start cue.
            if (cuePositions.size() - (cuePositions.containsKey(0) ? 1 : 0) == 0) {
                // Example: with cues 0, 2 and 5 stored, deleting 5 gives 2 minus 1 = 1, so delete
                // mode stays on. Deleting 2 next gives 1 minus 1 = 0, so it ends.
                clearButton.setSelected(false);
                BleMidiDeviceManager.getInstance().onCueStatus(deckId, 0, 0);
            }
            // Darkens the deleted pad whether or not delete mode ended.
            BleMidiDeviceManager.getInstance().onCueStatus(deckId, cueIndex, 0);
        } else {

            // 更新UI反馈
            v.setPressed(false);

            // 按下前不在播放状态时才通知释放
            if (!wasPlaying) {
                // When the deck was playing at the press, no release call is made. Otherwise
                // onCueRelease gets resumePlay false.
                callback.onCueRelease(deckId, false);
            }
        }
    }

    @Override
    public void reset() {
        //重置Cue点
        cuePositions.clear();
        // Only the in-memory map, including index 0, and the pad views are reset. Preference keys
        // stay, so a later loadCues restores the stored cues.
        for (View view : cueViews) {
            view.setSelected(false);
            view.setPressed(false);
            timeViews.get(view).setVisibility(View.GONE);
            deleteButtons.get(view).setVisibility(View.GONE);
            numberViews.get(view).setVisibility(View.VISIBLE);
        }
    }



    /**
     * position is 1-based like cue indexes: 1 maps to cueViews index 0, which is cueButton1.
     * Values outside 1 to 8 throw IndexOutOfBoundsException. The result of onCuePressed is dropped
     * and pressHandled is not touched.
     */
    public void triggerCue(int position) {
        onCuePressed(cueViews.get(position - 1));
    }

    public void releaseCue(int position) {
        onCueReleased(cueViews.get(position - 1));
    }

    public Double getCuePosition(int i) {
        return cuePositions.get(i);
    }

    public String getCueKeyPrefix() {
        return cueKeyPrefix;
    }

    /**
     * Index 0 is always stored at position 0. Pads 1 to 8 read the prefix plus their number, and a
     * missing key returns the default -1 and leaves that pad as it was. No controller lights are
     * sent here.
     */
    public void loadCues() {
        cuePositions.put(0, 0d);
        for (BaseWaveFormView waveView : waveViews) {
            waveView.putCue(0, 0);
        }
        for (int i = 0; i <= 7; i++) {
            long time = prefs.getLong(cueKeyPrefix + (i + 1), -1);
            if (time != -1) {
                cuePositions.put(i + 1, (double) time);
                for (BaseWaveFormView waveView : waveViews) {
                    waveView.putCue(i + 1, time);
                }
                cueViews.get(i).setSelected(true);
                timeViews.get(cueViews.get(i)).setVisibility(View.VISIBLE);
                timeViews.get(cueViews.get(i)).setText(TimeFormatter.formatMillisClock(time));
            }

        }

    }

    /**
     * Updates only the map. Preferences, waveform views and pad views are left as they are.
     */
    public void setCuePosition(int position, double pos) {
        cuePositions.put(position, pos);
    }

    /**
     * Only sends pad lights to the controller. Pads 1 to 4 are lit when they hold a cue and pad 0
     * shows delete mode; pads 5 to 8 get no status here.
     */
    public void saveCueState() {
        // 更新Cue状态
        for (int i = 1; i <= 4; i++) {
            if (getCuePosition(i) != null) {
                BleMidiDeviceManager.getInstance().onCueStatus(deckId, i, 2);
            } else {
                BleMidiDeviceManager.getInstance().onCueStatus(deckId, i, 0);
            }
        }

        BleMidiDeviceManager.getInstance().onCueStatus(deckId, 0, clearButton.isSelected() ? 2 : 0);
    }

    public void setCueKeyPrefix(String keyPrefix) {
        this.cueKeyPrefix = keyPrefix;
    }
}
