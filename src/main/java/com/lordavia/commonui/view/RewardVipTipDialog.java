/*
 * Shows a prompt with four buttons: watch a rewarded ad, open BeComeVipActivity (visible only when
 * logged in), log in (visible only when logged out) and next time. Watching first checks a per-day
 * count in PrefsHelper, then shows an AdProgressDialog while the "reward" strategy from AdManager
 * is attached to the given container. When a RewardAd loads it is shown, and once its video starts
 * this dialog closes, the count rises and OnRewardListener fires. The dialogCancelled flag links
 * the progress dialog's cancel listener to the load callback.
 */
package com.lordavia.commonui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonui.R;
import com.lordavia.commonui.dialog.AdProgressDialog;
import com.lordavia.commonui.vip.act.BeComeVipActivity;

import java.util.Calendar;

public class RewardVipTipDialog extends Dialog implements View.OnClickListener {
    private final OnRewardListener rewardListener;
    private final ViewGroup container;
    /**
     * Set by the progress dialog's cancel listener and read in onAdLoaded; reset to false at the
     * start of every showRewardAd so one cancelled attempt does not block the next.
     */
    private boolean dialogCancelled = false;
    private Activity activity;
    private OnNextTimeListener nextTimeListener;
    /**
     * Checked with >= against today's stored count: taps proceed while fewer than 10 starts are
     * recorded, and once the count reaches 10 a tap only shows the limit toast.
     */
    private long watchAdLimit = 10;//激励视频每天观看次数

    public RewardVipTipDialog(@NonNull Activity context, OnRewardListener listener, ViewGroup container) {
        super(context, R.style.unstoppable_dialog);
        this.rewardListener = listener;
        this.container = container;
        this.activity = context;
        initViews();
    }

    private boolean reachedDailyWatchLimit() {
        long used = PrefsHelper.getInstance().getLong("KEY_WATCHAD_COUNT_TODAY" + todayKey());
        return used >= watchAdLimit;
    }

    /**
     * Year plus day-of-year joined by an underscore; because the key changes with the calendar
     * day, each day reads a fresh counter instead of resetting the old one.
     */
    private String todayKey() {
        return Calendar.getInstance().get(Calendar.YEAR) + "_" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    private void initViews() {
        setContentView(R.layout.dialog_reward_vip_tip);
        View watchAd = findViewById(R.id.watchAd);
        watchAd.setOnClickListener(this);
        View becomeVip = findViewById(R.id.toVIP);
        becomeVip.setOnClickListener(this);
        View login = findViewById(R.id.login);
        login.setOnClickListener(this);
        findViewById(R.id.next_time).setOnClickListener(this);
        // Exactly one of the VIP and login buttons is visible, chosen once at construction;
        // logging in while the dialog is open does not switch them.
        if (CommonApi.getInstance().isLogin()) {
            becomeVip.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
        } else {
            becomeVip.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        }
    }

    private void showRewardAd() {
        if (reachedDailyWatchLimit()) {
            Toast.makeText(activity, R.string.limit_watch_ad, Toast.LENGTH_LONG).show();
            return;
        }
        dialogCancelled = false;
        AdProgressDialog dialog = new AdProgressDialog(activity);
        // Touching outside does not cancel, so the cancel listener, and with it dialogCancelled,
        // is reached only by an explicit cancel such as the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialogCancelled = true;
            }
        });
        dialog.show();
        AdStrategy strategy = AdManager.getInstance().getStrategy("reward");
        // With no strategy, or one marked not to show, the else branch just closes the progress
        // dialog without any toast.
        if (strategy != null && strategy.isShow()) {
            final StrategyAd strategyAd = AdStrategyFactory.create(strategy);
            strategyAd.setCallback(new StrategyAd.CallbackAdapter() {

                @Override
                public void onAdSelected(BaseAd ad) {
                    if (ad instanceof RewardAd) {
                        ((RewardAd) ad).setConfig(AdStrategyFactory.create(AdManager.getInstance().getStrategy("reward")));
                        ad.addListener(new RewardAd.RewardAdListener() {
                            // Load errors, reward failures and no-fill all end the same way: a
                            // load-failed toast and dismissal of the progress dialog.
                            public void onAdError(String error) {
                                Toast.makeText(activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }

                            public void onAdLoaded() {
                                dialog.dismiss();
                                if (!dialogCancelled) {// 如果用户主动取消了，不弹激励广告
                                    ((RewardAd) ad).show(activity);
                                }
                            }

                            @Override
                            public void onVideoStart() {
                                // The reward is granted when the video starts, not in
                                // onVideoComplete or onRewardVerified, which are empty; the tip
                                // dialog closes, the day's counter is stored plus one, then the
                                // listener runs.
                                RewardVipTipDialog.this.dismiss();
                                long used = PrefsHelper.getInstance().getLong("KEY_WATCHAD_COUNT_TODAY" + todayKey());
                                PrefsHelper.getInstance().putLong("KEY_WATCHAD_COUNT_TODAY" + todayKey(), used + 1);
                                rewardListener.onRewardGranted();

                            }

                            public void onVideoEnd() {
                            }

                            public void onAdClosed() {
                            }

                            public void onAdClicked2() {
                            }

                            public void onVideoComplete() {
                            }

                            public void onRewardFailed(String error) {
                                Toast.makeText(activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }

                            public void onRewardVerified() {

                            }
                        });
                    }
                }

                @Override
                public void onNoAd() {
                    super.onNoAd();
                    Toast.makeText(activity, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });
            strategyAd.attachContainer(container);
        } else {
            dialog.dismiss();
        }
    }

    public RewardVipTipDialog setNextTimeListener(OnNextTimeListener listener) {
        this.nextTimeListener = listener;
        return this;
    }

    public RewardVipTipDialog setTipText(String text) {
        TextView tipTextView = findViewById(R.id.tip_1);
        if (tipTextView != null && !TextUtils.isEmpty(text)) {
            tipTextView.setText(text);
        }
        return this;
    }

    /**
     * Takes a String, so String arguments pick this overload over Dialog.setTitle(CharSequence)
     * and write into the layout's title view, not the window title; empty text is ignored.
     */
    public RewardVipTipDialog setTitle(String text) {
        TextView tv = findViewById(R.id.title);
        if (tv != null && !TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        return this;
    }

    public interface OnRewardListener {
        void onRewardGranted();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Login and next-time dismiss this dialog, next-time before calling its optional listener;
        // the VIP branch starts BeComeVipActivity with the dialog left open, and watch-ad keeps it
        // open until a video starts.
        if (id == R.id.login) {
            CommonApi.getInstance().login(activity);
            dismiss();

        } else if (id == R.id.toVIP) {
            activity.startActivity(new Intent(activity, BeComeVipActivity.class));

        } else if (id == R.id.watchAd) {
            showRewardAd();

        } else if (id == R.id.next_time) {
            dismiss();
            if (nextTimeListener != null) {
                nextTimeListener.onNextTimeClicked();
            }
        }
    }

    public interface OnNextTimeListener {
        void onNextTimeClicked();
    }
}
