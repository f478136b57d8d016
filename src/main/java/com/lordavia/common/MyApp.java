package com.lordavia.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.pm.PackageInfoCompat;

import com.lordavia.ad.AdManager2;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdsConfigHelper;
import com.lordavia.ad.DefaultAdsProvider;
import com.lordavia.ad.base.AppInfo;
import com.lordavia.ad.strategy.AdsConfig;
import com.lordavia.analyze.AnalyzeDispatcher;
import com.lordavia.analyze.FixedChannelConfig;
import com.lordavia.analyze.umeng.UmengAnalyzer;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.UserManager;
import com.lordavia.commonapi.entiy.CommonAPIConfig;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonui.vip.VipPayStrategies;
import com.lordavia.core.AdBaseApplication;
import com.lordavia.opensdk.ali.AliLoginService;
import com.lordavia.opensdk.ali.AliPayService;
import com.lordavia.opensdk.core.login.entiy.LoginMode;
import com.lordavia.opensdk.core.pay.PayManagerImpl;
import com.lordavia.opensdk.core.pay.PayRequest;
import com.lordavia.opensdk.huawei.HuaweiPayService;
import com.lordavia.opensdk.qq.QQLoginService;
import com.lordavia.opensdk.wechat.WechatLoginService;
import com.lordavia.opensdk.wechat.WechatPayService;
import com.lordavia.userdatacollection.core.UserDataCollector;
import com.lordavia.userdatacollection.core.impl.UserDataCollectorImpl;

import java.util.concurrent.ExecutorService;

import adtracking.EventReporter;
import loginsdk.LoginManager;
import config.RemoteConfig;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The application: starts the backend api, payments, analytics and the ad config, and answers the
 * app-wide questions (context, threads, paid state, channel, version) from the state the managers
 * keep.
 * <p>
 * Build values come from the manifest's application meta-data: UMENG_CHANNEL (the apk channel),
 * UMENG_APPKEY, APP_KEY / APP_SECRET (backend keys), AD_SDK_KEY / AD_SDK_SECRET and the sign-in app
 * ids QQ_APP_ID, WX_APP_ID, ALIPAY_APP_ID. The backend
 * address comes from the system property {@value #SERVER_URL_PROPERTY}, read at start; without
 * it the code's fixed hosts keep their own addresses.
 */
public class MyApp extends AdBaseApplication implements AppInfo {
    private static final String TAG = "MyApp";
    public static final String SERVER_URL_PROPERTY = NetManager.SERVER_URL_PROPERTY;
    /**
     * 本地广告配置文件 (assets); when it is absent the sample configuration is used.
     */
    private static final String ADS_CONFIG_ASSET = "ads_config.json";
    /**
     * 意见反馈图片的存储桶 (OBS); its write token comes from the backend (bos_write).
     */
    public static final String FEEDBACK_BUCKET = "lordavia-feedback";

    private static MyApp instance;
    private static String channel = "";
    private static String serverUrl;

    private final UserDataCollector collector = new UserDataCollectorImpl();
    private UmengAnalyzer analyzer;
    private AdsConfig lastAdsConfig;
    private int versionCode;
    private String versionName = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before any other class can ask for the context, e.g. from a static initializer.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        channel = getMetaString("UMENG_CHANNEL");
        serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = null;
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = (int) PackageInfoCompat.getLongVersionCode(info);
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package info", e);
        }

        // 远程开关
        RemoteConfig.getInstance().init(this, channel);

        // 后台接口
        CommonApi.getInstance().init(this, new CommonAPIConfig.Builder()
                .setApplicationId(getPackageName())
                .setChannel(channel)
                .setVersion(versionName, versionCode)
                .setKeys(getAppKey(), getSecretKey())
                .setFeedbackBucket("huawei://" + FEEDBACK_BUCKET + "/",
                        () -> CommonApi.getTokenProvider().getBaiduWriteToken(FEEDBACK_BUCKET))
                .build());
        // The account and the repository on the backend client
        NetManager.getInstance();
        // a signed-in account's points record and the points rules (the unlock dialogs show them)
        ScoreRuleManager.getInstance().loadScoreAll();

        // 支付
        PayManagerImpl.getInstance().init(this);
        // the pay desk's channels, each with its server orders (WX_APP_ID: the WeChat app id)
        PayManagerImpl.getInstance()
                .registerPayMode(new PayRequest.Builder<WechatPayService>().withProcessor(new WechatPayService(this, getMetaString("WX_APP_ID")))
                        .withListener(VipPayStrategies.createWeChatPayStrategy()).build())
                .registerPayMode(new PayRequest.Builder<AliPayService>().withProcessor(new AliPayService())
                        .withListener(VipPayStrategies.createAliPayStrategy()).build())
                .registerPayMode(new PayRequest.Builder<HuaweiPayService>().withProcessor(new HuaweiPayService())
                        .withListener(VipPayStrategies.createHuaweiPayStrategy()).build());

        // 第三方登录
        LoginManager.getInstance().init(this);
        LoginManager.getInstance()
                .addLoginMode(LoginMode.build(QQLoginService.getInstance(this, getMetaString("QQ_APP_ID"), true)).crate())
                .addLoginMode(LoginMode.build(WechatLoginService.getInstance(this, getMetaString("WX_APP_ID"))).crate())
                .addLoginMode(LoginMode.build(AliLoginService.getInstance(this, getMetaString("ALIPAY_APP_ID"))).crate());

        // 统计: registered now, started only once the user has agreed to the privacy policy
        analyzer = new UmengAnalyzer();
        analyzer.setConfig(new FixedChannelConfig(this, channel, 1));
        analyzer.setChannelId(1);
        AnalyzeDispatcher.getInstance().setDelegate(analyzer);
        analyzer.preInit(this, getMetaString("UMENG_APPKEY"));

        // 广告: the GroMore SDK (a no-ad stand-in here) and its ad units
        AdManager.getInstance().init(this, channel, new DefaultAdsProvider());
        AdManager.getInstance().setEventReporter(new EventReporter() {
            @Override
            public void report(String action, String[]... params) {
                AnalyzeDispatcher.getInstance().trackEventMap(action, params);
            }
        });
        AdManager2.getInstance().init(this, this);
        setAdsEnabled(shouldShowAds());
        AdsConfigHelper.loadLocalConfig(this, ADS_CONFIG_ASSET);
    }

    @Override
    public void onConfigUpdated(AdsConfig config, boolean temp) {
        lastAdsConfig = config;
        super.onConfigUpdated(config, temp);
        // 远程开关: a config from the server also brings the ad switches
        if (temp) {
            RemoteConfig.getInstance().saveSwitches();
        }
    }

    /**
     * The stored ad config is older than its cycle: ask the server.
     */
    @Override
    public void onRefreshRequired() {
        AdsConfigHelper.getServiceConfig(this, lastAdsConfig, versionCode, channel);
    }

    private String getMetaString(String name) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(name) != null) {
                return String.valueOf(meta.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "meta-data " + name, e);
        }
        return "";
    }

    // ---------------------------------------------------------------- consent

    /**
     * 用户是否已同意隐私政策
     */
    public static boolean hasUserAgreed() {
        return instance != null && instance.collector.hasUserAgreed(instance);
    }

    /**
     * Shows the privacy (compliance) dialog unless the user has already agreed, and emits true
     * for agree, false for refuse. The answer is kept in the collector's preferences; agreeing
     * starts analytics. The dialog cannot be cancelled; it is shown again on the next call while
     * the user has not agreed.
     */
    public static Observable<Boolean> requestCompliance(Activity activity) {
        return instance.collector.requestComplianceWithConsent(activity, true, null)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean agreed) throws Exception {
                        if (agreed) {
                            instance.startAnalytics();
                        }
                    }
                });
    }

    /**
     * Full analytics start; UmengAnalyzer runs it only once.
     */
    private void startAnalytics() {
        analyzer.initUmeng(this, channel, getMetaString("UMENG_APPKEY"));
    }

    // ---------------------------------------------------------------- context and threads

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static ExecutorService getExecutor() {
        return CommonApi.getExecutor();
    }

    public static void postToMainThread(Runnable runnable) {
        CommonApi.getInstance().runOnMainThread(runnable);
    }

    // ---------------------------------------------------------------- user state

    /**
     * 是否有付费功能: a VIP user. Not signed in, or signed in without VIP, is unpaid.
     */
    public static boolean hasAnyPaidFeature() {
        UserManager users = CommonApi.getTokenProvider();
        return users != null && users.isVipUser();
    }

    /**
     * Ads are shown to unpaid users unless switched off; each ad position also checks the
     * points-bought ad-free days itself.
     */
    public static boolean shouldShowAds() {
        return !hasAnyPaidFeature()
                && !RemoteConfig.getInstance().isAdDisabled();
    }

    /**
     * 是否允许联网: the user has agreed to the privacy policy.
     */
    public static boolean isNetworkAllowed() {
        return hasUserAgreed();
    }

    /**
     * 活动用户: the signed-in user came with a campaign.
     */
    public static boolean isCampaignUser() {
        UserManager users = CommonApi.getTokenProvider();
        if (users == null) {
            return false;
        }
        User2 user = users.getCurrentUser();
        return user != null && user.getCampaign() != null;
    }

    /**
     * 是否深色主题: the application theme is not a light one (or the night mode is on when the
     * theme does not say).
     */
    public static boolean isDarkTheme() {
        if (instance == null) {
            return false;
        }
        TypedValue value = new TypedValue();
        if (instance.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true)) {
            return value.data == 0;
        }
        int night = instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isBlackTheme() {
        return isDarkTheme();
    }

    /**
     * Full url of a server resource path; absolute urls, and paths while no server is set, are
     * returned as they are.
     */
    public static String getResourceUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://") || serverUrl == null) {
            return path;
        }
        if (serverUrl.endsWith("/") && path.startsWith("/")) {
            return serverUrl + path.substring(1);
        }
        if (!serverUrl.endsWith("/") && !path.startsWith("/")) {
            return serverUrl + "/" + path;
        }
        return serverUrl + path;
    }

    // ---------------------------------------------------------------- channel and version

    public static boolean isHuaweiChannel() {
        return channel.startsWith("huawei");
    }

    public static boolean isHonorChannel() {
        return channel.startsWith("honor");
    }

    public static boolean isGoogleChannel() {
        return channel.startsWith("google");
    }

    public static boolean isSamsungChannel() {
        return channel.startsWith("samsung");
    }

    public static boolean isOppoChannel() {
        return channel.startsWith("oppo");
    }

    public static boolean isVivoChannel() {
        return channel.startsWith("vivo");
    }

    public static boolean isXiaomiChannel() {
        return channel.equals("mi") || channel.startsWith("mi_") || channel.startsWith("xiaomi");
    }

    /**
     * 海外版
     */
    public static boolean isOverseasVersion() {
        return RemoteConfig.getInstance().isOverseas();
    }

    public static boolean isGooglePlayVersion() {
        return isGoogleChannel();
    }

    /**
     * 专业版: the "_pro" channels, such as google_pro.
     */
    public static boolean isProVersion() {
        return channel.endsWith("_pro");
    }

    // ---------------------------------------------------------------- AppInfo

    @Override
    public String getAppKey() {
        return getMetaString("APP_KEY");
    }

    @Override
    public String getSecretKey() {
        return getMetaString("APP_SECRET");
    }

    @Override
    public String getSdkKey() {
        return getMetaString("AD_SDK_KEY");
    }

    @Override
    public String getSdkSecret() {
        return getMetaString("AD_SDK_SECRET");
    }

    @Override
    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }
}
