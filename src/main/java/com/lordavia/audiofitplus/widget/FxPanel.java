/*
 * Drives one deck's effect controls: a spinner picks the effect type, a touch pad sends X/Y values
 * to the engine while a finger is down, and a lock button keeps the effect running after the
 * finger lifts. Spinner rows come from ScoreRuleManager through reloadLockItems, and a row with an
 * "image" entry counts as locked, so picking it snaps back and opens an unlock dialog. Picking an
 * unlocked type turns the running effect off, tells the engine the new type and relabels the pad
 * edges. fxTouched and the lock button's selected state together decide whether reset, stopEffect
 * and unlocking may turn the effect off.
 */
package com.lordavia.audiofitplus.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cpiz.android.bubbleview.BubbleStyle;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.audiofitplus.visualizer.VJController;
import com.lordavia.common.act.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FxPanel extends EffectPanel {
    private final TextView topLeftText;
    private final TextView leftCenterText;
    private final TextView centerTopText;
    private final TextView rightTopText;
    private final TextView rightCenterText;
    private final TextView centerBottomText;
	private final Spinner fxTypeSpinner;
	private final View fxLockButton;
	/**
	 * Backing list of the adapter; reloadLockItems clears and refills this same object instead of
	 * replacing it, so the adapter built in the constructor keeps seeing the current rows.
	 */
	private List<Map<String, Object>> lockItems = new ArrayList<>();
	private final SimpleAdapter lockAdapter;
	/**
	 * Last unlocked position that was applied; the spinner is sent back here when a locked row is
	 * picked.
	 */
	private int currentFxType = 0;
	/**
	 * Position of the locked row last tapped; it is only written in this class.
	 */
	private int lockSelectedIndex = 0;
	/**
	 * True from onTouchDown until onTouchReleased; while true, reset, stopEffect and unlocking
	 * skip their off calls so the effect under the finger keeps running.
	 */
	private boolean fxTouched;
    private final EffectTouchView effectValueView;
    private VJController vjController;
	private final LinearLayout fxCenterLayout;

    public FxPanel(View v, long id, Engine engine, VJController vjController){
        super(v, engine, id);
        this.vjController = vjController;

        topLeftText = v.findViewById(R.id.top_left_text);
        leftCenterText = v.findViewById(R.id.left_center_text);
        centerTopText = v.findViewById(R.id.center_top_text);
        rightTopText = v.findViewById(R.id.right_top_text);
        rightCenterText = v.findViewById(R.id.right_center_text);
        centerBottomText = v.findViewById(R.id.center_bottom_text);
		fxCenterLayout = v.findViewById(R.id.fx_center);
        effectValueView = v.findViewById(R.id.fxValue);
		fxTypeSpinner = v.findViewById(R.id.fxType);
		fxLockButton = v.findViewById(R.id.fx_lock);

        // Deck id -1 gets the left-facing pad point, any other id the right-facing one.
        if(id == -1) {
            effectValueView.setTouchViewImageResource(R.drawable.fx_left_value_point);
        } else {
            effectValueView.setTouchViewImageResource(R.drawable.fx_right_value_point);
        }
        effectValueView.setEffectValueListener(effectValueListener);

        lockAdapter = new SimpleAdapter(v.getContext(), lockItems, R.layout.spinner_lock_item,
                new String[]{"image", "text"}, new int[]{R.id.lock_img, R.id.fx_text});
        fxTypeSpinner.setAdapter(lockAdapter);
        fxTypeSpinner.setSelection(0);
        fxTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id1) {
                BaseActivity act = getActivity();
                if(act == null) return;
                // Each row map carries the "image" and "text" keys that the adapter binds to the
                // lock icon and the label.
                Map<String, Object> item = (Map<String, Object>)lockAdapter.getItem(position);
                if (item.get("image") != null) { // 这里是点击了 需要解锁的
                    // Moving the selection back to the previous unlocked type leaves the engine on
                    // the effect it already had; the locked row is never applied.
                    fxTypeSpinner.setSelection(currentFxType);
                    lockSelectedIndex = position; // 记录下要选择哪一个加锁效果
                    UnlockManager.getInstance().showFxUnlockDialog(act, item.get("text").toString());
                } else {
                    // 正常打开的 就更新UI
                    currentFxType = position;
                    // The old effect is turned off and its point hidden before the new type is
                    // selected, so the engine never keeps running the previous type once the new
                    // one is set.
                    engine.onFxOff(id);
                    effectValueView.hideTouchView();
                    engine.onFxSelect(id, position);

                    // top and bottom go to the center-top and center-bottom texts, left and right
                    // to the side centers, and null hides that text; positions above 7 change
                    // nothing but the engine type.
                    switch(position) {
                        case 0:
                            updateLabels(true,
                                    "MIN DEPTH",
                                    "MAX DEPTH",
                                    "MIN WET",
                                    "MAX WET",
                                    false,
                                    false);
                            break;
                        // Type 1 hides all four edge labels and shows the center layout instead.
                        case 1:
                            updateLabels(true,
                                    null,
                                    null,
                                    null,
                                    null,
                                    false,
                                    true);
                            break;
                        case 2:
                            updateLabels(true,
                                    null,
                                    null,
                                    "MIN MIX",
                                    "MAX MIX",
                                    false,
                                    false);
                            break;
                        case 3:
                            updateLabels(true,
                                    "MIN",
                                    "MAX",
                                    "MIN dB",
                                    "MAX dB",
                                    false,
                                    false);
                            break;
                        case 4:
                            updateLabels(true,
                                    "MIN WET",
                                    "MAX WET",
                                    null,
                                    null,
                                    false,
                                    true);
                            break;
                        case 5:
                            updateLabels(true,
                                    "MIN",
                                    "MAX",
                                    "MIN",
                                    "MAX",
                                    false,
                                    false);
                            break;
                        case 6:
                            // Type 6 puts MAX above MIN, the reverse of the other types, with DRY
                            // and WET on the sides.
                            updateLabels(true,
                                    "MAX MIX",
                                    "MIN MIX",
                                    "DRY",
                                    "WET",
                                    false,
                                    false);
                            break;
                        case 7:
                            updateLabels(true,
                                    "MIN WET",
                                    "MAX WET",
                                    "MIN",
                                    "MAX",
                                    false,
                                    false);
                            break;
                        default:
                            break;
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

		// 效果锁定按钮 逻辑 如果是按住状态下的 就变成松开的
        fxLockButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// "fxFirst" defaults to true, so the tip bubble appears on the first tap only; the
				// flag is committed synchronously before the bubble is shown.
				if (getPreferences().getBoolean("fxFirst", true)) {
					getPreferences().edit().putBoolean("fxFirst", false).commit();
					if (getActivity() instanceof MainActivity) {
						((MainActivity) getActivity()).showTipBubble(R.string.fx_tips, fxLockButton, BubbleStyle.ArrowDirection.Up, 6);
					}
				}
                // Unlocking with no finger down turns the held effect off now; with a finger down,
                // onTouchReleased turns it off on lift because the lock is no longer selected.
                if(fxLockButton.isSelected()) {
                    if(!fxTouched) {
                        engine.onFxOff(id);
                        effectValueView.hideTouchView();
                    }
                    fxLockButton.setSelected(false);
                } else {
                    fxLockButton.setSelected(true);
                }
            }
        });
    }

    /**
     * Hidden labels use GONE rather than INVISIBLE, so they also give up their layout space.
     */
    private void updateLabels(boolean showTopLeft,
                              @Nullable String top, @Nullable String bottom,
                              @Nullable String left, @Nullable String right,
                              boolean showRightTop,
                              boolean showCenter) {
        if (top != null) {
            centerTopText.setText(top);
            centerTopText.setVisibility(View.VISIBLE);
        } else {
            centerTopText.setVisibility(View.GONE);
        }

        if (bottom != null) {
            centerBottomText.setText(bottom);
            centerBottomText.setVisibility(View.VISIBLE);
        } else {
            centerBottomText.setVisibility(View.GONE);
        }

        if (left != null) {
            leftCenterText.setText(left);
            leftCenterText.setVisibility(View.VISIBLE);
        } else {
            leftCenterText.setVisibility(View.GONE);
        }

        if (right != null) {
            rightCenterText.setText(right);
            rightCenterText.setVisibility(View.VISIBLE);
        } else {
            rightCenterText.setVisibility(View.GONE);
        }

        // the top corner texts follow showRightTop; showTopLeft is not used
        if (showRightTop) {
            topLeftText.setVisibility(View.VISIBLE);
            rightTopText.setVisibility(View.VISIBLE);
        } else {
            topLeftText.setVisibility(View.GONE);
            rightTopText.setVisibility(View.GONE);
        }

        if (showCenter) {
            fxCenterLayout.setVisibility(View.VISIBLE);
        } else {
            fxCenterLayout.setVisibility(View.GONE);
        }
    }

	@Override
    public void reset(){
        // With no finger on the pad the effect is turned off and the point hidden here; with a
        // finger down, onTouchReleased turns it off since the lock is cleared below.
        if(!fxTouched) {
            engine.onFxOff(deckId);
            effectValueView.hideTouchView();
        }
        fxLockButton.setSelected(false);
        // Returns the spinner to the first type; the selection listener then applies it like any
        // user pick.
        fxTypeSpinner.setSelection(0);
    }

    @Override
    public void onRelease() {
        // After the base release, the main activity recounts its scores.
        super.onRelease();
        ((MainActivity)(getActivity())).refreshScores();
    }

    @NonNull
    EffectTouchView.EffectValueListener effectValueListener = new EffectTouchView.EffectValueListener() {
        @Override
        public boolean onTouchReleased(EffectTouchView valueView) {
            // The visualizer's hide is cancelled on touch down and scheduled again here, so it
            // stays up only while a finger is on the pad.
            vjController.scheduleHide();
            fxTouched = false;
            // With the lock on, the effect is left running and true is returned; otherwise the
            // effect is turned off and false is returned.
            if(fxLockButton.isSelected()) {
                return true;
            }
            engine.onFxOff(deckId);
            return false;
        }

        @Override
        public void onTouchDown(EffectTouchView localValueView, int x, int y) {
            vjController.cancelHide();
            fxTouched = true;
            // The pad coordinates are passed to the engine unchanged, here and on every move.
            engine.onFxValue(deckId, x,y);
        }

        @Override
        public void onTouchMove(EffectTouchView localValueView, int x, int y) {
            engine.onFxValue(deckId, x, y);
        }
    };


    /**
     * Releases an effect held only by the lock, unlike reset it leaves the lock button and the
     * spinner as they are; nothing happens when unlocked or while a finger is down.
     */
    public void stopEffect() {
        if(fxLockButton.isSelected()) {
            if(!fxTouched) {
                engine.onFxOff(deckId);
                effectValueView.hideTouchView();
            }
        }
    }

    /** 重新加载数据 */
    public void reloadLockItems() {
        lockItems.clear();
        lockItems.addAll(ScoreRuleManager.getInstance().getEffectItems());
        if(lockAdapter!=null) lockAdapter.notifyDataSetChanged();
    }

	/**
	 * Goes through the same selection listener, so passing a locked position opens the unlock
	 * dialog instead of switching.
	 */
	public void selectType(int type) {
		fxTypeSpinner.setSelection(type);
	}
}
