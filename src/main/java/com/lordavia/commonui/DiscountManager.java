/*
 * Decides which startup and entry-point popups to show: an update prompt, discount offers with a
 * countdown banner, and account-related dialogs, plus a feedback popup. loadConfig reads a remote
 * Config that is cached on disk for a day, then calls checkVersionUpdate, which either shows the
 * update dialog or runs showDiscountOnActivate and showStartupDialogs. Discount data is cached in
 * its own file stamped with lastGetTime and is refetched by requestDiscount once it is stale; the
 * show paths then apply login, event and timing rules. Every discount path ends in
 * showDiscountDialog, whose gates rest on shared state: the two dialog fields, the static
 * updateDialogShowing flag and timestamps in PrefsHelper.
 */
package com.lordavia.commonui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lordavia.commonapi.ConfigAPi;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.Config;
import com.lordavia.commonapi.entiy.Discount;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;
import com.lordavia.commonapi.util.UserActivityTracker;
import com.lordavia.commonui.dialog.DefaultDialog;
import com.lordavia.commonui.util.DateTimeUtils;
import com.lordavia.commonui.view.BindPhoneDialog;
import com.lordavia.commonui.view.BuyVipTipDialog;
import com.lordavia.commonui.view.CampaignDialog;
import com.lordavia.commonui.view.DiscountDialogFragment;
import com.lordavia.commonui.view.LoginTipDialog;
import com.lordavia.commonui.view.VipExpireTipDialog;
import com.lordavia.commonui.vip.act.BeComeVipActivity;
import com.lordavia.core.utils.MarketUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import config.RemoteConfig;
import com.lordavia.ad.AdManager;

/**
 * 弹窗显示管理类
 */

public class DiscountManager {
    /**
     * Static flag set when the update dialog is shown and cleared by its dismiss listener;
     * showDiscountDialog checks it as well as the updateDialog field, so no discount dialog opens
     * while an update prompt is up.
     */
    public static boolean updateDialogShowing = false;
    /**
     * Entry tags passed through to the discount request and to the dialog fragment;
     * ENTRY_ACTIVATE_APP is the one the startup path in showDiscountOnActivate uses.
     */
    public static final String ENTRY_ACTIVATE_APP = "ENTRY_ACTIVATE_APP";
    public static final String ENTRY_EXIT_VIP = "ENTRY_EXIT_VIP";
    public static final String ENTRY_AD_REWARD = "ENTRY_AD_REWARD";
    public static final String ENTRY_AD_INTERSTITIAL = "ENTRY_AD_INTERSTITIAL";

    public static final String ENTRY_LOGIN = "ENTRY_LOGIN";
    public static final String ENTRY_ALREADY_BUY_DISCOUNT_VIP = "ENTRY_AlREADY_BUY_DISCOUNT_VIP";
    /**
     * Lazily created singleton, see getInstance.
     */
    private static DiscountManager instance = null;
    /**
     * Age after which cached discount data is refetched: 10,800,000 ms; on a channel containing
     * "Alpha" the checks use one minute instead.
     */
    public static final long THREE_HOURS_MILLIS = 1000 * 60 * 60 * 3;
    /**
     * The discount fragment currently shown; its dismiss listener nulls it, so a non-null field
     * with a showing dialog blocks a second one.
     */
    private DiscountDialogFragment discountDialog;
    /**
     * Set while the update prompt exists and nulled on dismiss.
     */
    private DefaultDialog updateDialog;
    /**
     * 86,400,000 ms; the maximum age of the cached config in loadConfig and loadConfigWithFlag.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
    /**
     * Holds at most one running timer; showCountDown cancels the previous one before starting
     * another.
     */
    private CountDownTimer countDownTimer;
    /**
     * Static config shared by all flag getters; it is null until a cache file exists or a fetch
     * succeeds, which is why each getter checks for null first.
     */
    private static Config config;

    /**
     * File under the "config" subdirectory of app files; requestDiscount writes the fetched
     * Discount here and the show methods read it back.
     */
    public static String getDiscountCachePath() {
        File cacheFile = new File(FileUtils.getFilesSubDir("config"), "discount");
        return cacheFile.getAbsolutePath();
    }

    /**
     * Sibling file in the same directory, holding the serialized Config.
     */
    public static String getConfigCachePath() {
        File cacheFile = new File(FileUtils.getFilesSubDir("config"), "config");
        return cacheFile.getAbsolutePath();
    }

    /**
     * Loads the cached config at construction so the feature flags answer before loadConfig has
     * run.
     */
    private DiscountManager() {

        config = (Config) FileUtils.readObjectFromFile(getConfigCachePath());
    }

    /**
     * Handler of the banner's close icon: stops any timer and hides the container.
     */
    private void closeCountDown(ViewGroup container, View closeIcon) {
        cancelCountDown();
        container.setVisibility(View.GONE);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DiscountManager getInstance() {
        if (instance == null) {
            instance = new DiscountManager();
        }
        return instance;
    }

    /**
     * Like the other flag getters, returns false when no config is loaded.
     */
    public boolean isLoginCreateLimitOpen() {
        return config != null && config.isOpenLoginCreateLimit();
    }
    public boolean isCreateLimitOpen() {
        return config != null && config.isOpenCreateLimit();
    }

    public boolean isApplyCreditCardEnabled() {
        return config != null && config.isApplyCreditCard();
    }

    /**
     * Discount check for screens that pass a listener. A logged-out user gets a fresh request when
     * the cache is missing or stale, else the local-discount path if hasDiscounts; a logged-in
     * user gets the dialog while the cached expiry is ahead, a request when stale, or the dialog
     * for an event without countdown.
     */
    public void showDiscountIfAvailable(final FragmentActivity activity, String entry, final OnDiscountListener listener) {
        if (RemoteConfig.getInstance().isPopupDisabled()) return;
        //没有折扣 有折扣并且折扣过期重新申请
        //1、本地折扣并且缓存时间3个小时以上重新申请
        //2、在线折扣并且缓存时间3个小时以上重新申请
        if (CommonApi.getTokenProvider().isVip() && CommonApi.getTokenProvider().getUserInfo().getExpired_at().contains("always")) {
            //永久折扣 不再显示
            if (listener != null) listener.onSkip();
            return;
        }
        // Null when no discount has been cached yet; each branch below checks this before reading
        // fields.
        final Discount discount = (Discount) FileUtils.readObjectFromFile(getDiscountCachePath());
        long nowTime = System.currentTimeMillis();

        if (!CommonApi.getTokenProvider().isLogin()) {
            // Staleness test: with a gap of 10,800,001 ms since lastGetTime the request goes out,
            // at exactly 10,800,000 ms the cached data is used.
            if (discount == null || nowTime - discount.getLastGetTime() > (!CommonApi.getInstance().getConfig().getChannel().contains("Alpha") ? THREE_HOURS_MILLIS : 1000 * 60)) {

                // requestDiscount saves the response and shows it itself, so nothing more happens
                // here.
                requestDiscount(activity, null, entry, listener, false);
                return;
            }
            if (discount.isHasDiscounts()) {
                showLocalDiscount(activity, null, discount, listener, entry, false);
            } else {
                if (listener != null) listener.onSkip();
            }
        } else {
            // getExpireDate is an absolute ms timestamp; an expiry 5,000 ms ahead opens the dialog
            // with a 5,000 ms countdown.
            if (discount != null && discount.getExpireDate() - nowTime > 0) {
                showDiscountDialog(activity, discount.getExpireDate() - nowTime, discount, listener, entry, false);
                return;
            }
            if (discount == null || nowTime - discount.getLastGetTime() > (!CommonApi.getInstance().getConfig().getChannel().contains("Alpha") ? THREE_HOURS_MILLIS : 1000 * 60)) {
                requestDiscount(activity, null, entry, listener, false);
                return;
            }
            // total_time of -1 marks an event without countdown; it is shown even when the expiry
            // is past, so the duration passed may be negative.
            if (discount.getEvent() != null && discount.getEvent().getTotal_time() == -1) {
                //有限时（没有倒计时）优惠活动，显示弹窗
                showDiscountDialog(activity, discount.getExpireDate() - nowTime, discount, listener, entry, false);
            } else {
                if (listener != null) listener.onSkip();
            }
        }
    }

    /**
     * Startup counterpart of showDiscountIfAvailable with no listener; besides the dialog it
     * drives the countdown banner in countdownContainer, which may be null.
     */
    public void showDiscountOnActivate(final FragmentActivity activity, ViewGroup countdownContainer, boolean showVipTips) {
        //没有折扣 有折扣并且折扣过期重新申请
        //1、本地折扣并且缓存时间3个小时以上重新申请
        //2、在线折扣并且缓存时间3个小时以上重新申请
        if (CommonApi.getTokenProvider().isVip() && CommonApi.getTokenProvider().getUserInfo().getExpired_at().contains("always")) {
            //永久折扣 不再显示
            return;
        }
        final Discount discount = (Discount) FileUtils.readObjectFromFile(getDiscountCachePath());
        long nowTime = System.currentTimeMillis();

        if (!CommonApi.getTokenProvider().isLogin()) {
            //1.1、本地折扣 缓存判断
            if (discount == null || nowTime - discount.getLastGetTime() > (!CommonApi.getInstance().getConfig().getChannel().contains("Alpha") ? THREE_HOURS_MILLIS : 1000 * 60)) {
                requestDiscount(activity, countdownContainer, ENTRY_ACTIVATE_APP, null, showVipTips);
                return;
            }
            //1.2、显示折扣
            if (discount.isHasDiscounts()) {//本地有折扣
                showLocalDiscount(activity, countdownContainer, discount, null, ENTRY_ACTIVATE_APP, showVipTips);
            }
        } else {
            //2.1、在线折扣弹窗
            if (discount != null && discount.getExpireDate() - nowTime > 0) {//在线折扣判断
                showDiscountDialog(activity, discount.getExpireDate() - nowTime, discount, null, ENTRY_ACTIVATE_APP, showVipTips);
                // Banner and dialog get the same remaining time, so both count down together.
                showCountDown(activity, countdownContainer, discount.getExpireDate() - nowTime, discount);
                return;
            }
            //2.2、 缓存判断
            if (discount == null || nowTime - discount.getLastGetTime() > (!CommonApi.getInstance().getConfig().getChannel().contains("Alpha") ? THREE_HOURS_MILLIS : 1000 * 60)) {
                // There is no return here, so after starting a request the method still runs the
                // event check below with the older cached discount.
                requestDiscount(activity, countdownContainer, ENTRY_ACTIVATE_APP, null, showVipTips);
            }
            //2.3、有限时（没有倒计时）活动优惠倒计时
            if (discount != null && discount.getEvent() != null && discount.getEvent().getTotal_time() == -1) {
                // Zero is passed as the length because for an event without countdown
                // showCountDown shows the event text instead of starting a timer.
                showCountDown(activity, countdownContainer, 0, discount);
            }
        }
    }

    /**
     * Returns at once while a discount or update dialog is showing. Otherwise it shows the update
     * prompt when the installed versionCode is below the remote one, or else runs the discount and
     * startup dialogs.
     */
    public void checkVersionUpdate(final FragmentActivity activity, final ViewGroup countdownContainer, final Config newConfig, int versionCode, boolean showVipTips) {
        if (discountDialog != null && discountDialog.getDialog() != null && discountDialog.getDialog().isShowing())
            return;
        if (updateDialog != null && updateDialog.isShowing()) return;//更新弹窗存在不弹优惠弹窗
        // With installed version 10 and remote 12 the update prompt is built; at 12 or above the
        // else branch runs.
        if (newConfig.getVerisonInfo() != null && versionCode < newConfig.getVerisonInfo().getVersionCode()) {
            //1.1、更新弹窗
            updateDialog = new DefaultDialog(activity);
            updateDialog.setListener(new DefaultDialog.ButtonListener() {
                @Override
                public void onYesClick() {
                    MarketUtils.goToMarket(activity);
                    // A forced update leaves the dialog open after opening the market, so the app
                    // cannot be used past it; a normal one closes.
                    if (!newConfig.getVerisonInfo().isForces()) updateDialog.dismiss();
                }

                @Override
                public void onNoClick() {
                    updateDialog.dismiss();
                }
            });
            // Clearing both the field and the static flag reopens the update gates in
            // showDiscountDialog.
            updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateDialog = null;
                    updateDialogShowing = false;
                }
            });
            // With auto dismiss off, the button handlers above decide when the dialog closes.
            updateDialog.setAutoDismiss(false);
            updateDialog.setTitle(R.string.new_versiong_tip);
            String msg = activity.getResources().getString(newConfig.getVerisonInfo().isForces() ? R.string.new_versiong_msg_forces : R.string.new_versiong_msg, newConfig.getVerisonInfo().getVersion());
            updateDialog.setMessage(msg);
            updateDialog.setYesButtonTextRes(R.string.go_new_version);
            updateDialog.setNoButtonTextRes(R.string.later_again);
            updateDialog.setCancelable(false);     //按返回键不消失
            // Hidden no-button, no back-key cancel and no outside-touch dismissal together leave
            // the market button as the only action.
            if (newConfig.getVerisonInfo().isForces()) {     //强制更新需要隐藏按钮
                updateDialog.hideNoButton();
            }
            updateDialog.setCanceledOnTouchOutside(false); //点击外部不消失

            updateDialog.show();
            updateDialogShowing = true;
        } else {
            // No update needed: the discount flow and the other startup dialogs both run.
            showDiscountOnActivate(activity, countdownContainer, showVipTips);
            showStartupDialogs(activity, showVipTips);//调用其他启动弹窗
        }
    }

    /**
     * 启动时弹窗
     *
     * @param activity
     */
    private void showStartupDialogs(final Activity activity, boolean showVipTips) {
        // Nothing is shown when popups are disabled remotely.
        if (RemoteConfig.getInstance().isPopupDisabled()) return;
        //App第一次打开
        if (PrefsHelper.getInstance().getBoolean("KEY_IS_FIRST_START_APP", true)) {
            PrefsHelper.getInstance().putBoolean("KEY_IS_FIRST_START_APP", false);
            return;
        }
        if (CommonApi.getTokenProvider().isLogin()) {
            // Refreshes the user from the server, then reads the token provider's stored user
            // rather than the response; errors are ignored and show nothing.
            CommonApi.getTokenProvider().refreshUserInfo().subscribe(new Observer<ResponseResult<User2>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ResponseResult<User2> result) {
                    User2 info = CommonApi.getTokenProvider().getUserInfo();
                    if (info == null) return;
                    // A campaign takes precedence; without one the bind-phone dialog depends on
                    // config, and the two VIP dialogs also need showVipTips.
                    if (info.getCampaign() == null) {
                        if (config != null && config.isShowPhoneBind()) {
                            new BindPhoneDialog(activity).show();
                        }
                        if (!showVipTips) return;
                        new BuyVipTipDialog(activity).show();
                        new VipExpireTipDialog(activity).show();
                    } else {//显示活动弹窗
                        new CampaignDialog(activity, info.getCampaign()).show();
                    }
                }

                @Override
                public void onError(Throwable t) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Logged-out users get only the login tip.
            new LoginTipDialog(activity).show();
        }
    }

    /**
     * Fetches the discount for entry, caches it with its fetch time and shows it by login state.
     * On BeComeVipActivity the request is skipped only when a listener is given.
     */
    private void requestDiscount(final FragmentActivity activity, final ViewGroup countdownContainer, final String entry, final OnDiscountListener listener, boolean showVipTips) {
        if (activity instanceof BeComeVipActivity && listener != null) { //在开会员详情页也不请求折扣了
            listener.onSkip();
            return;
        }
        new ConfigAPi(activity).getDiscount(entry).subscribe(new Observer<ResponseResult<Discount>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                Log.w("GET_DISCOUNT", "onError", e);
                if (listener != null) listener.onSkip();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(ResponseResult<Discount> response) {
                // Code 0 is success; any other code or an error reports onSkip.
                if (response.getCode() == 0) {
                    final Discount discount = response.getData();
                    // This stamp is what the staleness checks in the show methods compare against.
                    discount.setLastGetTime(System.currentTimeMillis());
                    FileUtils.saveObjectToFile(discount, getDiscountCachePath());
                    long nowTime = System.currentTimeMillis();
                    //用户登录了显示优惠弹框
                    if (CommonApi.getTokenProvider().isLogin()) {
                        //优惠弹窗
                        if (discount.getEvent() != null && discount.getEvent().getTotal_time() == -1) {
                            showDiscountDialog(activity, discount.getExpireDate() - nowTime, discount, listener, entry, showVipTips);
                            //显示倒计时
                            showCountDown(activity, countdownContainer, discount.getExpireDate() - nowTime, discount);
                        } else if (discount.getExpireDate() - nowTime > 0) {
                            showDiscountDialog(activity, discount.getExpireDate() - nowTime, discount, listener, entry, showVipTips);
                            //显示倒计时
                            showCountDown(activity, countdownContainer, discount.getExpireDate() - nowTime, discount);
                        } else {
                            if (listener != null) listener.onSkip();
                        }
                        return;
                    }

                    // Logged-out users go through the local-discount path, which keeps its own
                    // timing in prefs.
                    if (discount.isHasDiscounts()) {
                        showLocalDiscount(activity, countdownContainer, discount, listener, entry, showVipTips);
                    } else {
                        if (listener != null) listener.onSkip();
                    }

                } else {
                    if (listener != null) listener.onSkip();
                }
            }
        });
    }

    /**
     * Local offer for logged-out users. It first resumes a countdown still running from an earlier
     * launch, then handles an event without countdown, then may start a new countdown on a
     * second-plus use or after more than two days.
     */
    private void showLocalDiscount(final FragmentActivity activity, ViewGroup countdownContainer, Discount discount, OnDiscountListener listener, String entry, boolean showVipTips) {
        long nowTime = System.currentTimeMillis();
        // Absolute expiry timestamp saved when a local countdown starts, so later launches resume
        // it.
        long lastTime = PrefsHelper.getInstance().getLong("KEY_LOCAL_DISCOUNT_EXPIRE");//上次打开显示倒计时过期时间

        // With a saved expiry 600,000 ms ahead, the dialog and banner both show 600,000 ms and
        // nothing new is started.
        if (lastTime - nowTime > 0) {//有持续倒计时
            showDiscountDialog(activity, lastTime - nowTime, discount, listener, entry, showVipTips);
            showCountDown(activity, countdownContainer, lastTime - nowTime, discount);
            return;
        }

        //有限时（没有倒计时）优惠活动，显示弹窗
        if (discount != null && discount.getEvent() != null && discount.getEvent().getTotal_time() == -1) {
            showDiscountDialog(activity, lastTime - nowTime, discount, listener, entry, showVipTips);
            showCountDown(activity, countdownContainer, lastTime - nowTime, discount);
        }
        // On BeComeVipActivity with a listener, no new countdown is started.
        if (activity instanceof BeComeVipActivity && listener != null) {
            listener.onSkip();
            return;
        }
        // Holds the getDaysSinceFirstUse value stored when the last local countdown started; 0 is
        // treated below as none recorded.
        long currentDayCount = PrefsHelper.getInstance().getInt("KEY_CURRENT_DAY_COUNT");
        // 1,800,000 ms normally, 360,000 ms on the Alpha channel.
        long leiseMillis = (!CommonApi.getInstance().getConfig().getChannel().contains("Alpha") ? 30 * 60 * 1000 : 1000 * 60 * 6);//倒计时30分钟  测试6分钟
        // First offer: at least two uses and no recorded day; saving expiry and day makes later
        // launches resume this countdown via the check above.
        if (UserActivityTracker.getInstance().getUseCount() >= 2 && currentDayCount == 0) {
            showDiscountDialog(activity, leiseMillis, discount, listener, entry, showVipTips);
            PrefsHelper.getInstance().putLong("KEY_LOCAL_DISCOUNT_EXPIRE", System.currentTimeMillis() + leiseMillis);
            PrefsHelper.getInstance().putInt("KEY_CURRENT_DAY_COUNT", UserActivityTracker.getInstance().getDaysSinceFirstUse());
            showCountDown(activity, countdownContainer, leiseMillis, discount);
            return;
        }
        // Repeat offer: recorded day 3 and current day 6 gives 3 > 2 and shows; on day 5 the
        // difference 2 does not.
        if (currentDayCount > 0 && UserActivityTracker.getInstance().getDaysSinceFirstUse() - currentDayCount > 2) {
            //距上次显示超过两天
            showDiscountDialog(activity, leiseMillis, discount, listener, entry, showVipTips);
            PrefsHelper.getInstance().putLong("KEY_LOCAL_DISCOUNT_EXPIRE", System.currentTimeMillis() + leiseMillis);
            PrefsHelper.getInstance().putInt("KEY_CURRENT_DAY_COUNT", UserActivityTracker.getInstance().getDaysSinceFirstUse());
            showCountDown(activity, countdownContainer, leiseMillis, discount);
        }
    }

    /**
     * Gates run in order: destroyed activity, a discount dialog already showing, an update dialog
     * showing or flagged, the 4-hour gap, the event interval, then a saved fragment state. Every gate except the first
     * reports onSkip.
     */
    private void showDiscountDialog(FragmentActivity activity, long totalTimeInMillis, Discount discount, OnDiscountListener listener, String entry, boolean showVipTips) {
        if (activity.isDestroyed()) return;
        if (discountDialog != null && discountDialog.getDialog() != null && discountDialog.getDialog().isShowing()) {
            if (listener != null) listener.onSkip();
            return;
        }
        if (updateDialog != null && updateDialog.isShowing()) {//版本更新弹窗已显示则不显示折扣弹出
            if (listener != null) listener.onSkip();
            return;
        }
        if (updateDialogShowing) {//版本更新弹窗正在显示不显示折扣弹出
            if (listener != null) listener.onSkip();
            return;
        }
        // Seconds, not milliseconds, because the event interval added below is compared in
        // seconds.
        long nowDiscountShow = System.currentTimeMillis() / 1000;//当前打开弹窗时间
        long sinceTime = System.currentTimeMillis() - PrefsHelper.getInstance().getLong("KEY_DISCOUNT_SHOW_TIME");
        // 14,400,000 ms, or 16,000 ms on Alpha: a dialog last shown 10,800,000 ms ago is skipped.
        long discountShowTime = CommonApi.getInstance().getConfig().getChannel().contains("Alpha") ? 1000 * 16 : 1000 * 60 * 60 * 4;//每四小时弹一次
        if (sinceTime < discountShowTime) {//间隔四小时弹框显示
            if (listener != null) listener.onSkip();
            return;
        }

        // The saved value is the next allowed second; the default of now means a missing key never
        // blocks. Shown at second 1000 with interval 3600 stores 4600, so a call at second 2000
        // skips.
        if (discount.getEvent() != null && discount.getEvent().getInterval() > 0 && nowDiscountShow < PrefsHelper.getInstance().getLong("KEY_DIALOG_DISCOUNTS_SHOW_TIME", nowDiscountShow)) {
            //存在显示时间间隔则判断下一次显示时间未到不显示
            if (listener != null) listener.onSkip();
            return;
        }

        // Showing a fragment after the state is saved would throw an IllegalStateException, so the
        // dialog is skipped instead.
        if (activity.getSupportFragmentManager().isStateSaved()) {
            if (listener != null) listener.onSkip();
            return;
        }

        discountDialog = new DiscountDialogFragment(activity, discount, totalTimeInMillis, entry);
        // Clearing the field on dismiss lets the showing-dialog gate pass next time.
        discountDialog.setDismissListener(() -> clearDiscountDialog());
        discountDialog.show(activity.getSupportFragmentManager(), "DISCOUNT");
        // With no event the stored next-allowed second is just now, so only the four-hour gap
        // applies.
        PrefsHelper.getInstance().putLong("KEY_DIALOG_DISCOUNTS_SHOW_TIME", nowDiscountShow + (discount.getEvent() != null ? discount.getEvent().getInterval() : 0));
        if (listener != null) listener.onShow();

        //显示时间记录下来
        PrefsHelper.getInstance().putLong("KEY_DISCOUNT_SHOW_TIME", System.currentTimeMillis());
    }


    private void clearDiscountDialog() {
        discountDialog = null;
    }

    /**
     * Builds the banner: clears the container, stops the old timer and inflates the layout. An
     * event without countdown gets static text, otherwise a timer updates the text every 100 ms; a
     * null container, as from showDiscountIfAvailable, shows nothing.
     */
    public void showCountDown(final Context context, final ViewGroup container, long millis, Discount discount) {
        if (container == null) return;
        container.setVisibility(View.VISIBLE);
        // Removing old children keeps repeated calls from stacking banners.
        if (container.getChildCount() > 0) container.removeAllViews();
        cancelCountDown();
        View view = View.inflate(context, R.layout.pop_count_down, container);
        final TextView countDownTv = (TextView) view.findViewById(R.id.tv_countdown);
        if (discount != null && discount.getEvent() != null && discount.getEvent().getTotal_time() == -1) {
            //有限时（没有倒计时）优惠活动，显示标题
            if (discount.getEvent().getEventContent() != null) {
                countDownTv.setText(discount.getEvent().getEventContent().getTitle() + ":" + discount.getEvent().getEventContent().getProduct_name() + "原价" +
                        discount.getEvent().getEventContent().getOriginal_price() + "现仅需" + discount.getEvent().getEventContent().getDiscount_price());
            }

        } else {
            // A non-positive millis makes the timer finish at once, hiding the banner again.
            countDownTimer = new CountDownTimer(millis, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String timeText = context.getString(R.string.countdown_tip, DateTimeUtils.formatDuration(millisUntilFinished));
                    countDownTv.setText(timeText);
                }

                @Override
                public void onFinish() {
                    // Finishing hides the banner and drops the reference so cancelCountDown has
                    // nothing to stop.
                    container.setVisibility(View.GONE);
                    countDownTimer = null;
                }
            }.start();
        }

        // Closing cancels the timer too, so it stops updating a hidden view.
        view.findViewById(R.id.close).setOnClickListener(v -> closeCountDown(container, v));
    }

    /**
     * 加载在线配置
     */
    public void loadConfig(final FragmentActivity activity, final ViewGroup countdownContainer) {
        config = (Config) FileUtils.readObjectFromFile(getConfigCachePath());
        // Cached 23 hours ago it is reused; 25 hours ago a fetch starts.
        if (config != null && System.currentTimeMillis() - config.getLastGetTime() < ONE_DAY_MILLIS && !CommonApi.getInstance().getConfig().getChannel().contains("Alpha")) {
            checkVersionUpdate(activity, countdownContainer, config, CommonApi.getInstance().getConfig().getVersionCode(), true);//在线版本弹窗,折扣，两次检测版本更新会弹两次。
            return;
        }
        new ConfigAPi(activity).getConfig(CommonApi.getInstance().getConfig().getVersionCode()).subscribe(new Observer<ResponseResult<Config>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.error("getConfig onSubscribe", d.toString());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error("getConfig onError", e);
                showDiscountOnActivate(activity, countdownContainer, true);
                showStartupDialogs(activity, true);//调用其他启动弹窗
            }

            @Override
            public void onComplete() {
                LogUtils.error("getConfig onComplete");
            }

            @Override
            public void onNext(ResponseResult<Config> config1) {
                if (config1.getCode() != 0) {
                    showDiscountOnActivate(activity, countdownContainer, true);
                    showStartupDialogs(activity, true);//调用其他启动弹窗
                    return;
                }
                Config config1Data = config1.getData();
                // Stamps the fetch time for the one-day age check on later launches.
                config1Data.setLastGetTime(System.currentTimeMillis());
                FileUtils.saveObjectToFile(config1Data, getConfigCachePath());
                LogUtils.error("getConfig onNext");
                // Replacing the static config makes the flag getters see the new values at once.
                config = config1Data;
                checkVersionUpdate(activity, countdownContainer, config1Data, CommonApi.getInstance().getConfig().getVersionCode(), true);//在线版本弹窗
            }
        });
    }

    /**
     * 加载在线配置
     */
    public void loadConfigWithFlag(final FragmentActivity activity, final ViewGroup countdownContainer, boolean flag) {
        config = (Config) FileUtils.readObjectFromFile(getConfigCachePath());
        if (config != null && System.currentTimeMillis() - config.getLastGetTime() < ONE_DAY_MILLIS && !CommonApi.getInstance().getConfig().getChannel().contains("Alpha")) {
            checkVersionUpdate(activity, countdownContainer, config, CommonApi.getInstance().getConfig().getVersionCode(), flag);//在线版本弹窗,折扣，两次检测版本更新会弹两次。
            return;
        }
        new ConfigAPi(activity).getConfig(CommonApi.getInstance().getConfig().getVersionCode()).subscribe(new Observer<ResponseResult<Config>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.error("getConfig onSubscribe", d.toString());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error("getConfig onError", e);
                showDiscountOnActivate(activity, countdownContainer, flag);
                showStartupDialogs(activity, flag);//调用其他启动弹窗
            }

            @Override
            public void onComplete() {
                LogUtils.error("getConfig onComplete");
            }

            @Override
            public void onNext(ResponseResult<Config> config1) {
                if (config1.getCode() != 0) {
                    showDiscountOnActivate(activity, countdownContainer, flag);
                    showStartupDialogs(activity, flag);//调用其他启动弹窗
                    return;
                }
                Config config1Data = config1.getData();
                config1Data.setLastGetTime(System.currentTimeMillis());
                FileUtils.saveObjectToFile(config1Data, getConfigCachePath());
                LogUtils.error("getConfig onNext");
                config = config1Data;
                checkVersionUpdate(activity, countdownContainer, config1Data, CommonApi.getInstance().getConfig().getVersionCode(), flag);//在线版本弹窗
            }
        });
    }

    /**
     * Does nothing when no timer runs.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Null when no config is loaded.
     */
    @Nullable
    public Config.HifivConfig getHifivConfig() {
        return config == null ? null : config.getHifivConfig();
    }

    @Nullable
    public Config.MusicIringConfig getMusicIringConfig() {
        return config == null ? null : config.getMusicIringConfig();
    }

    /**
     * 获取巨量在线配置，如果没有使用默认配置
     *
     * @return 巨量在线配置
     */
    @Nullable
    public Config.PangrowthConfig getPangrowthConfig() {
        // The online values win; otherwise a new default object is built on each call with freeDJ
        // 10, adUnLockDJ 3 and openDJ false, so changes to it are not kept.
        if (config != null && config.getPangrowthConfig() != null) {
            LogUtils.debug("getPangrowthConfig ：读取在线配置");
            LogUtils.debug("getPangrowthConfig 在线配置isOpenDJ：" + config.getPangrowthConfig().isOpenDJ());
            LogUtils.debug("getPangrowthConfig 在线配置getFreeDJ：" + config.getPangrowthConfig().getFreeDJ());
            LogUtils.debug("getPangrowthConfig 在线配置getAdUnLockDJ：" + config.getPangrowthConfig().getAdUnLockDJ());
            return config.getPangrowthConfig();
        }
        LogUtils.debug("getPangrowthConfig ：读取默认配置");
        Config.PangrowthConfig pangrowthConfig = new Config.PangrowthConfig();
        pangrowthConfig.setFreeDJ(10);
        pangrowthConfig.setAdUnLockDJ(3);
        pangrowthConfig.setOpenDJ(false);

        LogUtils.debug("getPangrowthConfig 默认配置isOpenDJ：" + pangrowthConfig.isOpenDJ());
        LogUtils.debug("getPangrowthConfig 默认配置getFreeDJ：" + pangrowthConfig.getFreeDJ());
        LogUtils.debug("getPangrowthConfig 默认配置getAdUnLockDJ：" + pangrowthConfig.getAdUnLockDJ());
        return pangrowthConfig;
    }

    public interface OnDiscountListener {
        void onSkip();

        void onShow();
    }

    /**
     * Launches the email intent and closes the popup only if the launch succeeded;
     * RuntimeException also covers ActivityNotFoundException.
     */
    private static void sendFeedbackEmail(Activity activity, PopupWindow hidePopupWindow, View v) {
        try {
            activity.startActivity(FeedbackHelper.getInstance().getEmailIntent());
            hidePopupWindow.dismiss();
        } catch (RuntimeException runtimeException) {
            Log.w("mailToQuestion error:", runtimeException);
        }
    }

    private static void callFeedbackPhone(Activity activity, PopupWindow hidePopupWindow, View v) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + FeedbackHelper.getInstance().getPhone()));
        try {
            activity.startActivity(intent);
            hidePopupWindow.dismiss();
        } catch (ActivityNotFoundException activityNotFoundException) {
            Log.w("callFeedbackPhone error:", activityNotFoundException);
        }
    }

    /**
     * A feedback callback from AdManager takes priority; otherwise the popup opens when an email
     * intent exists, and false tells the caller nothing was shown.
     */
    public static boolean tryShowFeedback(Activity activity) {
        if (AdManager.getInstance().getFeedbackCallback() != null) {
            AdManager.getInstance().getFeedbackCallback().showFeedback();
            return true;
        } else if (FeedbackHelper.getInstance().getEmailIntent() != null) {
            showFeedbackPopup(activity);
            return true;
        }
        return false;
    }

    public static void showFeedbackPopup(Activity activity) {
        PopupWindow hidePopupWindow = new PopupWindow(View.inflate(activity, R.layout.pop_feedback_select, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView emailMe = (TextView) hidePopupWindow.getContentView().findViewById(R.id.email);
        emailMe.setText(activity.getString(R.string.email_feedback, FeedbackHelper.getInstance().getEmail()));
        emailMe.setOnClickListener(view -> {
            sendFeedbackEmail(activity, hidePopupWindow, view);
        });

        TextView call = (TextView) hidePopupWindow.getContentView().findViewById(R.id.phone);
        call.setText(activity.getString(R.string.phone_feedback, FeedbackHelper.getInstance().getPhone()));
        call.setOnClickListener(view -> {
            callFeedbackPhone(activity, hidePopupWindow, view);
        });

        // Focusable and outside-touchable let a tap outside or the back key dismiss the popup,
        // which runs the restore below.
        hidePopupWindow.setFocusable(true);
        hidePopupWindow.setOutsideTouchable(true);
        hidePopupWindow.setAnimationStyle(com.lordavia.opensdk.core.R.style.pay_pop_anim);
        // The same attributes object dims the window to 0.3 alpha while the popup shows and is set
        // back to 1.0 on dismiss.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        hidePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当PopupWindow消失时，恢复其为原来的颜色
                layoutParams.alpha = 1.0f;
                activity.getWindow().setAttributes(layoutParams);
            }
        });
        layoutParams.alpha = 0.3f;
        activity.getWindow().setAttributes(layoutParams);
        //在窗口底部显示
        hidePopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
