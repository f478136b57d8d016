/*
 * Shows a signed-in user's points screen: the point balance, three daily tasks (sign in, share,
 * watch a reward ad) with their progress, the ad-free expiry, exchanges for VIP and effects, and
 * the user's profile header. onCreate binds the views, draws from whatever is already cached, then
 * starts the user and score loads. Each response redraws the screen through updateIntegralUi and
 * refreshUserInfo, which read the cached data in ScoreRuleManager and UserManager rather than the
 * response objects. One receiver reloads the score on score broadcasts and redraws or closes the
 * page on account changes. The reward-ad flow chains a loading dialog, the ad callbacks, a server
 * call that credits the points and a result dialog.
 */
package com.lordavia.audiofitplus.acts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.ad.StrategyAd;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.UserManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.widget.ExchangeFxDialog;
import com.lordavia.audiofitplus.widget.ExchangeVipDialog;
import com.lordavia.audiofitplus.widget.SignInDialog;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.MyApp;
import com.lordavia.common.PayHelper;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SplashActivity;
import com.lordavia.common.widget.AdProgressDialog;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ScoreAll;
import com.lordavia.commonapi.entiy.ScoreRule;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.account.act.LoginActivity;
import com.lordavia.commonui.account.act.UserInfoActivity;
import com.lordavia.commonui.DiscountManager;
import com.lordavia.commonui.util.UserHeadUtils;
import com.lordavia.commonui.vip.act.BeComeVipActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import config.RemoteConfig;

/**
 * Implements View.OnClickListener so that every clickable view wired in initViews goes to the one
 * onClick dispatcher, which branches on the view id.
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    public static final int MAX_DISPLAY_COUNT = 5;
    public static final int DEFAULT_DISPLAY_COUNT = 3;
    public static final int MIN_DISPLAY_COUNT = 1;

    /**
     * View fields are assigned in initViews; every method that draws the screen uses them, so none
     * of those methods may run before initViews.
     */
    private TextView integralText, deadlineText;
    private TextView signInDegreeText, shareDegreeText, watchAdDegreeText, deadlineLabel, surplusText;
    private TextView signInIntegralText, shareIntegralText, watchAdIntegralText;
    private TextView goSignInText, goShareText, goWatchAdText;
    private ConstraintLayout signInLayout, goShareLayout, watchAdLayout;
    private TextView becomeVipText;
    private TextView getVipText, getFxText;
    /**
     * Set when the user cancels the ad loading dialog. onAdLoaded checks it so that an ad which
     * finishes loading after a cancel is not shown. showRewardAd resets it at the start of each
     * attempt.
     */
    private boolean adCancelled = false;
    /**
     * Holds the last successful score response from loadScore; the drawing in updateIntegralUi
     * reads ScoreRuleManager's cached record instead.
     */
    private ScoreAll scoreData;
    /**
     * Created on the first reward-ad request and reused afterwards, so its cancel listener is
     * installed only once.
     */
    private AdProgressDialog progressDialog;
    /**
     * The layout root, handed to the reward-ad strategy as its container.
     */
    private View rootView;

    /**
     * Does nothing for a logged-out user. Otherwise it asks the token provider to refresh the user
     * from the server and, on a zero result code, redraws through refreshUserInfo. Errors are only
     * logged, so the screen keeps whatever it showed before.
     */
    private void loadUser() {
        //有登陆
        if (UserManager.getInstance().isLogin()) {
            CommonApi.getTokenProvider().refreshUser().subscribe(new Observer<ResponseResult<User2>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    LogUtils.debug("UserActivity getUser onSubscribe.");
                }

                @Override
                public void onNext(ResponseResult<User2> result) {
                    // A code of 0 counts as success; any other code leaves the screen unchanged.
                    if (result.getCode() == 0) {
                        refreshUserInfo();
                    }
                }

                @Override
                public void onComplete() {
                    LogUtils.debug("UserActivity getUser onComplete.");
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.error("UserActivity getUser onError.", e);
                }
            });
        }
    }

    /**
     * Fetches the full score record for a logged-in user. On code 0 it keeps the record in
     * scoreData and redraws the task section, unless the activity is finishing. A network error
     * shows a toast, and a non-zero code is ignored. For a logged-out user nothing happens, so the
     * task buttons stay as onCreate disabled them.
     */
    private void loadScore() {
        if (UserManager.getInstance().isLogin()) {
            ScoreRuleManager.getInstance().fetchScoreAll().subscribe(new Observer<ResponseResult<ScoreAll>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResponseResult<ScoreAll> result) {
                    if (result.getCode() == 0) {
                        scoreData = result.getData();
                        // The response can arrive after the user has left the page; skipping the
                        // redraw then avoids updating the views of a closing activity.
                        if (!isFinishing()) {
                            updateIntegralUi();
                        }
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    android.widget.Toast.makeText(IntegralActivity.this, com.lordavia.commonui.R.string.request_network_error, android.widget.Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Binds every view, wires clicks to this activity, decides whether the watch-ad task is
     * offered, and registers the broadcast receiver. It must run after setContentView and before
     * refreshUserInfo or updateIntegralUi, which use the fields it assigns.
     */
    private void initViews() {
        rootView = findViewById(R.id.act_integral);
        findViewById(R.id.ivSetting).setOnClickListener(this);
        findViewById(R.id.ic_vip).setOnClickListener(this);
        findViewById(R.id.user_img).setOnClickListener(this);
        findViewById(R.id.user_name).setOnClickListener(this);
        findViewById(R.id.user_info).setOnClickListener(this);
        findViewById(R.id.ic_vip).setOnClickListener(this);
        View scoreHistoryView = findViewById(R.id.score_history);
        scoreHistoryView.setOnClickListener(this);
        
        // Hide score history button if user is not logged in
        if (UserManager.getInstance().isLogin()) {
            scoreHistoryView.setVisibility(View.VISIBLE);
        } else {
            scoreHistoryView.setVisibility(View.GONE);
        }
        
        ImageButton quitBtn = (ImageButton) findViewById(R.id.quit);
        integralText = (TextView) findViewById(R.id.integral);
        deadlineText = (TextView) findViewById(R.id.deadline);
        signInDegreeText = (TextView) findViewById(R.id.sign_in_degree);
        shareDegreeText = (TextView) findViewById(R.id.share_degree);
        watchAdDegreeText = (TextView) findViewById(R.id.watch_ad_degree);
        deadlineLabel = (TextView) findViewById(R.id.deadline_text);
        surplusText = (TextView) findViewById(R.id.surplus);
        signInLayout = (ConstraintLayout) findViewById(R.id.constraint_sign_in);
        goShareLayout = (ConstraintLayout) findViewById(R.id.constraint_go_share);
        watchAdLayout = (ConstraintLayout) findViewById(R.id.constraint_watch_ad);
        goSignInText = (TextView) findViewById(R.id.go_sign_in);
        goShareText = (TextView) findViewById(R.id.go_share);
        goWatchAdText = (TextView) findViewById(R.id.go_watch_ad);
        signInLayout.setOnClickListener(this);
        goShareLayout.setOnClickListener(this);
        watchAdLayout.setOnClickListener(this);
        signInIntegralText = (TextView) findViewById(R.id.sign_in_integral);
        shareIntegralText = (TextView) findViewById(R.id.share_integral);
        watchAdIntegralText = (TextView) findViewById(R.id.watch_ad_integral);

        // Tolerates a layout without a quit button; when the button exists, a tap simply finishes
        // the activity.
        if (quitBtn != null) {
            quitBtn.setOnClickListener(v -> onQuitClick(v));
        }
        getVipText = (TextView) findViewById(R.id.get_vip);
        becomeVipText = (TextView) findViewById(R.id.become_vip);
        becomeVipText.setOnClickListener(this);
        goSignInText.setOnClickListener(this);
        goShareText.setOnClickListener(this);
        getVipText.setOnClickListener(this);
        getFxText = (TextView) findViewById(R.id.get_fx);
        getFxText.setOnClickListener(this);

        // The watch-ad task depends on the remote "reward" ad strategy: a missing strategy, or one
        // marked not to show, counts as hidden.
        AdStrategy strategy = AdManager.getInstance().getStrategy("reward");
        boolean hide = strategy == null || !strategy.isShow();

        // When the strategy is hidden or the build is for any of the listed distribution channels,
        // the task reads coming soon in the done colors. Its button and row are disabled and its
        // progress text is removed. Only in the else branch does the button itself get the click
        // listener.
        if (hide || MyApp.isHuaweiChannel() || MyApp.isGoogleChannel() || MyApp.isSamsungChannel() || MyApp.isOppoChannel() || MyApp.isVivoChannel()|| MyApp.isXiaomiChannel()) {
            goWatchAdText.setText(R.string.comming_soon);
            goWatchAdText.setTextColor(getResources().getColor(R.color.integral_done_text));
            goWatchAdText.setBackgroundResource(R.drawable.task_done);
            goWatchAdText.setEnabled(false);
            watchAdLayout.setEnabled(false);
            watchAdDegreeText.setVisibility(View.GONE);
        }else{
            goWatchAdText.setOnClickListener(this);
        }
        // This second channel list differs from the one above. The VIP exchange block is hidden
        // only when the reward strategy is showing and the channel is in this list.
        if(!hide && (MyApp.isHuaweiChannel() || MyApp.isOppoChannel() || MyApp.isVivoChannel() || MyApp.isSamsungChannel()|| MyApp.isXiaomiChannel()|| MyApp.isHonorChannel())){
            findViewById(R.id.get_vip_RL).setVisibility(View.GONE);
        }

        // The same receiver handles score actions from BroadcastHelper and user actions from
        // CurrentUserBroadcast.
        BroadcastHelper.registerIntegralReceiver(integralReceiver);
        CurrentUserBroadcast.register(integralReceiver);
    }

    /**
     * Refreshes the score when it changes; on account changes refreshes the user info,
     * or closes the page when the user is logged out.
     **/
    @NonNull
    BroadcastReceiver integralReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if (intent.getAction().equals(BroadcastHelper.ACTION_INTEGRAL)) {
                // refreshScore reloads only while logged in, so a score broadcast arriving after
                // logout changes nothing.
                refreshScore();
            } else if (intent.getAction().equals(CurrentUserBroadcast.CURRENT_USER_CHANGE_ACTION)) {
                if (UserManager.getInstance().isLogin()) {
                    refreshUserInfo();
                } else {
                    finish();
                }
            }
        }
    };

    private void onQuitClick(View view) {
        finish();
    }

    /**
     * Fades the become-VIP link in from 10% to full opacity over one second. onCreate calls it
     * after refreshUserInfo has set the link's visibility, so a hidden link is not animated.
     */
    private void startFadeAnimation() {
        // Check the visibility
        if (becomeVipText.getVisibility() == View.VISIBLE) {
            // Start the fade animation
            Animation aniFaded = new AlphaAnimation(0.1f, 1.0f);
            aniFaded.setDuration(1000);
            becomeVipText.startAnimation(aniFaded);
        }
    }


    /**
     * Redraws the whole task section from ScoreRuleManager's cached score record and returns early
     * while that record is null, for example before the first fetch finishes. Each task compares
     * its used count with its daily allowance. At or above the allowance, the button reads
     * complete and is disabled. Below it, the button and row are enabled and the used count is
     * highlighted. For example, used 1 of 3 shows a highlighted 1 against 3, while used 3 of 3
     * disables sign-in.
     */
    private void updateIntegralUi() {
        ScoreAll scoreAll = ScoreRuleManager.getInstance().getScoreAll();
        if (scoreAll == null) {
            return;
        }
        // Appending an empty string makes the argument a String, so setText never takes the number
        // as a resource id.
        integralText.setText(scoreAll.getScore() + "");

        //签到
        if (scoreAll.getSign_in().getUsed() >= scoreAll.getSign_in().getNum()) {
            goSignInText.setText(R.string.complete);
            goSignInText.setBackgroundResource(R.drawable.task_done);
            goSignInText.setEnabled(false);
            signInLayout.setEnabled(false);
            // The completed text passes num as both the done and the total value, so a count such
            // as used 4 of num 3 still reads 3 of 3. Plain text is enough here because nothing is
            // highlighted.
            signInDegreeText.setText(getResources().getString(R.string.task_degree, scoreAll.getSign_in().getNum() + "", scoreAll.getSign_in().getNum()));
        } else {
            goSignInText.setText(getString(R.string.sign_in));
            goSignInText.setEnabled(true);
            signInLayout.setEnabled(true);
            // The used count is wrapped in colored font markup and parsed with Html.fromHtml, so
            // only that number stands out.
            signInDegreeText.setText(Html.fromHtml(getResources().getString(R.string.task_degree, "<font color=\"#01CDD6\">" + scoreAll.getSign_in().getUsed() + "</font>", scoreAll.getSign_in().getNum())));
        }

        //分享
        if (scoreAll.getSharing().getUsed() >= scoreAll.getSharing().getNum()) {
            // Unlike sign-in, the completed share button also gets the done text color; the
            // incomplete branch leaves the button's text as it is.
            goShareText.setTextColor(getResources().getColor(R.color.integral_done_text));
            goShareText.setText(R.string.complete);
            goShareText.setEnabled(false);
            goShareLayout.setEnabled(false);
            goShareText.setBackgroundResource(R.drawable.task_done);
            shareDegreeText.setText(getResources().getString(R.string.task_degree, scoreAll.getSharing().getNum() + "", scoreAll.getSharing().getNum()));
        } else {
            goShareText.setEnabled(true);
            goShareLayout.setEnabled(true);
            shareDegreeText.setText(Html.fromHtml(getResources().getString(R.string.task_degree, "<font color=\"#01CDD6\">" + scoreAll.getSharing().getUsed() + "</font>", scoreAll.getSharing().getNum())));
        }

        //广告
        AdStrategy strategy = AdManager.getInstance().getStrategy("reward");
        boolean hide = strategy == null || !strategy.isShow();
        if (!hide && !MyApp.isHuaweiChannel() && !MyApp.isSamsungChannel() && !MyApp.isOppoChannel() && !MyApp.isVivoChannel() && !MyApp.isXiaomiChannel()) {
            goWatchAdText.setEnabled(true);
            watchAdLayout.setEnabled(true);
            watchAdDegreeText.setText(Html.fromHtml(getResources().getString(R.string.task_degree, "<font color=\"#01CDD6\">" + scoreAll.getIncentive_ad().getUsed() + "</font>", scoreAll.getIncentive_ad().getNum())));
        }


        // 去广告到期时间

        String expiresIn;
        // A missing no-ad record counts as an empty expiry, which hides the expiry row below.
        if (scoreAll.getNo_ad() != null) {
            expiresIn = scoreAll.getNo_ad().getExpires_in();
        } else {
            expiresIn = "";
        }
        if (scoreAll.getNo_ad() != null && scoreAll.getNo_ad().getNo_ad() && !TextUtils.isEmpty(expiresIn)) {
            // Only the first ten characters of the expiry string are shown. The row appears only
            // when the record exists, its no-ad flag is true and the expiry is non-empty.
            deadlineText.setText(expiresIn.substring(0, 10));
            deadlineLabel.setVisibility(View.VISIBLE);
            deadlineText.setVisibility(View.VISIBLE);
        } else {
            deadlineLabel.setVisibility(View.GONE);
            deadlineText.setVisibility(View.GONE);

        }
        // Once a score record exists, the VIP exchange button is always enabled, which undoes the
        // disable at the end of onCreate.
        getVipText.setEnabled(true);

        //可兑换的效果
        int effectCount = ScoreRuleManager.getInstance().getUnlockedEffectNames().size();
        if (effectCount > 0 && !UserManager.getInstance().hasAllEffects()) {
            getFxText.setEnabled(true);
            surplusText.setText(Html.fromHtml(getResources().getString(R.string.fx_surplus, "<font color=\"#FFFD37\">" + effectCount + "</font>")));
        } else {
            getFxText.setEnabled(false);
            getFxText.setText(R.string.exchange_finish);
            getFxText.setTextColor(getResources().getColor(R.color.integral_done_text));
            getFxText.setBackgroundResource(R.drawable.task_done);
            surplusText.setText(R.string.fx_surplus_zero);
        }

        //积分规则(获取积分对应数量)
        ScoreRule signScoreRule = ScoreRuleManager.getInstance().findRule("RULE_SIGN_IN");
        int signInScore = signScoreRule != null ? signScoreRule.getRule_score() : 10;
        signInIntegralText.setText(getResources().getString(R.string.add_integral, signInScore));
        ScoreRule shareScoreRule = ScoreRuleManager.getInstance().findRule("RULE_SHARING");
        int shareScore = shareScoreRule != null ? shareScoreRule.getRule_score() : 50;
        shareIntegralText.setText(getResources().getString(R.string.add_integral, shareScore));
        ScoreRule watchAdRule = ScoreRuleManager.getInstance().findRule("RULE_INCENTIVE_AD");
        int watchAdScore = watchAdRule != null ? watchAdRule.getRule_score() : 50;
        watchAdIntegralText.setText(getResources().getString(R.string.add_integral, watchAdScore));
    }

    /**
     * 展示奖励广告
     */
    private void showRewardAd() {
        // The dialog cannot be dismissed by touching outside it. A back-press cancel sets
        // adCancelled so that an ad which loads late is dropped.
        if (progressDialog == null) {
            progressDialog = new AdProgressDialog(this);
            progressDialog.setHideLineOnShow(false);
            progressDialog.setMessage(R.string.ad_loadding);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    adCancelled = true;
                }
            });
        }
        // Cleared before each attempt so that a cancel from an earlier attempt does not suppress
        // this one.
        adCancelled = false;
        progressDialog.show();
        AdStrategy strategy = AdManager.getInstance().getStrategy("reward");
        // The strategy is read again at tap time; if it is missing or not showing, the attempt
        // ends right after the dialog opens, with no message.
        if (strategy == null || !strategy.isShow()) {
            progressDialog.dismiss();
            return;
        }
        // The factory turns the strategy into an ad loader. Its callback reports either that there
        // is no ad, with a toast and the dialog dismissed, or which ad was selected.
        StrategyAd strategyAd = AdStrategyFactory.create(strategy);
        strategyAd.setCallback(new StrategyAd.CallbackAdapter() {
            @Override
            public void onNoAd() {
                super.onNoAd();
                Toast.makeText(IntegralActivity.this, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onAdSelected(BaseAd baseAd) {
                // Only a selected RewardAd gets the listener below; its callbacks drive the
                // dialog, showing the ad and crediting points.
                if (baseAd instanceof RewardAd) {
                    baseAd.addListener(new RewardAd.RewardAdListener() {
                        @Override
                        public void onVideoStart() {
                        }

                        @Override
                        public void onAdError(String errorCode) {
                            Toast.makeText(IntegralActivity.this, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onAdLoaded() {
                            progressDialog.dismiss();
                            // The dialog is dismissed in both cases; if the user cancelled while
                            // waiting, the loaded ad is not shown.
                            if (adCancelled) {
                                return;
                            }
                            ((RewardAd) baseAd).show(IntegralActivity.this);
                        }

                        @Override
                        public void onRewardVerified() {
                            // Points are credited by a server call after the ad reports a verified
                            // reward. On code 0 the score is reloaded and, if the watch-ad rule is
                            // cached, a non-cancelable dialog shows that rule's points.
                            ScoreRuleManager.getInstance().fetchIncentiveAd().subscribe(new Observer<ResponseResult<String>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(ResponseResult<String> result) {
                                    if (result.getCode() == 0) {
                                        ScoreRule rule = ScoreRuleManager.getInstance().findRule("RULE_INCENTIVE_AD");
                                        // refreshScore only starts a reload; the dialog below
                                        // shows the rule's points, not the new balance.
                                        refreshScore();
                                        progressDialog.dismiss();
                                        if (rule != null) {
                                            SignInDialog dialog = new SignInDialog(IntegralActivity.this);
                                            dialog.setCancelable(false);
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setTitle(R.string.integral_get_watch_ad);
                                            dialog.setIntegralShowVisible(true);
                                            dialog.setIntegralTips(R.string.sign_in_tip);
                                            dialog.setGoUseButton(R.string.ok, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            });
                                            dialog.setTitleText(Html.fromHtml(getString(R.string.sign_in_daily, "<font color=\"#F35573\">" + rule.getRule_score() + "</font>")));
                                            dialog.setIntegralTotal(rule.getRule_score() + "");
                                            dialog.show();
                                            // The listener is set after show. When the user closes
                                            // the result dialog, any discount offer for the
                                            // ad-reward entry point is shown.
                                            dialog.setOnDismissListener(d->showDiscount(d));
                                        }
                                    }
                                }

                                private void showDiscount(DialogInterface v) {
                                    DiscountManager.getInstance().showDiscountIfAvailable(IntegralActivity.this, "ENTRY_AD_REWARD", null);
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(IntegralActivity.this, com.lordavia.commonui.R.string.request_network_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onRewardFailed(String errorCode) {
                            Toast.makeText(IntegralActivity.this, R.string.ad_load_faild, Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdClicked2() {
                        }
                    });
                }
            }
        });
        // The callback is set before the root layout is attached as the container, so it is in
        // place for whatever the strategy reports afterwards.
        strategyAd.attachContainer((ViewGroup) rootView);
    }


    /**
     * Public entry point for a score reload, used by the receiver and after an ad reward. It
     * delegates to loadScore, so it also does nothing while logged out.
     */
    public void refreshScore() {
        loadScore();
    }


    /**
     * Redraws the task section and then the profile header from UserManager's current user; once
     * the activity is destroyed it does nothing. The avatar is reset to the default portrait
     * first, so the previous picture does not stay while the new one loads. With no user cached,
     * the fallback head icon replaces it.
     */
    public void refreshUserInfo() {
        if (isDestroyed()) {
            return;
        }
        updateIntegralUi();
        ImageView userImg = findViewById(R.id.user_img);
        TextView userNameTxt = findViewById(R.id.user_name);
        ImageView icVipImg = findViewById(R.id.ic_vip);
        TextView deadLineTxt = findViewById(R.id.user_vip_deadline);
        userImg.setImageResource(com.lordavia.commonui.R.drawable.head_portrait);
        User2 user = UserManager.getInstance().getUser();
        if (user != null) {
            userNameTxt.setText(user.getE_name());
            UserHeadUtils.loadHeadImage(user, this, userImg);
            if (user.isVip()) {
                icVipImg.setVisibility(View.VISIBLE);
                // An expiry containing "always" marks a permanent VIP, who gets the permanent
                // label and no renew link. Otherwise the first ten characters of the expiry are
                // shown, or an empty date when the expiry is empty, and the link reads renew.
                if (!user.getExpired_at().contains("always")) {
                    String expiryDate = "";
                    if (!TextUtils.isEmpty(user.getExpired_at())) {
                        expiryDate = user.getExpired_at().substring(0, 10);
                    }
                    deadLineTxt.setText(getString(R.string.user_vip_expire, expiryDate));
                    // setFlags replaces all of the paint's flags with the underline flag alone.
                    becomeVipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    becomeVipText.setVisibility(View.VISIBLE);
                    becomeVipText.setText(com.lordavia.commonui.R.string.renew_vip);
                } else {
                    deadLineTxt.setText(R.string.vip_always);
                    icVipImg.setClickable(false);
                    becomeVipText.setVisibility(View.GONE);
                }
                deadLineTxt.setVisibility(View.VISIBLE);
            } else {
                // For a non-VIP user the badge is INVISIBLE rather than GONE, so it keeps its
                // space in the header, and the underlined link keeps its layout text.
                icVipImg.setVisibility(View.INVISIBLE);
                becomeVipText.setVisibility(View.VISIBLE);
                becomeVipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                deadLineTxt.setVisibility(View.GONE);
            }
        } else {
            userImg.setImageResource(R.drawable.icon_head);
        }
    }

    /**
     * Starts the splash screen with a resume-specific action; onReturnFromBackground uses this for
     * its splash-ad case.
     */
    public void startSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(intent);
    }

    /**
     * When the app returns to the foreground, shows one kind of full-screen ad. It skips this for
     * a logged-in VIP, a recorded purchase or an active no-ad reward. Remote config chooses the
     * kind: the splash screen first, then the window interstitial, and otherwise the plain
     * interstitial.
     */
    @Override
    protected void onReturnFromBackground() {
        super.onReturnFromBackground();
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUser().isVip()) return;//用户已经是vip
        if (PayHelper.isPurchased(this)) return;
        if (ScoreRuleManager.getInstance().hasNoAd()) return;

        if (RemoteConfig.getInstance().isSplashOnResume()) {
            //显示开屏
            startSplash();
        } else if (RemoteConfig.getInstance().isWindowInterstitialOnResume()) {
            //显示窗口插屏
            AdManager.getInstance().showInterstitial(this, "interstitial_window", adListener);
        } else {
            //显示插屏
            AdManager.getInstance().showInterstitial(this, "interstitial", adListener);
        }
    }

    @Override
    public void onClick(View v) {
        // Sign-in opens a fresh progress dialog and hands it, with this activity, to
        // ScoreRuleManager's reward claim.
        if (v.getId() == R.id.go_sign_in || v.getId() == R.id.constraint_sign_in) {//去签到
            AdProgressDialog p = new AdProgressDialog(this);
            p.show();
            ScoreRuleManager.getInstance().claimSignInReward(this, p);
        } else if (v.getId() == R.id.go_share || v.getId() == R.id.constraint_go_share) {//去分享
            // Sharing opens the audio list in my-audio mode through the boolean extra.
            startActivity(new Intent(this, AudiosAct.class).putExtra("EXTRA_MY_AUDIO", true));
        } else if (v.getId() == R.id.go_watch_ad || v.getId() == R.id.constraint_watch_ad) {//去看广告
            showRewardAd();
        } else if (v.getId() == R.id.get_vip) {
            new ExchangeVipDialog(this).show();
        } else if (v.getId() == R.id.get_fx) {
            // The effect list is read again on each tap, so an empty list gives a toast instead of
            // an empty exchange dialog.
            ArrayList<String> items = ScoreRuleManager.getInstance().getUnlockedEffectNames();
            if (items.size() == 0) {
                android.widget.Toast.makeText(this, R.string.exchange_finish, android.widget.Toast.LENGTH_SHORT).show();
            } else {
                new ExchangeFxDialog(this, items, null, false).show();
            }
        } else if (v.getId() == R.id.ivSetting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (v.getId() == R.id.user_img || v.getId() == R.id.user_name || v.getId() == R.id.user_info) {//用户头像、昵称点击事件
            // Header taps open the profile when logged in and the login page otherwise.
            if (UserManager.getInstance().isLogin()) {
                startActivity(new Intent(this, UserInfoActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v.getId() == R.id.score_history) {
            startActivity(new Intent(this, IntegralHistoryActivity.class));
        } else if (v.getId() == R.id.ic_vip || v.getId() == R.id.become_vip) {
            startActivity(new Intent(this, BeComeVipActivity.class));
        }
    }

    /**
     * Only delegates to the superclass; nothing on this screen is redrawn here.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.act_integral);
        // the points record of the signed-in user and the rules the tasks and exchanges show
        ScoreRuleManager.getInstance().loadScoreAll();

        // Views are bound before refreshUserInfo draws from cached data, and the two network loads
        // start afterwards so their callbacks find every field assigned.
        initViews();
        refreshUserInfo();
        loadUser();
        refreshScore();

        // Every task and exchange control is then disabled, whatever the cached draw above set.
        // The controls come back only when updateIntegralUi runs again, from a network response or
        // a broadcast.
        goSignInText.setEnabled(false);
        goShareText.setEnabled(false);
        goWatchAdText.setEnabled(false);
        getFxText.setEnabled(false);
        getVipText.setEnabled(false);
        signInLayout.setEnabled(false);
        goShareLayout.setEnabled(false);
        watchAdLayout.setEnabled(false);
        startFadeAnimation();
    }

    @Override
    protected void onDestroy() {
        // Unregisters, through BroadcastHelper, the receiver that initViews registered, before the
        // superclass teardown runs.
        BroadcastHelper.unregister(integralReceiver);
        super.onDestroy();
    }
}
