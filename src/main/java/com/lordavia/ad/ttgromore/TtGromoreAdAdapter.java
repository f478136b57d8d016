/*
 * Builds ad objects for the ad framework on top of the TTAdSdk mediation layer, and owns that
 * SDK's one-time setup. initSdk(Application, String...) only records the application and app IDs.
 * The SDK actually starts later, when release() calls the private initSdk(), which builds a
 * TTAdConfig with a custom privacy controller and a mediation config. Each create method runs the
 * raw config string through parseConfig to get a code ID and mode, uses defaultSetting when no
 * mode is given, and wraps them in the matching ad class. Privacy consent is kept in two places: a
 * static in-memory flag and a SharedPreferences entry that the controller reads.
 */
package com.lordavia.ad.ttgromore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.google.gson.Gson;
import com.lordavia.ad.AdManager2;
import com.lordavia.ad.base.AdSdk;
import com.lordavia.ad.base.BannerAd;
import com.lordavia.ad.base.InterstitialAd;
import com.lordavia.ad.base.NativeAd;
import com.lordavia.ad.base.NativeListAd;
import com.lordavia.ad.base.NativeVideoAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.ad.base.SplashAd;
import com.lordavia.userdatacollection.core.impl.SharedPrefsStore;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * GroMore广告SDK适配器,继承自AdSdk,负责创建各种类型的广告对象
 */
public class TtGromoreAdAdapter extends AdSdk {
    public static final String TAG = "GromoreTTAds";
    private static final String PREFS_NAME = "tt_ad_options";
    private static final String PREF_AGREE_PRIVACY = "opt_agree_privacy";
    /**
     * Guards the private initSdk() so that TTAdSdk.init and start run at most once per adapter; it
     * is set only after the application and app IDs are confirmed present.
     */
    private boolean initStarted = false;
    private Application application;
    private String appIds[];
    /**
     * In-memory consent flag shared by every adapter instance, written by setPrivacyAgreed and
     * read by isPrivacyAgreed; it is separate from the SharedPreferences value that
     * readPrivacyAgreed returns.
     */
    private static boolean privacyAgreed;
    /**
     * Mode used when the parsed config carries no mode, that is, when AdConfig.mode keeps its
     * default of -1.
     */
    private int defaultSetting = 1;

    public TtGromoreAdAdapter() {
        setName("tt_gromore");
    }

    static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    /**
     * Returns true for every context, so each create method below always goes on to build an ad
     * rather than returning null.
     */
    private boolean isAdAllowed(Context context) {
        return true;
    }

    /**
     * 保存Application和应用ID,供之后初始化SDK使用
     *
     * @param application Application
     * @param appIds      String 可变长参数，第1个用作聚合SDK的应用ID
     */
    @Override
    public void initSdk(Application application, String... appIds) {
        this.application = application;
        this.appIds = appIds;
    }

    /**
     * Starts the SDK from the values stored by the public initSdk. If those values are missing, it
     * returns before setting initStarted, so a later call can still start the SDK. Once started,
     * further calls return at once, and a failed start is not retried because the flag stays set.
     */
    private void initSdk() {
        if(initStarted)return;
        if (application == null || appIds == null)
            return;
        initStarted = true;
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // Marks two read-state keys as agreed in GlobalSetting, and this step runs before
        // TTAdSdk.init is called.
        Map<String, Boolean> readStateSettings = new HashMap<String, Boolean>();
        readStateSettings.put("mipaddr", true);
        readStateSettings.put("wipaddr", true);
        GlobalSetting.setAgreeReadPrivacyInfo(readStateSettings);
        // Only the first element of appIds is used as the app ID; any further IDs are ignored.
        TTAdSdk.init(application.getApplicationContext(), buildConfig(application, appIds[0]).build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.d(TAG, "success:" + TTAdSdk.isSdkReady());
                // Once the SDK reports success, the shared splash ad is taken out of its pending
                // state; the failure branch below only logs a warning and leaves that flag
                // untouched.
                AdManager2.getSplashAd().setSdkPending(false);
            }

            @Override
            public void fail(int code, String msg) {
                Log.w(TAG, "fail:  code = " + code + " msg = " + msg);
            }
        });
    }
    @Nullable
    @Override
    public BannerAd createBannerAd(Context context, String configStr, String scene) {
        if(!isAdAllowed(context)){
            return null;
        }
        BannerAd bannerAd = null;
        AdConfig adConfig = parseConfig(configStr);
        // A negative mode means the config string gave none, so defaultSetting (1) applies; for
        // example, a plain code ID string yields mode -1 and therefore mod 1.
        int mod = adConfig.mode < 0? defaultSetting : adConfig.mode;
        bannerAd = new TTBannerAd(context, adConfig.codeId, mod);
        return bannerAd;
    }

    @Nullable
    @Override
    public NativeAd createNativeAd(Context context, String configStr, String scene) {
        if(!isAdAllowed(context)){
            return null;
        }
        NativeAd nativeAd = null;
        AdConfig adConfig = parseConfig(configStr);
        int mod = adConfig.mode < 0? defaultSetting : adConfig.mode;
        nativeAd = new TtGromoreNativeAd(context, adConfig.codeId, scene, mod);
        return nativeAd;
    }

    @Nullable
    @Override
    public InterstitialAd createInterstitialAd(Activity context, String configStr, String scene) {
        if(!isAdAllowed(context)){
            return null;
        }
        InterstitialAd interstitialAd = null;
        AdConfig adConfig = parseConfig(configStr);
        int mod = adConfig.mode < 0? defaultSetting : adConfig.mode;
        interstitialAd = new TtGromoreInterstitialAd(context, adConfig.codeId, mod);
        return interstitialAd;
    }

    @Nullable
    @Override
    public NativeVideoAd createNativeVideoAd(Context context, String configStr, String scene) {
        if(!isAdAllowed(context)){
            return null;
        }
        AdConfig adConfig = parseConfig(configStr);
        int mod = adConfig.mode < 0? defaultSetting : adConfig.mode;
        return new TTFeedNativeAd(context, adConfig.codeId, mod);
    }

    @Nullable
    @Override
    public NativeListAd createNativeListAd(Context context, String configStr) {
        if(!isAdAllowed(context)){
            return null;
        }
        AdConfig adConfig = parseConfig(configStr);
        int mod = adConfig.mode < 0? defaultSetting : adConfig.mode;
        return new TTNativeFeedAdapter(context, adConfig.codeId, mod);
    }

    @Nullable
    @Override
    public RewardAd createRewardAd(Context context, String configStr, String scene) {
        if(!isAdAllowed(context)){
            return null;
        }
        AdConfig adConfig = parseConfig(configStr);
        int mod = adConfig.mode < 0? defaultSetting : adConfig.mode;
        return new TTRewardVideoAdapter(context, adConfig.codeId, mod);
    }

    @Nullable
    @Override
    public SplashAd createSplashAd(Activity activity, String configStr, String scene) {
        if(!isAdAllowed(activity)){
            return null;
        }
        AdConfig adConfig = parseConfig(configStr);
        int mod = adConfig.mode < 0? defaultSetting : adConfig.mode;
        return new TTSplashAdapter(activity, adConfig.codeId, mod);
    }

    @Nullable
    @Override
    public InterstitialAd createInterstitialAdOnActivity(Activity context, String configStr, String scene) {
        if(!isAdAllowed(context)){
            return null;
        }
        AdConfig adConfig = parseConfig(configStr);
        int mod = adConfig.mode < 0? defaultSetting : adConfig.mode;
        return new TtGromoreInterstitialAd(context, adConfig.codeId, mod);
    }

    /**
     * The SDK actually starts here, by calling the private initSdk(). That call does nothing
     * unless initSdk(Application, String...) has already stored the application and app IDs.
     */
    @Override
    public void release() {
        // 启动SDK初始化
        initSdk();
    }

    /**
     * Accepts either a JSON object or a bare code ID. A string starting with '{' is parsed by Gson
     * into codeId and mode, so {"codeId":"9","mode":0} gives mode 0. Anything else becomes the
     * codeId, with mode left at -1. configStr must be non-null, because startsWith is called on it
     * directly.
     */
    private static AdConfig parseConfig(String configStr) {
        AdConfig config;
        if (configStr.startsWith("{")) {
            config = new Gson().fromJson(configStr, AdConfig.class);
        } else {
            config = new AdConfig();
            config.codeId = configStr;
        }
        return config;
    }

    /**
     * Assembles the SDK configuration with mediation enabled, the privacy controller from
     * buildCustomController and the settings from buildMediationConfig; the caller finishes it
     * with build().
     */
    private TTAdConfig.Builder buildConfig(Context context, String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .customController(buildCustomController()) //使用聚合特有功能自定义权限接口
                .useMediation(true)
                .setMediationConfig(buildMediationConfig())
                .supportMultiProcess(false) //多进程开关
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .titleBarTheme(0)//落地页主题
                .debug(false)
                .directDownloadNetworkType(4)
                ;
    }

    private MediationConfig buildMediationConfig() {
        MediationConfig mediationConfig = new MediationConfig.Builder()
                .setOpenAdnTest(false)
                .setHttps(true)
                .setSupportSplashZoomout(true)
                .setSupportH265(true)
                .build();
        return mediationConfig;
    }

    /**
     * Supplies the privacy answers the SDK queries. Wi-Fi state access follows readPrivacyAgreed,
     * which is true when nothing was saved. Phone state, location, Android ID, alist and OAID are
     * refused, and the remaining methods keep the superclass defaults.
     */
    private TTCustomController buildCustomController(){
        TTCustomController ttCustomController = new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                // Uses the application captured by initSdk and reads the preference again on every
                // call, so a newly saved answer is picked up.
                return readPrivacyAgreed(application);
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public Map<String, Object> userPrivacyConfig() {
                // 关闭mcod和安装卸载监听
                Map<String, Object> customPrivacy = new HashMap<>();
                customPrivacy.put("installUninstallListen", "0");
                customPrivacy.put("mcod", "0");
                return customPrivacy;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return false;
                    }
                };
            }
        };
        return ttCustomController;
    }

    /**
     * Stores the consent answer with apply(), which writes to disk asynchronously;
     * readPrivacyAgreed sees the new value from the in-memory preferences right away.
     */
    public static void savePrivacyAgreed(Context context, boolean agree){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREF_AGREE_PRIVACY, agree);
        editor.apply();
    }

    /**
     * Defaults to true when no answer has been saved, so Wi-Fi state access is allowed until
     * savePrivacyAgreed stores false.
     */
    public static boolean readPrivacyAgreed(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(PREF_AGREE_PRIVACY, true);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; with density 2.75, 10 dp gives
     * 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Treats a non-positive density as 1 to avoid dividing by zero; with density 3, 100 px gives
     * 33.33 + 0.5, which truncates to 33 dp.
     */
    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / (scale <= 0 ? 1 : scale) + 0.5f);
    }

    /**
     * Target of Gson parsing in parseConfig; mode starts at -1 so that a JSON object without a
     * mode field still falls back to defaultSetting.
     */
    private static final class AdConfig {
        public String codeId;
        public int mode = -1;
    }

    private boolean isUserAgreed(){
        SharedPrefsStore uds = new SharedPrefsStore(application, "udc_default_prefers");
        Boolean agreed = uds.getBoolean("udc_user_has_agreed", false);
        return agreed;
    }
}
