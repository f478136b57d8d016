/*
 * Lets the user spend score points on one of three ad-free periods of 3, 7 or 30 days. Each period
 * maps to a rule key whose score is shown as its cost. The selected key drives
 * refreshExchangeButton, which enables the button only when currentIntegral covers that cost. An
 * IntegralChangeReceiver registered in the constructor keeps the score and button current while
 * the dialog is open and is unregistered on dismiss. Confirming hands the key and day count to
 * ScoreRuleManager.claimVipReward and closes the dialog at once.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.IntegralActivity;
import com.lordavia.audiofitplus.receiver.IntegralChangeReceiver;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.act.BaseActivity;

public class ExchangeVipDialog extends Dialog {

    /**
     * Rule keys looked up through findRule to get each period's cost; selectedRule always holds
     * one of them.
     */
    private static final String RULE_THREE_DAY = "RULE_NO_AD_THREE_DAY";
    private static final String RULE_SEVEN_DAY = "RULE_NO_AD_SEVEN_DAY";
    private static final String RULE_THIRTY_DAY = "RULE_NO_AD_THIRTY_DAY";

    private static final int THREE_DAYS = 3, SEVEN_DAYS = 7, THIRTY_DAYS = 30;


    /**
     * Starts as RULE_THREE_DAY with the first row selected. Each row click sets this value and the
     * row selection together.
     */
    private String selectedRule;
    /**
     * Score compared against the selected rule's cost. It is set from getScore when the dialog is
     * built and again on every integral change broadcast.
     */
    private int currentIntegral = 0;
    TextView integralText, exchangeButton, getIntegralText;
    TextView firstCostText, secondCostText, thirdCostText;
    TextView firstItemText, secondItemText, thirdItemText;
    RelativeLayout selectFirst, selectSecond, selectThird;
    private Context context;

    public ExchangeVipDialog(final BaseActivity context) {
        super(context, R.style.Sign_In_dialog);
        this.context = context;
        setContentView(R.layout.exchange_vip_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        integralText = (TextView) findViewById(R.id.integral);
        getIntegralText = (TextView) findViewById(R.id.get_integral);
        selectFirst = (RelativeLayout) findViewById(R.id.select_first);
        selectSecond = (RelativeLayout) findViewById(R.id.select_second);
        selectThird = (RelativeLayout) findViewById(R.id.select_third);
        firstCostText = (TextView) findViewById(R.id.first_cost);
        secondCostText = (TextView) findViewById(R.id.second_cost);
        thirdCostText = (TextView) findViewById(R.id.third_cost);
        exchangeButton = (TextView) findViewById(R.id.exchange);
        firstItemText = (TextView) findViewById(R.id.first_item);
        secondItemText = (TextView) findViewById(R.id.second_item);
        thirdItemText = (TextView) findViewById(R.id.third_item);

        firstItemText.setText(THREE_DAYS + ""); //去广告天数
        secondItemText.setText(SEVEN_DAYS + "");
        thirdItemText.setText(THIRTY_DAYS + "");

        // 更新积分监听
        final IntegralChangeReceiver receiver = new IntegralChangeReceiver();
        // On each broadcast the score is read again, shown, and the button is re-evaluated. Points
        // earned elsewhere can therefore enable the button without reopening the dialog.
        receiver.setListener(new IntegralChangeReceiver.IntegralChangeListener() {
            @Override
            public void onIntegralChanged() {
                currentIntegral = ScoreRuleManager.getInstance().getScore();
                integralText.setText(currentIntegral + "");
                refreshExchangeButton();
            }
        });
        BroadcastHelper.registerIntegralReceiver(receiver);
        // Unregistering here pairs with the registration above. Cancelling is disabled, and every
        // close path in this class calls dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BroadcastHelper.unregisterReceiver(receiver);
            }
        });

        currentIntegral = ScoreRuleManager.getInstance().getScore();
        integralText.setText(currentIntegral + "");


        getIntegralText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, IntegralActivity.class));
            }
        });

        // The costs are read without a null check, so all three rule keys must already resolve
        // through findRule when the dialog is built.
        firstCostText.setText(this.context.getResources().getString(R.string.integral_cost, ScoreRuleManager.getInstance().findRule(RULE_THREE_DAY).getRule_score()));
        secondCostText.setText(this.context.getResources().getString(R.string.integral_cost, ScoreRuleManager.getInstance().findRule(RULE_SEVEN_DAY).getRule_score()));
        thirdCostText.setText(this.context.getResources().getString(R.string.integral_cost, ScoreRuleManager.getInstance().findRule(RULE_THIRTY_DAY).getRule_score()));

        // Set before the first refreshExchangeButton call, which reads it.
        selectedRule = RULE_THREE_DAY;
        refreshExchangeButton();

        selectFirst.setSelected(true);
        selectFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRule = RULE_THREE_DAY;
                refreshExchangeButton();

                selectFirst.setSelected(true);
                selectSecond.setSelected(false);
                selectThird.setSelected(false);
            }
        });


        selectSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRule = RULE_SEVEN_DAY;
                refreshExchangeButton();

                selectSecond.setSelected(true);
                selectFirst.setSelected(false);
                selectThird.setSelected(false);
            }
        });


        selectThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedRule = RULE_THIRTY_DAY;
                refreshExchangeButton();

                selectThird.setSelected(true);
                selectFirst.setSelected(false);
                selectSecond.setSelected(false);
            }
        });

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the selected key to its day count. Anything other than the three-day and
                // seven-day keys falls through to 30.
                int day = 3;
                if (RULE_THREE_DAY.equals(selectedRule)) {
                    day = 3;
                } else if (RULE_SEVEN_DAY.equals(selectedRule)) {
                    day = 7;
                } else {
                    day = 30;
                }
                // The dialog closes right after the request is handed off, without waiting for its
                // outcome. The button is enabled only when the score covered the cost at the last
                // refresh.
                ScoreRuleManager.getInstance().claimVipReward(selectedRule, day, ExchangeVipDialog.this.context);
                dismiss();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Only stores the value. Nothing is redrawn until refreshExchangeButton runs, and the next
     * integral broadcast replaces the value with getScore.
     */
    public void setCurrentIntegral(int current) {
        currentIntegral = current;
    }

    /**
     * Example: with 150 points and a seven-day cost of 200, the button is disabled with the
     * not-enough label, and outside IntegralActivity the get-points link appears. With 250 points
     * the button is enabled and the link is hidden.
     */
    public void refreshExchangeButton() {

        if (currentIntegral < ScoreRuleManager.getInstance().findRule(selectedRule).getRule_score()) {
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
            exchangeButton.setText(R.string.confirm_exchange);
            exchangeButton.setBackgroundResource(R.drawable.use_integral_bg);
        }
    }
}
