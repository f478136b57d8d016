package com.lordavia.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lordavia.ad.base.AdListener;
import com.lordavia.ad.base.AdSdk;
import com.lordavia.ad.base.AdSlot2;
import com.lordavia.ad.base.BannerAd;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.InterstitialAd;
import com.lordavia.ad.base.NativeAd;
import com.lordavia.ad.base.NativeListAd;
import com.lordavia.ad.base.RewardAd;
import com.lordavia.ad.base.SplashAd;
import com.lordavia.ad.strategy.AdAppIds;
import com.lordavia.ad.strategy.AdPlacement;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.strategy.AdsConfig;

import java.util.ArrayList;
import java.util.List;

import adlogging.AdLogger;
import adtracking.EventReporter;

/**
 * 广告管理: holds the registered ad SDKs and the ad config, answers the strategy of a position and
 * creates ads through the SDK a display entry names (handing the SDK the unit, then the ad type, as
 * the SDK adapters read them). With no SDK registered every position has no strategy, so no ad is
 * shown.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;

    private final List<AdSdk> adSdks = new ArrayList<>();
    private final AdLogger logger = new AdLogger();
    private Application application;
    private AdsProvider provider;
    private AdsConfig adsConfig;
    private String channel;
    /**
     * 列表广告最多个数, 0 keeps the list ad's own default
     */
    private int maxItems = 0;
    private AdLoadListener adLoadListener;
    private EventReporter reporter;

    /**
     * Tells the load listener about every load of an ad made here.
     */
    private final AdListener loadNotifier = new EmptyAdListener() {
        @Override
        public void onAdLoaded() {
            if (adLoadListener != null) {
                adLoadListener.onAdLoaded();
            }
        }
    };

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Registers the SDKs the provider creates. A null provider registers none.
     */
    public void init(Application application, String channel, @Nullable AdsProvider provider) {
        this.application = application;
        this.channel = channel;
        this.provider = provider;
        adSdks.clear();
        if (provider != null) {
            List<AdSdk> sdks = provider.createAdPlatforms();
            if (sdks != null) {
                adSdks.addAll(sdks);
            }
        }
        for (AdSdk sdk : adSdks) {
            sdk.init(application);
        }
        if (adsConfig != null) {
            applyConfig(adsConfig);
        }
    }

    /**
     * 设置广告配置. The provider adds its own display entries, and each SDK gets its app ids.
     */
    public void setAdsConfig(AdsConfig config) {
        this.adsConfig = config;
        if (config != null) {
            applyConfig(config);
        }
    }

    private void applyConfig(AdsConfig config) {
        if (provider != null && config.getAds() != null) {
            provider.configureDisplayStrategies(config);
        }
        if (application == null) {
            return;
        }
        for (AdSdk sdk : adSdks) {
            List<String> ids = new ArrayList<>();
            if (config.getAdAppIds() != null) {
                for (AdAppIds appIds : config.getAdAppIds()) {
                    if (sdk.getName().equals(appIds.getAdName()) && !TextUtils.isEmpty(appIds.getAppId())) {
                        ids.add(appIds.getAppId());
                    }
                }
            }
            sdk.initSdk(application, ids.toArray(new String[0]));
        }
    }

    public void setAdLoadListener(AdLoadListener listener) {
        this.adLoadListener = listener;
    }

    /**
     * Reporter handed to every ad created here; without one no ad event is reported.
     */
    public void setEventReporter(EventReporter reporter) {
        this.reporter = reporter;
    }

    public String getChannel() {
        return channel;
    }

    public int getMaxItems() {
        return maxItems;
    }

    /**
     * 广告位策略. Null when no SDK is registered, no config is loaded, or the position is not
     * configured.
     */
    @Nullable
    public AdStrategy getStrategy(String position) {
        if (adSdks.isEmpty() || adsConfig == null || adsConfig.getAds() == null) {
            return null;
        }
        for (AdPlacement placement : adsConfig.getAds()) {
            if (placement != null && TextUtils.equals(placement.getPosition(), position)) {
                AdStrategy strategy = placement.getStrategy();
                if (strategy != null) {
                    strategy.setAdPosition(position);
                }
                return strategy;
            }
        }
        return null;
    }

    /**
     * Same as getStrategy.
     */
    @Nullable
    public AdStrategy getAdStrategy(String position) {
        return getStrategy(position);
    }

    /**
     * 是否注册了该广告平台
     */
    public boolean isAdTypeEnabled(String adName) {
        for (AdSdk sdk : adSdks) {
            if (sdk.getName().equals(adName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The SDK of that name, or for "*" the first SDK that has a unit of the type (and unit name,
     * when one is given). Null when none fits.
     */
    @Nullable
    public AdSdk findSdk(String adName, String unitName, String adType) {
        for (AdSdk sdk : adSdks) {
            if ("*".equals(adName)) {
                if (sdk.getSettings() != null && sdk.getSettings().findUnit(unitName, adType) != null) {
                    return sdk;
                }
            } else if (sdk.getName().equals(adName)) {
                return sdk;
            }
        }
        return null;
    }

    /**
     * A registered SDK that also shows the ad network's feedback page, if any.
     */
    @Nullable
    public FeedbackCallback getFeedbackCallback() {
        for (AdSdk sdk : adSdks) {
            if (sdk instanceof FeedbackCallback) {
                return (FeedbackCallback) sdk;
            }
        }
        return null;
    }

    public void showInterstitial(Activity activity, String position) {
        showInterstitialWithCallback(activity, position, null);
    }

    public void showInterstitial(Activity activity, String position, @Nullable AdListener listener) {
        showInterstitialWithCallback(activity, position, listener);
    }

    /**
     * Picks the position's ad and loads it into the activity's content view. Without a strategy,
     * or when no entry yields an ad, the listener gets onAdError.
     */
    public void showInterstitialWithCallback(Activity activity, String position, @Nullable final AdListener listener) {
        AdStrategy strategy = getStrategy(position);
        if (activity == null || strategy == null || !strategy.isShow()) {
            if (listener != null) {
                listener.onAdError("no ad for " + position);
            }
            return;
        }
        final StrategyAd strategyAd = AdStrategyFactory.create(strategy);
        strategyAd.setCallback(new StrategyAd.CallbackAdapter() {
            @Override
            public void onAdSelected(BaseAd ad) {
                if (ad instanceof InterstitialAd) {
                    ((InterstitialAd) ad).setConfig(strategyAd);
                }
                if (listener != null) {
                    ad.addListener(listener);
                }
            }

            @Override
            public void onNoAd() {
                if (listener != null) {
                    listener.onAdError("no ad for " + position);
                }
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        strategyAd.attachContainer(content);
    }

    @Nullable
    public BaseAd createBannerAd(Context context, String unitId, String adName, String version) {
        AdSdk sdk = sdkFor(adName, "banner");
        if (sdk == null) return null;
        BannerAd ad = sdk.createBannerAd(context, unitId, "banner");
        return prepare(ad, sdk);
    }

    @Nullable
    public BaseAd createFloatButtonAd(String unitId, String adName, String version) {
        AdSdk sdk = sdkFor(adName, "float_button");
        if (sdk == null) return null;
        AdSlot2 ad = sdk.createAdSlot(unitId, "float_button");
        return prepare(ad, sdk);
    }

    @Nullable
    public BaseAd createSplashAd(Activity activity, String unitId, String adName, String version) {
        AdSdk sdk = sdkFor(adName, "splash");
        if (sdk == null || activity == null) return null;
        SplashAd ad = sdk.createSplashAd(activity, unitId, "splash");
        return prepare(ad, sdk);
    }

    @Nullable
    public BaseAd createInterstitialAd(Activity activity, String unitId, String adName, String version) {
        AdSdk sdk = sdkFor(adName, "interstitial");
        if (sdk == null || activity == null) return null;
        InterstitialAd ad = sdk.createInterstitialAd(activity, unitId, "interstitial");
        return prepare(ad, sdk);
    }

    /**
     * 窗口插页, shown on the activity itself.
     */
    @Nullable
    public BaseAd createInterstitialWindowAd(Activity activity, String unitId, String adName, String version) {
        AdSdk sdk = sdkFor(adName, "interstitial_window");
        if (sdk == null || activity == null) return null;
        InterstitialAd ad = sdk.createInterstitialAdOnActivity(activity, unitId, "interstitial_window");
        return prepare(ad, sdk);
    }

    @Nullable
    public BaseAd createRewardAd(Context context, String unitId, String adName, String version) {
        AdSdk sdk = sdkFor(adName, "reward");
        if (sdk == null) return null;
        RewardAd ad = sdk.createRewardAd(context, unitId, "reward");
        return prepare(ad, sdk);
    }

    @Nullable
    public BaseAd createNativeSlotAd(Context context, String unitId, String adName, String adType) {
        AdSdk sdk = sdkFor(adName, adType);
        if (sdk == null) return null;
        AdSlot2 ad = sdk.createAdSlot(unitId, adType);
        return prepare(ad, sdk);
    }

    /**
     * Made for the activity behind the context when there is one.
     */
    @Nullable
    public BaseAd createNativeListAd(Context context, String unitId, String adName) {
        AdSdk sdk = sdkFor(adName, "native_small");
        if (sdk == null) return null;
        Activity activity = BaseAd.findActivity(context);
        NativeListAd ad = activity != null ? sdk.createNativeListAdForActivity(activity, unitId) : sdk.createNativeListAd(context, unitId);
        return prepare(ad, sdk);
    }

    @Nullable
    public BaseAd createNativeAd(Context context, String unitId, String adName, String version) {
        AdSdk sdk = sdkFor(adName, "native_small");
        if (sdk == null) return null;
        NativeAd ad = sdk.createNativeAd(context, unitId, "native_small");
        return prepare(ad, sdk);
    }

    /**
     * The SDK a create call means. StrategyAd passes the SDK name findSdk resolved; a "*" that
     * still reaches here falls back to the first registered SDK.
     */
    @Nullable
    private AdSdk sdkFor(String adName, String adType) {
        AdSdk sdk = findSdk(adName, null, adType);
        if (sdk == null && "*".equals(adName) && !adSdks.isEmpty()) {
            sdk = adSdks.get(0);
        }
        return sdk;
    }

    /**
     * Tags a new ad with its SDK and gives it the logger, the reporter and the load notifier.
     */
    @Nullable
    private BaseAd prepare(@Nullable BaseAd ad, AdSdk sdk) {
        if (ad == null) {
            Log.d(TAG, "no ad from " + sdk.getName());
            return null;
        }
        ad.setAdSource(sdk.getName());
        ad.setLogger(logger);
        ad.setReporter(reporter);
        ad.addListener(loadNotifier);
        return ad;
    }

    /**
     * 广告加载完成监听
     */
    public interface AdLoadListener {
        void onAdLoaded();
    }

    /**
     * 广告平台的反馈入口
     */
    public interface FeedbackCallback {
        void showFeedback();
    }

    /**
     * 提供广告平台和显示位置
     */
    public interface AdsProvider {
        /**
         * 创建要注册的广告平台
         */
        List<AdSdk> createAdPlatforms();

        /**
         * 配置显示位置
         */
        void configureDisplayStrategies(AdsConfig config);
    }
}
