/*
 * Singleton that caches the user's points state and the server's list of point rules, and wraps
 * the requests that earn or spend points. The earning calls (sign-in, register, share) apply a
 * rule through the account manager. On code 0 they look the rule up in the cached list to show the
 * points it gives in a SignInDialog. The spending calls return the request Observable with a map
 * step that broadcasts the change and shows a success toast, or a shortage toast for code 1201.
 * loadScoreAll fills the points cache from stored user info and starts the rule download, and
 * fetchScoreAll refreshes the cache from the server. Effect lock state comes from UnlockManager.
 */
package com.lordavia.audiofitplus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.acts.IntegralActivity;
import com.lordavia.audiofitplus.entiy.FuncLock;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.widget.SignInDialog;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.widget.AdProgressDialog;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ScoreAll;
import com.lordavia.commonapi.entiy.ScoreRule;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 积分管理类
 */
public class ScoreRuleManager {
    public static final int MAX_SIGN_INS = 50;
    public static final int MAX_SHARES = 50;
    public static final int MAX_ADS_SHOWN = 10;

    //对应的积分规则ID
    /**同步*/
    public static final String RULE_SYNC_ID = "RULE_SYNC";
    /**每日签到*/
    public static final String RULE_SIGN_IN_ID = "RULE_SIGN_IN";
    /**注册赠送积分*/
    public static final String RULE_REGISTER_ID = "RULE_REGISTER";
    /**激励广告*/
    public static final String RULE_INCENTIVE_AD_ID = "RULE_INCENTIVE_AD";
    /**分享赠送积分*/
    public static final String RULE_SHARING_ID = "RULE_SHARING";
    /**免广告3天*/
    public static final String RULE_NO_AD_THREE_DAY_ID = "RULE_NO_AD_THREE_DAY";
    /**免广告7天*/
    public static final String RULE_NO_AD_SEVEN_DAY_ID = "RULE_NO_AD_SEVEN_DAY";
    /**免广告30天*/
    public static final String RULE_NO_AD_THIRTY_DAY_ID = "RULE_NO_AD_THIRTY_DAY";
    /**解锁效果器-噪声门*/
    public static final String RULE_UNLOCK_EFFECT_GATE_ID = "RULE_UNLOCK_EFFECT_GATE";
    /**解锁效果器-镶边器*/
    public static final String RULE_UNLOCK_EFFECT_FLANGER_ID = "RULE_UNLOCK_EFFECT_FLANGER";
    /**解锁效果器-滤波器*/
    public static final String RULE_UNLOCK_EFFECT_FILTER_ID = "RULE_UNLOCK_EFFECT_FILTER";
    /**解锁效果器-滚筒*/
    public static final String RULE_UNLOCK_EFFECT_ROLL_ID = "RULE_UNLOCK_EFFECT_ROLL";
    /**解锁效果器-回声*/
    public static final String RULE_UNLOCK_EFFECT_ECHO_ID = "RULE_UNLOCK_EFFECT_ECHO";
    /**解锁效果器-压缩器*/
    public static final String RULE_UNLOCK_EFFECT_COMPRESSOR_ID = "RULE_UNLOCK_EFFECT_COMPRESSOR";
    /**解锁效果器-限制器*/
    public static final String RULE_UNLOCK_EFFECT_LIMITER_ID = "RULE_UNLOCK_EFFECT_LIMITER";
    /**解锁效果器-反射*/
    public static final String RULE_UNLOCK_EFFECT_REVERB_ID = "RULE_UNLOCK_EFFECT_REVERB";
    /**解锁效果器-急速*/
    public static final String RULE_UNLOCK_EFFECT_WHOOSH_ID = "RULE_UNLOCK_EFFECT_WHOOSH";
    /**兑换mp3音乐库的音乐*/
    public static final String RULE_UNLOCK_HIFIVE_AUDIO_ID = "RULE_UNLOCK_HIFIVE_AUDIO";
    /**兑换vj分类*/
    public static final String RULE_UNLOCK_VJ_ID = "RULE_UNLOCK_VJ";
    /**内部音源*/
    public static final String RULE_UNLOCK_SAMPLE_ID = "RULE_UNLOCK_SAMPLE";
    /**录音*/
    public static final String RULE_UNLOCK_RECORD_ID = "RULE_UNLOCK_RECORD";
    /**监听*/
    public static final String RULE_UNLOCK_MONITOR_ID = "RULE_UNLOCK_MONITOR";


    public static final int MAX_SCORE = 100;
    private static ScoreRuleManager instance;
    /**
     * Cached points state read by hasNoAd, getScore, getScoreValue, claimSignInReward and
     * migrateEffectUnlocks. It is null until loadScoreAll or a successful fetchScoreAll fills it,
     * and null again after clearScoreAll.
     */
    private ScoreAll scoreAll = null;
    /** get_score requests sent, and the one whose reply scoreAll holds */
    private int scoreRequests = 0;
    private int scoreReplied = 0;
    /**
     * Rule list used by findRule and getEffectScore to turn a rule ID into points. It is null
     * until a download returns data; after that loadRules no longer fetches.
     */
    private List<ScoreRule> ruleList = null;
    /**
     * Set while a rule download is in flight, so repeat calls to loadRules don't start a second
     * request. It is cleared on reply, error or completion.
     */
    private boolean loadingRules = false;

    //效果器
    public enum EffectType {
        /**
         * The constant names serve as lock keys in UnlockManager. Uppercased, they also form the
         * suffix of the RULE_UNLOCK_EFFECT_ rule IDs, so renaming one changes both lookups.
         */
        Flanger, Roll, Echo, Compressor, Gate, Limiter, Reverb, Whoosh
    }

    public static boolean isEffectLocked(EffectType type) {
        return false;
    }

    private ScoreRuleManager() {

    }

    /**
     * Builds the shared instance on first use. Being synchronized, two threads making the first
     * call can't create two instances.
     */
    public static synchronized ScoreRuleManager getInstance() {
        if (instance == null) {
            instance = new ScoreRuleManager();
        }
        return instance;
    }

    /**
     * Keeps the first rule list that arrives with data for the life of the instance. If the
     * request fails, or the reply holds no data, ruleList stays null and a later call tries again.
     */
    private void loadRules() {
        if (ruleList != null) {
            return;
        }

        if (loadingRules) {
            return;
        }

        loadingRules = true;
        NetManager.getRepository().fetchScoreRules().subscribe(new Observer<ResponseResult<List<ScoreRule>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseResult<List<ScoreRule>> response) {
                ruleList = response.getData();
                loadingRules = false;
            }

            @Override
            public void onError(Throwable throwable) {
                loadingRules = false;
            }

            @Override
            public void onComplete() {
                loadingRules = false;
            }
        });
    }

    /**
     * 显示签到
     */
    private void showSignInDialog(final Context ctx, int title, CharSequence des, String score, boolean autoDismiss) {
        // Only BaseActivity contexts are checked for being destroyed; any other context gets the
        // dialog.
        if (ctx instanceof BaseActivity && (((BaseActivity) ctx).isDestroyed())) {
            return;
        }
        SignInDialog dialog = new SignInDialog(ctx);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setIntegralShowVisible(true);
        dialog.setIntegralTips(R.string.sign_in_tip);
        // With autoDismiss the button's listener is empty, so the button does only what
        // SignInDialog itself does on a click. Otherwise the button opens IntegralActivity from
        // ctx.
        if (autoDismiss) {
            dialog.setGoUseButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            dialog.setGoUseButton(R.string.go_check_integral, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, IntegralActivity.class));
                }
            });
        }
        dialog.setTitleText(des);
        dialog.setIntegralTotal(score);
        dialog.show();
    }

    /**
     * 检测获取签到积分
     */
    public void claimSignInReward(final Context ctx, final AdProgressDialog dialog) {
        // Needs a logged-in user and a filled scoreAll. If either is missing the method returns at
        // once and never dismisses the passed progress dialog, which stays with the caller.
        if (!NetManager.getAccountManager().isLoggedIn()) {
            return;
        }
        if (scoreAll == null) {
            return;
        }
        // A used count below 1 means the sign-in reward has not been taken, and only then is the
        // rule applied. At 1 or more the method does nothing.
        if (scoreAll.getSign_in().getUsed() < 1) {
            NetManager.getAccountManager().applyScoreRule(RULE_SIGN_IN_ID)
                    .subscribe(new Observer<ResponseResult<String>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseResult<String> response) {
                            // Code 0 means the rule was applied. The points shown come from the
                            // cached rule list, so if findRule returns null (rules not loaded yet)
                            // no dialog or broadcast follows.
                            if (response.getCode() == 0) {
                                ScoreRule rule = findRule(RULE_SIGN_IN_ID);
                                if (rule != null) {
                                    int score = rule.getRule_score();
                                    // The score is wrapped in a coloured font tag that
                                    // Html.fromHtml renders inside the sign-in string. For a rule
                                    // score of 5, the message shows a coloured 5 and the total
                                    // text is "5".
                                    showSignInDialog(ctx, R.string.sign_in_success, Html.fromHtml(ctx.getResources().getString(R.string.sign_in_daily,
                                            "<font color=\"#F35573\">" + score + "</font>")), score + "", true);
                                    //发送积分变化广播
                                    BroadcastHelper.sendBroadcast(new Intent(BroadcastHelper.ACTION_INTEGRAL));
                                }
                            }
                            // The progress dialog is dismissed after every reply, whatever its
                            // code, and on error; onComplete leaves it alone.
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * 检测注册积分
     */
    public void claimRegisterReward(final Context ctx) {
        if (!NetManager.getAccountManager().isLoggedIn()) {
            return;
        }
        // Only a user whose info marks a first login is offered the register reward. Unlike
        // sign-in and share, success sends no points broadcast.
        if (NetManager.getAccountManager().getUserInfo().isFirst_login()) {
            NetManager.getAccountManager().applyScoreRule(RULE_REGISTER_ID)
                    .subscribe(new Observer<ResponseResult<String>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseResult<String> response) {
                            if (response.getCode() == 0) {
                                ScoreRule rule = findRule(RULE_REGISTER_ID);
                                if (rule != null) {
                                    int score = rule.getRule_score();
                                    showSignInDialog(ctx, R.string.register_award, Html.fromHtml(ctx.getResources().getString(R.string.sign_in_daily,
                                            "<font color=\"#F35573\">" + score + "</font>")), score + "", false);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 检测分享积分
     */
    public void claimShareReward(final Context ctx) {
        if (!NetManager.getAccountManager().isLoggedIn()) {
            return;
        }
        // There is no local count check. Every call asks the server to apply the share rule, and
        // only a code 0 reply whose rule is cached shows the dialog and broadcasts.
        NetManager.getAccountManager().applyScoreRule(RULE_SHARING_ID)
                .subscribe(new Observer<ResponseResult<String>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseResult<String> response) {
                        if (response.getCode() == 0) {
                            ScoreRule rule = findRule(RULE_SHARING_ID);
                            if (rule != null) {
                                int score = rule.getRule_score();
                                showSignInDialog(ctx, R.string.share_success, Html.fromHtml(ctx.getResources().getString(R.string.sign_in_daily,
                                        "<font color=\"#F35573\">" + score + "</font>")), score + "", false);
                                //发送积分变化广播
                                BroadcastHelper.sendBroadcast(new Intent(BroadcastHelper.ACTION_INTEGRAL));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 领取会员
     */
    public void claimVipReward(final String ruleId, final int vipDays, final Context context) {
        // Spends points through the given rule ID. vipDays only fills the success toast and is not
        // sent with the request. Non-zero codes and errors pass silently.
        ScoreRuleManager.getInstance().fetchRule(ruleId)
                .subscribe(new Observer<ResponseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseResult<String> response) {
                        if (response.getCode() == 0) {
                            //提示兑换成功
                            Toast.makeText(context, context.getResources().getString(R.string.get_vip_success, vipDays), Toast.LENGTH_SHORT).show();
                            BroadcastHelper.sendBroadcast(new Intent(BroadcastHelper.ACTION_INTEGRAL));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 是否免广告
     */
    public boolean hasNoAd() {
        // Answers false whenever the cache, its no_ad part or the flag inside it is missing, so an
        // unloaded state reads as "ads not removed".
        if (scoreAll == null) {
            return false;
        }

        if (scoreAll.getNo_ad() == null) {
            return false;
        }

        Boolean noAd = scoreAll.getNo_ad().getNo_ad();
        if (noAd == null) {
            return false;
        }

        return noAd;
    }

    /**
     * 激励广告
     */
    public Observable<ResponseResult<String>> fetchIncentiveAd() {
        // Returns the request unchanged, with no toast or broadcast, so the caller handles the
        // reply.
        return NetManager.getAccountManager().applyScoreRule(RULE_INCENTIVE_AD_ID);
    }

    /**
     * 效果器兑换
     *
     * @param effectName 效果器名称
     */
    public Observable<ResponseResult<String>> exchangeEffect(final String effectName) {
        // The name is uppercased with Locale.ROOT so the ID doesn't depend on the device language.
        // For example, "Echo" gives RULE_UNLOCK_EFFECT_ECHO, equal to RULE_UNLOCK_EFFECT_ECHO_ID.
        String ruleStr = "RULE_UNLOCK_EFFECT_" + effectName.toUpperCase(Locale.ROOT);
        return NetManager.getAccountManager().applyScoreRule(ruleStr)
                .map(new Function<ResponseResult<String>, ResponseResult<String>>() {
                    @Override
                    public ResponseResult<String> apply(ResponseResult<String> response) throws Exception {
                        // The side effects run inside map, once for each reply that passes
                        // through. Code 0 broadcasts the points change and toasts the effect name,
                        // 1201 toasts that points are short, and any other code passes with no
                        // message. The response itself is returned unchanged.
                        if (response.getCode() == 0) {
                            BroadcastHelper.sendIntegralBroadcast();
                            Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getResources().getString(R.string.exchange_fx_success, effectName), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == 1201) {
                            Toast.makeText(MyApp.getAppContext(), R.string.integral_not_enough, Toast.LENGTH_SHORT).show();
                        }
                        return response;
                    }
                });
    }

    /**
     * 兑换Hi-five mp3音乐库
     */
    public Observable<ResponseResult<String>> exchangeHifiveAudio() {
        // Same reply handling as exchangeEffect: broadcast and success toast on 0, shortage toast
        // on 1201, response passed through.
        return NetManager.getAccountManager().applyScoreRule(RULE_UNLOCK_HIFIVE_AUDIO_ID)
                .map(new Function<ResponseResult<String>, ResponseResult<String>>() {
                    @Override
                    public ResponseResult<String> apply(ResponseResult<String> response) throws Exception {
                        if (response.getCode() == 0) {
                            BroadcastHelper.sendIntegralBroadcast();
                            Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getResources().getString(R.string.exchange_hifive_success), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == 1201) {
                            Toast.makeText(MyApp.getAppContext(), R.string.integral_not_enough, Toast.LENGTH_SHORT).show();
                        }
                        return response;
                    }
                });
    }

    /**
     * 兑换VJ
     */
    public Observable<ResponseResult<String>> exchangeVj() {
        // Follows the exchangeEffect pattern with the fixed VJ rule ID and its own success text.
        return NetManager.getAccountManager().applyScoreRule(RULE_UNLOCK_VJ_ID)
                .map(new Function<ResponseResult<String>, ResponseResult<String>>() {
                    @Override
                    public ResponseResult<String> apply(ResponseResult<String> response) throws Exception {
                        if (response.getCode() == 0) {
                            BroadcastHelper.sendIntegralBroadcast();
                            Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getResources().getString(R.string.exchange_vj_success), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == 1201) {
                            Toast.makeText(MyApp.getAppContext(), R.string.integral_not_enough, Toast.LENGTH_SHORT).show();
                        }
                        return response;
                    }
                });
    }

    /**
     * 兑换内部音源
     */
    public Observable<ResponseResult<String>> exchangeSample() {
        // Follows the exchangeEffect pattern with the fixed sample rule ID and its own success
        // text.
        return NetManager.getAccountManager().applyScoreRule(RULE_UNLOCK_SAMPLE_ID)
                .map(new Function<ResponseResult<String>, ResponseResult<String>>() {
                    @Override
                    public ResponseResult<String> apply(ResponseResult<String> response) throws Exception {
                        if (response.getCode() == 0) {
                            BroadcastHelper.sendIntegralBroadcast();
                            Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getResources().getString(R.string.exchange_sample_success), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == 1201) {
                            Toast.makeText(MyApp.getAppContext(), R.string.integral_not_enough, Toast.LENGTH_SHORT).show();
                        }
                        return response;
                    }
                });
    }

    /**
     * 兑换录音
     */
    public Observable<ResponseResult<String>> exchangeRecord() {
        // Follows the exchangeEffect pattern with the fixed record rule ID and its own success
        // text.
        return NetManager.getAccountManager().applyScoreRule(RULE_UNLOCK_RECORD_ID)
                .map(new Function<ResponseResult<String>, ResponseResult<String>>() {
                    @Override
                    public ResponseResult<String> apply(ResponseResult<String> response) throws Exception {
                        if (response.getCode() == 0) {
                            BroadcastHelper.sendIntegralBroadcast();
                            Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getResources().getString(R.string.exchange_record_success), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == 1201) {
                            Toast.makeText(MyApp.getAppContext(), R.string.integral_not_enough, Toast.LENGTH_SHORT).show();
                        }
                        return response;
                    }
                });
    }

    /**
     * 兑换监听
     */
    public Observable<ResponseResult<String>> exchangeMonitor() {
        // Follows the exchangeEffect pattern with the fixed monitor rule ID and its own success
        // text.
        return NetManager.getAccountManager().applyScoreRule(RULE_UNLOCK_MONITOR_ID)
                .map(new Function<ResponseResult<String>, ResponseResult<String>>() {
                    @Override
                    public ResponseResult<String> apply(ResponseResult<String> response) throws Exception {
                        if (response.getCode() == 0) {
                            BroadcastHelper.sendIntegralBroadcast();
                            Toast.makeText(MyApp.getAppContext(), MyApp.getAppContext().getResources().getString(R.string.exchange_monitor_success), Toast.LENGTH_SHORT).show();
                        } else if (response.getCode() == 1201) {
                            Toast.makeText(MyApp.getAppContext(), R.string.integral_not_enough, Toast.LENGTH_SHORT).show();
                        }
                        return response;
                    }
                });
    }

    /**
     * 将已解锁的效果器写入本地记录（每个用户只执行一次）
     */
    public void migrateEffectUnlocks(Context context) {
        // Copies effects that the cached state marks as unlocked into UnlockManager, once per
        // user. The flag under "UPDATA_FX_" plus the user ID is written only after unlockAll, so
        // later calls skip the copy. The method reads scoreAll, so loadScoreAll or fetchScoreAll
        // must have filled the cache first.
        if (NetManager.getAccountManager().getUserInfo() == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        boolean migrated = preferences.getBoolean("UPDATA_FX_" + NetManager.getAccountManager().getUserId(), false);
        if (!migrated) {
            HashMap<String, Boolean> map = scoreAll.getEffect();
            Set<String> keys = map.keySet();
            List<String> effectNames = new ArrayList<>();
            for (String key : keys) {
                Boolean unlocked = map.get(key);
                // Boolean.TRUE.equals treats null and false alike, so only entries stored as true
                // are copied.
                if (Boolean.TRUE.equals(unlocked)) {
                    //解析出效果器名字
                    String name = key.replace("RULE_UNLOCK_EFFECT_", "").toLowerCase();
                    String firstStr = name.substring(0, 1);
                    name = name.replaceFirst(firstStr, firstStr.toUpperCase());
                    effectNames.add(name);
                }
            }
            UnlockManager.getInstance().unlockAll(effectNames);
            preferences.edit().putBoolean("UPDATA_FX_" + NetManager.getAccountManager().getUserId(), true).apply();
        }
    }

    /**
     * 加载积分状态和解锁信息
     */
    public void loadScoreAll() {
        // Fills the cache from the other_data map in the stored user info, without a network call.
        // The map is written to JSON and read back with Gson so its keys land on ScoreAll fields.
        // The rule download started first finishes later, so findRule may still return null right
        // after this.
        if (NetManager.getAccountManager().getUserInfo() == null) {
            return;
        }
        loadRules();
        HashMap<String, Object> map = NetManager.getAccountManager().getUserInfo().getOther_data();
        Gson gson = new Gson();
        scoreAll = gson.fromJson(gson.toJson(map), ScoreAll.class);
    }

    /**
     * 获取积分全量信息
     */
    public Observable<ResponseResult<ScoreAll>> fetchScoreAll() {
        // The counter rises when this method is called, not when the result is subscribed, so
        // requests are ordered by call. With calls 1 and 2, if reply 2 lands first, scoreReplied
        // becomes 2 and reply 1 is then dropped.
        final int request = ++scoreRequests;
        return NetManager.getAccountManager().getScoreAll()
                .map(new Function<ResponseResult<ScoreAll>, ResponseResult<ScoreAll>>() {
                    @Override
                    public ResponseResult<ScoreAll> apply(ResponseResult<ScoreAll> response) throws Exception {
                        if (response.getCode() == 0 && request > scoreReplied) {
                            // The cache is replaced only on success; a failed request keeps the
                            // previous value, and so does a reply that lands after a later
                            // request's (it tells the points before that one).
                            scoreReplied = request;
                            scoreAll = response.getData();
                        }
                        return response;
                    }
                });
    }

    /**
     * 清除积分全量信息
     */
    public void clearScoreAll() {
        // The request counters are left as they are, so a fetchScoreAll reply newer than the last
        // one applied can fill the cache again after this.
        scoreAll = null;
    }

    /**
     * 根据ruleId执行积分规则
     */
    public Observable<ResponseResult<String>> fetchRule(String ruleId) {
        return NetManager.getAccountManager().applyScoreRule(ruleId);
    }

    /**
     * 根据Rule ID 查找积分规则
     */
    public
    @org.jetbrains.annotations.Nullable
    ScoreRule findRule(String ruleId) {
        // Linear search by rule ID. It returns null when the list is unloaded, empty or has no
        // match, and every caller in this class checks for that before using the rule.
        if (ruleList != null && ruleList.size() > 0) {
            for (ScoreRule rule : ruleList) {
                if (rule.getRule_id().equals(ruleId)) {
                    return rule;
                }
            }
        }
        return null;
    }

    public
    @org.jetbrains.annotations.Nullable
    ScoreAll getScoreAll() {
        return scoreAll;
    }

    public ArrayList<String> getUnlockedEffectNames() {
        ArrayList<String> effectNames = new ArrayList<>();
        List<FuncLock> localLocks = UnlockManager.getInstance().getLocks(1);
        for (ScoreRuleManager.EffectType effectType : ScoreRuleManager.EffectType.values()) {
            boolean locked = UnlockManager.getInstance().isLocked(localLocks, 1, effectType.name());
            if (locked) {
                effectNames.add(effectType.name());
            }
        }
        return effectNames;
    }


    /**
     * 效果器列表项，锁定的效果器带锁图标
     */
    public Collection<? extends Map<String, Object>> getEffectItems() {
        List<Map<String, Object>> list = new ArrayList<>();
        // Locks are read once and checked for each EffectType in declaration order. "image" holds
        // the lock drawable for a locked effect and null otherwise; "text" holds the constant
        // name.
        List<FuncLock> localLocks = UnlockManager.getInstance().getLocks(1);
        for (ScoreRuleManager.EffectType effectType : ScoreRuleManager.EffectType.values()) {
            Map<String, Object> map = new HashMap<>();
            boolean locked = UnlockManager.getInstance().isLocked(localLocks, 1, effectType.name());
            map.put("image", locked ? R.drawable.fx_lock : null);
            map.put("text", effectType.name());
            list.add(map);
        }
        return list;
    }

    /**
     * 获取对应效果器的积分
     */
    public int getEffectScore(EffectType effectType) {
        // Returns 0 both before the rules load and when no rule matches, so a 0 result can't tell
        // a free effect from a missing rule. For Gate the ID searched is RULE_UNLOCK_EFFECT_GATE.
        int score = 0;
        if (ruleList != null) {
            String ruleId = "RULE_UNLOCK_EFFECT_" + effectType.toString().toUpperCase(Locale.ROOT);
            for (ScoreRule rule : ruleList) {
                if (rule.getRule_id().equals(ruleId)) {
                    score = rule.getRule_score();
                    return score;
                }
            }
        }
        return score;
    }


    /**
     * 获取积分余额
     */
    public int getScoreValue() {
        // getScoreValue and getScore give the same value: the cached balance, or 0 before the
        // cache is filled and after clearScoreAll.
        if (scoreAll != null) {
            return scoreAll.getScore();
        }
        return 0;
    }

    public int getScore() {
        if (scoreAll == null) {
            return 0;
        }
        return scoreAll.getScore();
    }
}
