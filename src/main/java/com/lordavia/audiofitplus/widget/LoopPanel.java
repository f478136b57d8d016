/*
 * Controls looping for one deck in two ways: a 3×3 touch grid where holding a finger loops the
 * beat length under it and lifting exits, and a beat-length text whose tap toggles a held loop and
 * whose +/- buttons step the length. loopBeatIndex indexes Engine.LOOPBEATS, where negative values
 * stand for fractions shown as "1/n". Loop changes go through the LoopController, and text toggles
 * also report to BleMidiDeviceManager. The on/off switch forwards only user presses, so
 * setLoopSwitch can set it without feeding back.
 */
package com.lordavia.audiofitplus.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.visualizer.VJController;
import com.lordavia.blemidi.protocol.BleMidiDeviceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoopPanel extends EffectPanel {
	/**
	 * The cells are only iterated for selection state, so their order here does not matter.
	 */
	private final List<View> loopBpmViews = new ArrayList<>();
	private final SwitchCompat loopSwitch;
	private final TextView loopBpmText;
	private final View loopBpmAddButton;
	private final View loopBpmMinusButton;
	private final LoopController loopController;
	/**
	 * Index into Engine.LOOPBEATS, kept within 0..10 by the +/- buttons and set to 5..8 by
	 * setBeatDivision.
	 */
	private int loopBeatIndex = 5;
	private VJController vjController;

	public LoopPanel(View v, long id, Engine engine, LoopController loopController, VJController vjController) {
		super(v, engine, id);
		this.loopController = loopController;
		this.vjController = vjController;
		loopSwitch = v.findViewById(R.id.loopOnOffSwitch);
		View touchslipLayout = v.findViewById(R.id.layoutTouchSlip);
		loopBpmViews.add(v.findViewById(R.id.loopBpm16));
		loopBpmViews.add(v.findViewById(R.id.loopBpm4));
		loopBpmViews.add(v.findViewById(R.id.loopBpm1));
		loopBpmViews.add(v.findViewById(R.id.loopBpm1_4));
		loopBpmViews.add(v.findViewById(R.id.loopBpm8));
		loopBpmViews.add(v.findViewById(R.id.loopBpm2));
		loopBpmViews.add(v.findViewById(R.id.loopBpm1_2));
		loopBpmViews.add(v.findViewById(R.id.loopBpm1_8));
		loopBpmViews.add(v.findViewById(R.id.loopBpm1_16));

		loopBpmText = v.findViewById(R.id.loopBpm);
		loopBpmAddButton = v.findViewById(R.id.loopBpmAdd);
		loopBpmMinusButton = v.findViewById(R.id.loopBpmMinus);

		loopBpmAddButton.setOnClickListener(loopBpmClickListener);
		loopBpmMinusButton.setOnClickListener(loopBpmClickListener);
		loopBpmText.setOnClickListener(loopBpmClickListener);
		updateBeatText(loopBeatIndex, loopBpmText);
		touchslipLayout.setOnTouchListener(loopTouchListener);
		loopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(@NonNull CompoundButton buttonView, boolean isChecked) {
				// isPressed filters out programmatic changes, so setLoopSwitch's setChecked is not
				// echoed back to the controller.
				if (buttonView.isPressed())
					loopController.setLoopEnabled(deckId, isChecked);
			}
		});
	}

	/** 处理loop bpm的点击事件 增加 减少*/
	private View.OnClickListener loopBpmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			vjController.scheduleHide(); // loop之后可以自动隐藏了
			if(v == loopBpmText) {
				// Tapping the text flips its selected state, starting or stopping a loop at the
				// current length.
				toggleLoop(v, !v.isSelected(), loopBeatIndex);
			} else if(v == loopBpmAddButton) {
				// Increments first and clamps after; at index 10 a tap goes to 11, is pulled back
				// to 10 and returns without touching the text.
				loopBeatIndex++;
				if(loopBeatIndex > 10) {
					loopBeatIndex = 10;
					return;
				}
				updateBeatText(loopBeatIndex, loopBpmText);
			} else if(v == loopBpmMinusButton) {
				loopBeatIndex--;
				if(loopBeatIndex < 0) {
					loopBeatIndex = 0;
					return;
				}
				updateBeatText(loopBeatIndex, loopBpmText);
			}
		}
	};
	// 当触摸到了 就要开始计算和选择触摸到的是 哪一拍
	@NonNull
	private View.OnTouchListener loopTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
			// When no loop can start, every event is consumed and ignored, lifts included.
			if(!loopController.canStartLoop(deckId)) {
				return true;
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					vjController.cancelHide(); // 屏幕点击一直 取消自动隐藏
					selectBeatAt(v, event);
					break;
				// Lifting or cancelling exits the engine loop, resets the controller state and
				// clears the cell highlight.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					vjController.scheduleHide();// 松开后 可以自动隐藏
					engine.exitLoop(deckId, false);
					loopController.resetLoop(deckId);
					deselectAll(loopBpmViews);
					break;
				// Moves reselect the cell under the finger, so sliding across the grid switches
				// the beat length live.
				default:
					selectBeatAt(v, event);
			}
			return true;
		}
	};

	private void selectBeatAt(View v, MotionEvent event) {
		Object[] ret = findBeatViewAt(v, event);
		if (ret == null) return;
		View view = (View)ret[0];
		int beat = (Integer)ret[1];

		// Staying inside the already selected cell returns early, so moves within a cell do not
		// resend setLoopBeat.
		if (view.isSelected()) return;

		deselectAll(loopBpmViews);
		view.setSelected(true);
		loopController.setLoopBeat(deckId, beat, true);
	}

	/**
	 * Stops at the first selected cell, which is enough because the callers select one cell at a
	 * time.
	 */
	private void deselectAll(@NonNull List<View> views) {
		for (View view : views) {
			if (view.isSelected()) {
				view.setSelected(false);
				break;
			}
		}
	}

	/**
	 * Tapping the selected cell clears it and exits the loop; tapping another selects only that
	 * cell and loops its length from beatOfView.
	 */
	View.OnClickListener beatSelectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.isSelected()) {
				v.setSelected(false);
                engine.exitLoop(deckId, false);
				loopController.resetLoop(deckId);
				return;
			}

			for (View rb : loopBpmViews) {
				if (v.getId() == rb.getId()) {
					rb.setSelected(true);
					loopController.setLoopBeat(deckId, beatOfView(v), true);
					continue;
				}
				rb.setSelected(false);
			}
		}
	};

	/** 修改拍数 */
	private void updateBeatText(int beatIndex, @NonNull TextView tv) {
		// A negative entry is shown as a fraction: -4 becomes "1" + "/" + "4", that is "1/4";
		// positive entries show as plain numbers.
		int showBeat = Engine.LOOPBEATS[beatIndex]; // 要显示的拍数
		String beatStr = String.valueOf(showBeat); // 多少拍

		if(showBeat < 0) {
			beatStr = String.valueOf("1" + File.separator + -showBeat);
		}
		tv.setText(beatStr);
		// While the text is selected a loop is running, so the new length is sent to the
		// controller and MIDI at once.
		if (tv.isSelected()) {
			loopController.setLoopBeat(deckId, Engine.LOOPBEATS[beatIndex], true);
			BleMidiDeviceManager.getInstance().onLoopStatus(deckId, Engine.LOOPBEATS[beatIndex], true);
		}
	}

	/** 获得点击的拍数 */
	private int beatOfView(@NonNull View v) {
		// Ids that match no cell fall back to 1 beat.
		int beat = 1;
		if (v.getId() == R.id.loopBpm16) {
			beat = 16;
		} else if (v.getId() == R.id.loopBpm8) {
			beat = 8;
		} else if (v.getId() == R.id.loopBpm4) {
			beat = 4;
		} else if (v.getId() == R.id.loopBpm2) {
			beat = 2;
		} else if (v.getId() == R.id.loopBpm1) {
			beat = 1;
		} else if (v.getId() == R.id.loopBpm1_2) {
			beat = -2;
		} else if (v.getId() == R.id.loopBpm1_4) {
			beat = -4;
		} else if (v.getId() == R.id.loopBpm1_8) {
			beat = -8;
		} else if (v.getId() == R.id.loopBpm1_16) {
			beat = -16;
		}

		return beat;
	}

	@Nullable
	private Object[] findBeatViewAt(@NonNull View v, @NonNull MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		int w = v.getWidth();
		int h = v.getHeight();
		// Touches on or outside the edges return null. A coordinate exactly on a third boundary
		// falls to the later column or row; with w = 300, x = 100.0 picks the middle column.
		if (x <= 0 || x >= w || y <=0 || y >= h) return null;

		Object[] ret = new Object[2];

		// Rows run top to bottom as 16, 8, 4 / 2, 1, 1/2 / 1/4, 1/8, 1/16; the thirds use integer
		// division, so with h = 100 the row limits are 33 and 66.
		if (y > 0 && y < h/3) {
			if (x > 0 && x < w/3) {
				// The cells are looked up inside the touched layout itself, so they are its
				// descendants.
				ret[0] = v.findViewById(R.id.loopBpm16);
				ret[1] = 16;
			} else if (x >= w/3 && x < w*2/3) {
				ret[0] = v.findViewById(R.id.loopBpm8);
				ret[1] = 8;
			} else {
				ret[0] = v.findViewById(R.id.loopBpm4);
				ret[1] = 4;
			}
		} else if (y >= h/3 && y < h*2/3) {
			if (x > 0 && x < w/3) {
				ret[0] = v.findViewById(R.id.loopBpm2);
				ret[1] =  2;
			} else if (x >= w/3 && x < w*2/3) {
				ret[0] = v.findViewById(R.id.loopBpm1);
				ret[1] = 1;
			} else {
				ret[0] = v.findViewById(R.id.loopBpm1_2);
				ret[1] = -2;
			}
		} else {
			if (x > 0 && x < w/3) {
				ret[0] = v.findViewById(R.id.loopBpm1_4);
				ret[1] = -4;
			} else if (x >= w/3 && x < w*2/3) {
				ret[0] = v.findViewById(R.id.loopBpm1_8);
				ret[1] = -8;
			} else {
				ret[0] = v.findViewById(R.id.loopBpm1_16);
				ret[1] = -16;
			}
		}

		return ret;
	}

	/** 切换LOOP的开关 */
	private void toggleLoop(@NonNull View v, boolean selected, int beatIndex) {
		// When no loop can start, neither the text's state nor MIDI changes, so the tap has no
		// effect.
		if(!loopController.canStartLoop(deckId)) { // 不能启动循环时的判断
			return;
		}

		if (!selected) {
			v.setSelected(false);
			engine.exitLoop(deckId, false);
			loopController.resetLoop(deckId);
			// MIDI is told the loop is off for the same length that was running.
			BleMidiDeviceManager.getInstance().onLoopStatus(deckId, Engine.LOOPBEATS[beatIndex], false);
		} else {
			v.setSelected(true);
			loopController.setLoopBeat(deckId, Engine.LOOPBEATS[beatIndex], true);
			BleMidiDeviceManager.getInstance().onLoopStatus(deckId, Engine.LOOPBEATS[beatIndex], true);
		}
	}

	// 更新Midi音乐节奏输出
	public void applyLoopState() {
		// With no active loop, MIDI gets an off report for each of the lengths 1, 2, 4 and 8, the
		// ones setBeatDivision can pick.
		if(loopBpmText.isSelected()) {
			BleMidiDeviceManager.getInstance().onLoopStatus(deckId, Engine.LOOPBEATS[loopBeatIndex], true);
		} else {
			BleMidiDeviceManager.getInstance().onLoopStatus(deckId, 1, false);
			BleMidiDeviceManager.getInstance().onLoopStatus(deckId, 2, false);
			BleMidiDeviceManager.getInstance().onLoopStatus(deckId, 4, false);
			BleMidiDeviceManager.getInstance().onLoopStatus(deckId, 8, false);
		}
	}

	public void setLoopSwitch(boolean val) {
		loopSwitch.setChecked(val);
		// The text is deselected directly rather than through toggleLoop, so the engine,
		// controller and MIDI are not told.
		loopBpmText.setSelected(false);
	}

	/** 根据拍数设置拍数索引 */
	public void setBeatDivision(int beatDivision) {
		// Divisions other than 1, 2, 4 and 8 fall back to index 5, the same as 1.
		int index = 5;
		switch(beatDivision) {
			case 1:
				index = 5;
				break;
			case 2:
				index = 6;
				break;
			case 4:
				index = 7;
				break;
			case 8:
				index = 8;
				break;
			default:
				break;
		}

		int oldLoopBpm = Engine.LOOPBEATS[loopBeatIndex];
		boolean changed = false;
		// Example: index 5 and division 4 give index 7, so the text updates and a stopped loop
		// starts; sending the same division again toggles the loop instead, so a repeated division
		// works like an on/off button.
		if(loopBeatIndex != index) {
			changed = true;
		}

		loopBeatIndex = index;
		if(changed) { // 如果与之前的不同 直接更换bpm 顺便设置为选择状态 如果之前是false
			updateBeatText(loopBeatIndex, loopBpmText);
			if(!loopBpmText.isSelected()) {
				toggleLoop(loopBpmText, true, loopBeatIndex);
			}
		} else {
			toggleLoop(loopBpmText, !loopBpmText.isSelected(), loopBeatIndex);
		}
	}

	@Override
	public void reset(){
		// Only clears the highlights; the engine and controller are not told to exit a loop.
		loopBpmText.setSelected(false);
		for (View v : loopBpmViews) {
			v.setSelected(false);
		}
	}

	public boolean isLoopOn() {
		return loopSwitch.isChecked();
	}

	/**
	 * Callbacks into the owner for loop state per deck; every setLoopBeat call in this class
	 * passes true as flag.
	 */
	public interface LoopController {
		boolean canStartLoop(long deckId);
		void resetLoop(long deckId);
		void setLoopEnabled(long deckId, boolean enabed);
		void setLoopBeat(long deckId, int beat, boolean flag);
	}

}
