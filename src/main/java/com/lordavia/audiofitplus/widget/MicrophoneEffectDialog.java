/*
 * Shows a dialog where the user picks a microphone effect from a spinner and drives it by touching
 * a pad, passing each choice and touch position to the audio engine. refreshItems fills the
 * spinner entries and puts a lock image on paid effects unless the user is VIP or has unlocked
 * them. Picking a locked entry puts the spinner back and opens the unlock dialog instead. Picking
 * a free entry switches the effect off, relabels the pad and selects an engine mode; touches then
 * send x/y percentages, and release switches the effect off unless the lock toggle is selected.
 * The touched flag and the lock view's selected state together decide when onFxOff is sent.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentActivity;

import com.cpiz.android.bubbleview.BubbleLinearLayout;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.entiy.FuncLock;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager.EffectType;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ScoreAll;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MicrophoneEffectDialog extends Dialog implements View.OnClickListener {

    private SharedPreferences prefs;
    private OnCloseListener closeListener;
    /**
     * Receives every effect command; each call in this class passes the same id, -101.
     */
    private com.lordavia.audiofitplus.engine.Engine audioEngine;

    private SimpleAdapter spinnerAdapter;

    private TextView centerTopText;
    private TextView leftCenterText;
    private TextView rightCenterText;
    private TextView centerBottomText;
    private TextView topLeftText;
    private TextView rightTopText;
    private LinearLayout centerLayout;

    private EffectTouchView effectView;
    private Spinner typeSpinner;
    private View lockView;

    /**
     * True between the pad's touch-down and its release, so lock and reset handling can leave an
     * effect running while a finger is still down.
     */
    private boolean touched;

    /**
     * Last free spinner position that was applied; a locked pick restores the spinner to it.
     */
    private int lastSelection;
    /**
     * Position of the most recent locked entry the user tried to pick.
     */
    private int pendingSelection;

    /**
     * Mode ids for onFxSelect; the selection listener sends 2, 5 and 6 through these fields and 3
     * as a literal.
     */
    private final int fxModeZero = 0;
    private final int fxModeOne = 1;
    private final int fxModeTwo = 2;
    private final int fxModeFour = 4;
    private final int fxModeFive = 5;
    private final int fxModeSix = 6;

    private WindowManager.LayoutParams windowParams;
    PopupWindow tipPopup; // 新手引导提示
    private boolean tipVisible = false; // 提示是否正在显示

    /**
     * 麦克风模式关闭监听
     */
    public interface OnCloseListener {
        void onClose();
    }

    public MicrophoneEffectDialog(Context context, Engine engine, OnCloseListener l) {
        this(context, R.style.default_dialog, engine, l);
    }

    public MicrophoneEffectDialog(Context context, @StyleRes int themeResId, Engine engine, OnCloseListener l) {
        super(context, themeResId);
        this.audioEngine = engine;
        this.closeListener = l;
        this.setContentView(R.layout.dialog_microphone_effect);
        // Kept so showTip can dim the dialog and its dismiss listener can restore full opacity on
        // the same params object.
        windowParams = this.getWindow().getAttributes();
        prefs = getContext().getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);

        findViewById(R.id.close_microphone).setOnClickListener(this);

        topLeftText = (TextView) findViewById(R.id.top_left_text);
        leftCenterText = (TextView) findViewById(R.id.left_center_text);
        centerTopText = (TextView) findViewById(R.id.center_top_text);
        rightTopText = (TextView) findViewById(R.id.right_top_text);
        rightCenterText = (TextView) findViewById(R.id.right_center_text);
        centerBottomText = (TextView) findViewById(R.id.center_bottom_text);
        centerLayout = (LinearLayout) findViewById(R.id.fx_center);

        // Runs before spinnerAdapter exists, which is why refreshItems checks the adapter for
        // null; effectItems is already allocated because field initializers run before the
        // constructor body.
        refreshItems();

        effectView = (EffectTouchView) findViewById(R.id.fxValue);
        typeSpinner = (Spinner)findViewById(R.id.fxType);
        lockView = findViewById(R.id.fx_lock);

        effectView.setTouchViewImageResource(R.drawable.fx_left_value_point);
        effectView.setEffectValueListener(valueListener);

        // The adapter reads effectItems directly, so later refreshItems calls rebuild that same
        // list in place and then notify the adapter.
        spinnerAdapter = new SimpleAdapter(context, effectItems, R.layout.spinner_lock_item,
                new String[]{"image", "text"}, new int[]{R.id.lock_img, R.id.fx_text});

        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setSelection(0);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map item = (Map) spinnerAdapter.getItem(position);
                // Only locked entries carry a non-null image, so this branch catches paid effects
                // that are not unlocked. The spinner is reset before the unlock dialog opens,
                // which keeps the engine on the last free effect.
                if (item.get("image") != null) { //到这里的都属于付费功能
                    typeSpinner.setSelection(lastSelection);
                    pendingSelection = position;
                    UnlockManager.getInstance().showFxUnlockDialog((FragmentActivity) context,item.get("text").toString());
                    // Rebuilds the entries so the lock images match the state UnlockManager
                    // reports after the dialog is shown.
                    refreshItems();
                    return;
                }
                lastSelection = position;
                // The previous effect is switched off and the pad marker hidden before the new
                // mode is chosen, so no old effect keeps running under the new labels.
                audioEngine.onFxOff(-101);
                effectView.hideTouchView();
                // Positions follow the filtered EffectType order built in refreshItems, so
                // reordering that enum changes which effect each case configures.
                switch (position) {
                    case 0:
                        applyLabels(true, "MIN DEPTH", "MAX DEPTH", "MIN WET", "MAX WET", false, false);
                        audioEngine.onFxSelect(-101, fxModeTwo);
                        break;
                    case 1:
                        applyLabels(true,  "MIN", "MAX",null, null, true, false);
                        audioEngine.onFxSelect(-101, 3);
                        break;

                    case 2:
                        applyLabels(true, null, null, null, null, false, true);
                        audioEngine.onFxSelect(-101, fxModeFive);
                        break;

                    case 3:
                        applyLabels(true, null, null, "MIN MIX", "MAX MIX", false, false);
                        audioEngine.onFxSelect(-101, fxModeSix);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag defaults to true, so the bubble tip appears only on the very first lock
                // tap. commit writes it at once, before the tip is shown.
                boolean firstLockClick = prefs.getBoolean("fxFirst", true);
                if (firstLockClick) {
                    prefs.edit().putBoolean("fxFirst", false).commit();
                    showTip(R.string.fx_tips, lockView, BubbleStyle.ArrowDirection.Up, 6);
                }
                // Turning the lock off while no finger is on the pad switches the held effect off.
                // If a finger is down, the later release does this instead.
                if (lockView.isSelected()) {
                    if (!touched) {
                        audioEngine.onFxOff(-101);
                        effectView.hideTouchView();
                    }
                    lockView.setSelected(false);
                } else {
                    lockView.setSelected(true);
                }
            }
        });
    }

    List<Map<String, Object>> effectItems = new ArrayList<>();

    /**
     * Rebuilds the four spinner entries (Echo, Compressor, Limiter, Reverb) in EffectType order.
     * Each entry maps "image" to a lock drawable or null and "text" to the enum name.
     */
    private void refreshItems() {
        effectItems.clear();
        //买了会员  所有弹出都不要锁了
        if (NetManager.getInstance().isVip()) {
            for (EffectType item : EffectType.values()) {
                if (item == EffectType.Echo || item == EffectType.Compressor || item == EffectType.Limiter || item == EffectType.Reverb) {
                    Map<String, Object> mItem = new HashMap<String, Object>();
                    mItem.put("image", null);
                    mItem.put("text", item.name());
                    effectItems.add(mItem);
                }

            }
        } else {
            //非会员
            List<FuncLock> locks = UnlockManager.getInstance().getLocks(1);
            for (EffectType item : EffectType.values()) {
                if (item == EffectType.Echo || item == EffectType.Compressor || item == EffectType.Limiter || item == EffectType.Reverb) {
                    Map<String, Object> mItem = new HashMap<String, Object>();
                    String v = item.name().toUpperCase();
                    boolean isLock = !UnlockManager.getInstance().isLocked(locks, 1, item.name());
                    // Echo always stays selectable for non-VIP users, whatever the lock list says.
                    if (item == EffectType.Echo) {  // Echo 始终免费
                        isLock = true;
                    }

                    mItem.put("image", isLock ? null : R.drawable.fx_lock);
                    mItem.put("text", item.name());
                    effectItems.add(mItem);
                }

            }
        }
        if (spinnerAdapter!=null)
            spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Bridges pad touches to the engine: down marks touched and sends values, move keeps sending
     * values, and release clears touched and either keeps the effect (lock selected, returns true)
     * or switches it off (returns false).
     */
    private EffectTouchView.EffectValueListener valueListener = new EffectTouchView.EffectValueListener() {
        @Override
        public boolean onTouchReleased(EffectTouchView view) {
            touched = false;
            if (lockView.isSelected()) {
                return true;
            }
            audioEngine.onFxOff(-101);
            return false;
        }

        @Override
        public void onTouchDown(EffectTouchView view, int xPrecent, int yPrecent) {
            touched = true;
            audioEngine.onFxValue(-101, xPrecent, yPrecent);

        }

        @Override
        public void onTouchMove(EffectTouchView view, int xPrecent, int yPrecent) {
            audioEngine.onFxValue(-101, xPrecent, yPrecent);
        }
    };

    /**
     * Arguments map to views in this order: topLeft to centerTopText, topRight to
     * centerBottomText, leftCenter and rightCenter to the matching side texts. A null string hides
     * its view. leftRight and centerBottom only toggle visibility and set no text.
     */
    private void applyLabels(boolean all, String topLeft, String topRight, String leftCenter, String rightCenter, boolean leftRight, boolean centerBottom) {
        if (topLeft != null) {
            this.centerTopText.setText(topLeft);
            this.centerTopText.setVisibility(View.VISIBLE);
        } else {
            this.centerTopText.setVisibility(View.GONE);
        }

        if (topRight != null) {
            this.centerBottomText.setText(topRight);
            this.centerBottomText.setVisibility(View.VISIBLE);
        } else {
            this.centerBottomText.setVisibility(View.GONE);
        }

        if (leftCenter != null) {
            this.leftCenterText.setText(leftCenter);
            this.leftCenterText.setVisibility(View.VISIBLE);
        } else {
            this.leftCenterText.setVisibility(View.GONE);
        }

        if (rightCenter != null) {
            this.rightCenterText.setText(rightCenter);
            this.rightCenterText.setVisibility(View.VISIBLE);
        } else {
            this.rightCenterText.setVisibility(View.GONE);
        }

        if (leftRight) {
            this.topLeftText.setVisibility(View.VISIBLE);
            this.rightTopText.setVisibility(View.VISIBLE);
        } else {
            this.topLeftText.setVisibility(View.GONE);
            this.rightTopText.setVisibility(View.GONE);
        }

        if (centerBottom) {
            this.centerLayout.setVisibility(View.VISIBLE);
        } else {
            this.centerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a bubble tip pointing at target and dims the dialog to 0.6 alpha until the popup is
     * dismissed. tipVisible stops a second tip from stacking on the first.
     */
    private void showTip(int resId, View target, BubbleStyle.ArrowDirection arrowDirection, int show){
        if(tipVisible){
            return;
        }
        tipVisible = true;
        windowParams.alpha = 0.6f;
        this.getWindow().setAttributes(windowParams);
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.first_tips, null);
        // Measuring before showing gives w and h, which the placement math below needs to put the
        // popup above or beside the target.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        BubbleLinearLayout bubbleLayout = (BubbleLinearLayout) view.findViewById(R.id.bubbleLayout);
        bubbleLayout.setArrowTo(target);
        bubbleLayout.setArrowDirection(arrowDirection);
        TextView text = (TextView) view.findViewById(R.id.tips);
        text.setText(resId);

        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tipVisible is also cleared in the dismiss listener, which restores the dialog's
                // alpha as well.
                tipVisible = false;
                tipPopup.dismiss();
            }
        });

        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        tipPopup = new PopupWindow(view,
                WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
        tipPopup.setOutsideTouchable(false);
        tipPopup.setTouchable(true);
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tipVisible = false;
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        tipPopup.setFocusable(false);
        tipPopup.setBackgroundDrawable(new BitmapDrawable());

        int[] location = {0, 0};
        // location holds the target's screen x and y used by the placement codes.
        target.getLocationOnScreen(location);

        // show selects the placement. Code 6 drops the tip 10px below the target. For 4, 1, 5 and
        // 2 the tip sits above: with a target at y 400 and height 40, and a tip height of 80, y =
        // 400 - 80 - 20 - 10 = 290. Code 0 puts it 10px to the right, level with the target's top.
        if (show == 4) {
            tipPopup.showAtLocation(target, Gravity.NO_GRAVITY,
                    10, location[1] - h - target.getHeight() / 2 - 10);
        }else if (show == 6) {
            tipPopup.showAsDropDown(target, 0, 10);
        }else if (show == 0) {
            tipPopup.showAtLocation(target, Gravity.NO_GRAVITY,
                    location[0] + target.getWidth() + 10, location[1]);
        }else if (show == 1) {
            tipPopup.showAtLocation(target, Gravity.NO_GRAVITY,
                    location[0] + w, location[1] - h - target.getHeight() / 2 - 10);
        } else if (show == 5) {
            tipPopup.showAtLocation(target, Gravity.NO_GRAVITY,
                    location[0] + w, location[1] - h - target.getHeight() / 2 - 10);
        }else if (show == 2) {
            tipPopup.showAtLocation(target, Gravity.NO_GRAVITY,
                    location[0], location[1] - h - target.getHeight() / 2 - 10);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_microphone) {
            // The tip is dismissed first so it does not stay on screen after the dialog closes.
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            dismiss();
            if (this.closeListener != null) {
                this.closeListener.onClose();
            }
        }
    }

    /**
     * Returns the dialog to its starting state. If no finger is down, the effect is switched off
     * only when locked, because an unlocked effect was already switched off on release. Then the
     * lock is cleared and the spinner goes back to the first entry.
     */
    public void reset() {
        if (!touched) {
            if (lockView.isSelected()) {
                audioEngine.onFxOff(-101);
            }
            effectView.hideTouchView();
        }
        lockView.setSelected(false);
        // If the spinner was on another entry, this reaches the selection listener, which
        // reapplies the first effect's labels and mode.
        typeSpinner.setSelection(0);
    }

    /**
     * Refreshes lock images at once, then, for a logged-in user who is VIP or has no cached score
     * data, fetches score data and refreshes again when it arrives. Fetch errors are ignored, so
     * the first refresh stays in place.
     */
    public void reload(boolean isVip) {
        refreshItems();

        if (!NetManager.getInstance().isLoggedIn()) {
            return;
        }

        if (isVip || ScoreRuleManager.getInstance().getScoreAll() == null) {
            ScoreRuleManager.getInstance().fetchScoreAll().subscribe(new Observer<ResponseResult<ScoreAll>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseResult<ScoreAll> results) {
                    refreshItems();

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
        // Entries are rebuilt each time the dialog opens, so purchases or unlocks made while it
        // was hidden show up.
        refreshItems();
    }
}
