package config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordavia.ad.AdsConfigHelper;
import com.lordavia.core.utils.AppUtils;

/**
 * 远程开关: the app's switches for ad kinds, popups, locks and the overseas variant. The switches
 * are read from the "remote_config" preferences (the file that also keeps the ad config), where
 * saveSwitches writes the ad switches of the server's ad config; a switch not stored there takes
 * its default, which never relaxes a lock or a payment. The overseas answers follow the channel.
 */
public class RemoteConfig {
    private static final String KEY_SPLASH_AD = "rc_splash_ad_enabled";
    private static final String KEY_INTERSTITIAL_WINDOW = "rc_interstitial_window_enabled";
    private static final String KEY_AD_DISABLED = "rc_ad_disabled";
    private static final String KEY_POPUP_DISABLED = "rc_popup_disabled";
    private static final String KEY_RESTRICTED = "rc_restricted";
    private static final String KEY_AD_ONLY_UNLOCK = "rc_ad_only_unlock";
    private static final String KEY_LOCK_RELAXED = "rc_lock_relaxed";
    private static final String KEY_PAY_UNLOCK = "rc_pay_unlock_enabled";
    private static final String KEY_CLEAR_PAY_CACHE = "rc_clear_pay_cache";

    private static RemoteConfig instance;

    private Context context;
    private String channel = "";

    private boolean splashAdEnabled = false;
    private boolean interstitialWindowEnabled = false;
    private boolean adDisabled = false;
    private boolean popupDisabled = false;
    private boolean restricted = false;
    private boolean adOnlyUnlock = false;
    private boolean lockRelaxed = false;
    private boolean payUnlockEnabled = false;
    private boolean clearPayCache = false;

    private RemoteConfig() {
    }

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /**
     * Keeps the application context and the channel, then loads the switches.
     */
    public void init(Context context, String channel) {
        this.context = context.getApplicationContext();
        this.channel = channel == null ? "" : channel;
        init();
    }

    /**
     * (Re)loads the switches from preferences. Before init(Context, String) the defaults stay.
     */
    public synchronized void init() {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(AdsConfigHelper.REMOTE_CONFIG_SHAREPREF, Context.MODE_PRIVATE);
        splashAdEnabled = prefs.getBoolean(KEY_SPLASH_AD, false);
        interstitialWindowEnabled = prefs.getBoolean(KEY_INTERSTITIAL_WINDOW, false);
        adDisabled = prefs.getBoolean(KEY_AD_DISABLED, false);
        popupDisabled = prefs.getBoolean(KEY_POPUP_DISABLED, false);
        restricted = prefs.getBoolean(KEY_RESTRICTED, false);
        adOnlyUnlock = prefs.getBoolean(KEY_AD_ONLY_UNLOCK, false);
        lockRelaxed = prefs.getBoolean(KEY_LOCK_RELAXED, false);
        payUnlockEnabled = prefs.getBoolean(KEY_PAY_UNLOCK, false);
        clearPayCache = prefs.getBoolean(KEY_CLEAR_PAY_CACHE, false);
    }

    /**
     * 保存远程开关: the ad config from the server (kept in the same preferences) may carry the ad
     * switches as top-level booleans; each one it carries is stored, then the switches reload. The
     * lock and payment switches are never taken from it.
     */
    public synchronized void saveSwitches() {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(AdsConfigHelper.REMOTE_CONFIG_SHAREPREF, Context.MODE_PRIVATE);
        try {
            JsonObject config = JsonParser.parseString(prefs.getString(AdsConfigHelper.KEY_ADS_STRATEGY, "{}")).getAsJsonObject();
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : new String[]{KEY_SPLASH_AD, KEY_INTERSTITIAL_WINDOW, KEY_AD_DISABLED, KEY_POPUP_DISABLED}) {
                if (config.has(key)) {
                    editor.putBoolean(key, config.get(key).getAsBoolean());
                }
            }
            editor.apply();
        } catch (RuntimeException e) {
            Log.e("RemoteConfig", "switches", e);
        }
        init();
    }

    /**
     * 海外版: the "_intl" channels and the Google Play channels.
     */
    public boolean isOverseas() {
        return channel.endsWith("_intl") || channel.startsWith("google");
    }

    public boolean isGlobalChannel() {
        return isOverseas();
    }

    public boolean isGlobalVersion() {
        return isOverseas();
    }

    /**
     * 海外版用邮箱登录和邮箱联系方式
     */
    public boolean isEmailLoginEnabled() {
        return isOverseas();
    }

    public boolean isEmailMode() {
        return isOverseas();
    }

    /**
     * 用开屏广告代替插屏广告
     */
    public boolean isSplashAdEnabled() {
        return splashAdEnabled;
    }

    public boolean shouldShowSplashAd() {
        return isSplashAdEnabled();
    }

    public boolean showSplashAsInterstitial() {
        return isSplashAdEnabled();
    }

    public boolean isSplashOnResume() {
        return isSplashAdEnabled();
    }

    public boolean isSplashAdChannel() {
        return isSplashAdEnabled();
    }

    /**
     * 用窗口插屏代替全屏插屏
     */
    public boolean isInterstitialWindowEnabled() {
        return interstitialWindowEnabled;
    }

    public boolean shouldShowInterstitialWindow() {
        return isInterstitialWindowEnabled();
    }

    public boolean useInterstitialWindow() {
        return isInterstitialWindowEnabled();
    }

    public boolean isWindowInterstitialOnResume() {
        return isInterstitialWindowEnabled();
    }

    public boolean isWindowAdChannel() {
        return isInterstitialWindowEnabled();
    }

    /**
     * 关闭广告
     */
    public boolean isAdDisabled() {
        return adDisabled;
    }

    /**
     * 关闭启动弹窗和折扣弹窗
     */
    public boolean isPopupDisabled() {
        return popupDisabled;
    }

    /**
     * 受限模式: fewer permission descriptions and no per-key request limit
     */
    public boolean isRestricted() {
        return restricted;
    }

    /**
     * 解锁只能看广告
     */
    public boolean isAdOnlyUnlock() {
        return adOnlyUnlock;
    }

    /**
     * 放宽功能锁
     */
    public boolean isLockRelaxed() {
        return lockRelaxed;
    }

    /**
     * 付费后解锁全部功能
     */
    public boolean isPayUnlockEnabled() {
        return payUnlockEnabled;
    }

    /**
     * 清除支付缓存
     */
    public boolean shouldClearPayCache() {
        return clearPayCache;
    }

    /**
     * 去应用市场评分
     */
    public void rateApp(Activity activity, String packageName) {
        AppUtils.openRating(activity, packageName);
    }
}
