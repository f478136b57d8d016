/*
 * Shows a picker of effects the user can buy with score points, and makes the purchase. Each
 * constructor calls initViews to wire the views and listeners, then fills the picker either from a
 * list passed in or through fetchScoreAndLoad, which may first load the score from the server.
 * setEffectList keeps effectNames, the score snapshot in integral and selectedEffect in step, and
 * updateExchangeButton reads all three to enable or disable the buy button. A successful purchase
 * is stored through UnlockManager, a MainActivity host and any microphone dialog are refreshed,
 * and the dialog closes.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.IntegralActivity;
import com.lordavia.audiofitplus.acts.MainActivity;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.utils.UnlockManager;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ScoreAll;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ExchangeFxDialog extends Dialog {
    /**
     * Names in picker order. Each position reported by the picker listener is looked up here, so
     * this list must be replaced together with the picker's data list.
     */
    private List<String> effectNames = new ArrayList<>();

    EasyPickerView picker;
    TextView exchangeButton;
    /**
     * Effect currently under the picker. It stays null until setEffectList runs, which the
     * exchange click checks.
     */
    ScoreRuleManager.EffectType selectedEffect;
    TextView integralText, getIntegralText;
    private Context context;
    /**
     * Score snapshot taken in setEffectList; it is not updated while the dialog stays open.
     */
    private int integral;
    /**
     * Effect name to preselect; it is used only if it appears in the loaded list.
     */
    private String initialEffect;


    /**
     * Uses a list the caller already has, so no network call is made. No microphone dialog is
     * passed, so a successful exchange refreshes only a MainActivity host.
     */
    public ExchangeFxDialog(Context context, ArrayList<String> unlockEffect, String fx, boolean isAE) {
        super(context, R.style.Sign_In_dialog);
        initViews(context, fx, isAE, null);
        setEffectList(unlockEffect);
    }

    private ArrayList<String> buildEffectNames(HashMap<String, Boolean> map) {
        Set<String> keys = map.keySet();
        ArrayList<String> set = new ArrayList<>();
        for (String key : keys) {
            if (key.equals("RULE_UNLOCK_EFFECT_FILTER") || key.equals("RULE_UNLOCK_EFFECT_FLANGER")) {

            }else if (Boolean.TRUE.equals(map.get(key))){
                String name = key.replace("RULE_UNLOCK_EFFECT_", "").toLowerCase();
                String start = name.substring(0, 1);
                name = name.replaceFirst(start,start.toUpperCase());
                set.add(name);
            }
        }
        return set;
    }

    /**
     * Picks where the effect list comes from. A logged-out user gets the locally known list at
     * once. A logged-in user with no cached score triggers fetchScoreAll, and the list loads only
     * when the reply has code 0, so an error or any other code leaves the picker empty. With a
     * cached score the list loads immediately.
     */
    private void fetchScoreAndLoad() {
        if (!NetManager.getAccountManager().isLoggedIn()) {
            setEffectList(ScoreRuleManager.getInstance().getUnlockedEffectNames());
            return;
        }
        if (ScoreRuleManager.getInstance().getScoreAll() == null) {
            ScoreRuleManager.getInstance().fetchScoreAll().subscribe(new Observer<ResponseResult<ScoreAll>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseResult<ScoreAll> scoreAllResponseResult) {
                    if (scoreAllResponseResult.getCode() == 0) {
                        setEffectList(ScoreRuleManager.getInstance().getUnlockedEffectNames());
                    }

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            setEffectList(ScoreRuleManager.getInstance().getUnlockedEffectNames());
        }
    }

    /**
     * Called from both constructors right after super, so setContentView runs before any
     * findViewById. isAE and mMicrophoneEffectDialog are captured by the exchange listener and
     * used only after a successful purchase.
     */
    private void initViews(final Context context, String fx, boolean isAE, final MicrophoneEffectDialog mMicrophoneEffectDialog) {
        this.context = context;
        setContentView(R.layout.exchange_fx_dialog);
        // The back key and outside taps do not close the dialog, so the close view and a
        // successful exchange are the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        exchangeButton = (TextView) findViewById(R.id.exchange);
        picker = (EasyPickerView) findViewById(R.id.picker);
        integralText = (TextView) findViewById(R.id.integral);
        getIntegralText = (TextView) findViewById(R.id.get_integral);
        initialEffect = fx;

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {//关闭该对话框

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        getIntegralText.setOnClickListener(new View.OnClickListener() {//跳转积分主页
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, IntegralActivity.class));
            }
        });

        picker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int position) {
                // Both callbacks map the picker position back through effectNames, and valueOf
                // needs each name to spell an EffectType constant exactly, case included. Updating
                // on every scroll step keeps the button label in line with the item passing the
                // center, not just the item it stops on.
                selectedEffect = ScoreRuleManager.EffectType.valueOf(effectNames.get(position));
                updateExchangeButton();
            }

            @Override
            public void onSettled(int position) {
                selectedEffect = ScoreRuleManager.EffectType.valueOf(effectNames.get(position));
                updateExchangeButton();
            }
        });

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedEffect is first set in setEffectList, so a tap before the list has
                // loaded does nothing. On code 0 the unlock is saved locally before the screens that
                // read it are refreshed. A non-zero code keeps the dialog open with no message,
                // and only an error shows the failure toast.
                if (selectedEffect == null) {
                    return;
                }
                // The enum's toString is sent as the effect id and is reused below as the local
                // unlock key.
                ScoreRuleManager.getInstance().exchangeEffect(selectedEffect.toString()).subscribe(new Observer<ResponseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseResult<String> stringResponseResult) {
                        if(stringResponseResult.getCode() == 0){
                            // Saved before the refreshes so that MainActivity and the microphone
                            // dialog read the new unlock when they reload.
                            UnlockManager.getInstance().saveUnlock(1,selectedEffect.toString());
                            if (context instanceof MainActivity) {
                                ((MainActivity)context).refreshScoreData(true,isAE);
                            }
                            if (mMicrophoneEffectDialog != null) {
                                mMicrophoneEffectDialog.reload(true);
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context ,context.getString(R.string.score_unlock_fail),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    /**
     * Loads the list itself through fetchScoreAndLoad, which may finish asynchronously after the
     * dialog is already showing.
     */
    public ExchangeFxDialog(Context context, String fx, boolean isAE, MicrophoneEffectDialog mMicrophoneEffectDialog) {
        super(context, R.style.Sign_In_dialog);
        initViews(context, fx, isAE, mMicrophoneEffectDialog);
        fetchScoreAndLoad();
    }

    /**
     * Replaces the whole list. The order matters: effectNames and integral must be set before
     * updateExchangeButton. selectedEffect defaults to the first entry before the search for
     * initialEffect, so the button always has an effect to describe.
     */
    private void setEffectList(ArrayList<String> effects) {
        effectNames.clear();
        effectNames.addAll(effects);
        // getScoreValue is read only here, so reloading the list is also what refreshes the score
        // shown.
        integral = ScoreRuleManager.getInstance().getScoreValue();
        picker.setDataList(effects);


        selectedEffect = ScoreRuleManager.EffectType.valueOf(effects.get(0));

        // Example: with effects [A, B, C] and initialEffect B, selectedEffect becomes B and the
        // picker scrolls to index 1. If initialEffect is not in the list, A stays selected and the
        // picker does not scroll.
        if (initialEffect != null){
            for (int i = 0;i < effects.size(); i++ ) {
                if (effects.get(i).equals(initialEffect)) {
                    selectedEffect = ScoreRuleManager.EffectType.valueOf(initialEffect);
                    picker.smoothScrollToIndex(i);
                    break;
                }
            }
        }

        updateExchangeButton();
        integralText.setText(integral + ""); //积分值
    }

    /**
     * Builds the rule key from the enum constant name in upper case, so a constant Reverb gives
     * RULE_UNLOCK_EFFECT_REVERB, and compares that rule's score with integral. When no rule exists
     * for the key, the button keeps whatever state it had before.
     */
    public void updateExchangeButton() { //更新按钮状态

        String effectRuleKey = "RULE_UNLOCK_EFFECT_" + selectedEffect.name().toUpperCase(Locale.ROOT);
        if(ScoreRuleManager.getInstance().findRule(effectRuleKey) == null){
            return;
        }
        // Example: an integral of 80 against a rule score of 100 disables the button and shows the
        // not-enough label; an integral of 120 enables it.
        if (integral < ScoreRuleManager.getInstance().findRule(effectRuleKey).getRule_score()) {
            exchangeButton.setEnabled(false); //设置按钮是否可以按下
            exchangeButton.setText(R.string.integral_not_enough_button);
            exchangeButton.setBackgroundResource(R.drawable.not_enough); //设置按钮背景
            if (context instanceof IntegralActivity) {
                getIntegralText.setVisibility(View.INVISIBLE); //在积分主页隐藏 获取积分
            } else {
                getIntegralText.setVisibility(View.VISIBLE);
            }
        } else {
            getIntegralText.setVisibility(View.INVISIBLE);
            exchangeButton.setEnabled(true);
            // The label takes its price from getEffectScore, while the enable check above uses the
            // rule's own score.
            exchangeButton.setText(context.getResources().getString(R.string.confirm_exchange_fx,
                    ScoreRuleManager.getInstance().getEffectScore(selectedEffect)));
            exchangeButton.setBackgroundResource(R.drawable.use_integral_bg);
        }
    }
}
