package com.lordavia.ad.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import adconfig.SdkSettings;

/**
 * 广告SDK
 *
 */
public abstract class AdSdk {
    /**
     * Empty until a subclass calls setName.
     */
    private String name = "";
    /**
     * Starts as a fresh SdkSettings, so getSettings returns one before setSettings is ever called.
     */
    private SdkSettings settings = new SdkSettings();

    /**
     * Each provider starts its own SDK here; how many ids it needs and what they mean is up to the
     * subclass.
     */
    abstract public void initSdk(Application application, String... ids);

    /**
     * No-op by default; subclasses override it when they need a Context.
     */
    public void init(Context context) {

    }

    /**
     * 插页
     *
     * @param context
     * @param source
     * @param unitId
     * @return
     */
    abstract public InterstitialAd createInterstitialAd(Activity context, String source, String unitId);

    /**
     * 开启插页
     *
     * @param context
     * @param source
     * @param unitId
     * @return
     */
    abstract public InterstitialAd createInterstitialAdOnActivity(Activity context, String source, String unitId);

    /**
     * 开屏
     *
     * @param context
     * @param source
     * @param unitId
     * @return
     */
    abstract public SplashAd createSplashAd(Activity context, String source, String unitId);

    /**
     * 原生
     *
     * @param context
     * @param source
     * @param unitId
     * @return
     */
    abstract public NativeAd createNativeAd(Context context, String source, String unitId);

    /**
     * 原生视频
     *
     * @param context
     * @param source
     * @param unitId
     * @return
     */
    abstract public NativeVideoAd createNativeVideoAd(Context context, String source, String unitId);

    /**
     * 激励视频
     *
     * @param context
     * @param source
     * @param unitId
     * @return
     */
    abstract public RewardAd createRewardAd(Context context, String source, String unitId);

    /**
     * 横幅
     *
     * @param context
     * @param source
     * @param unitId
     * @return
     */
    abstract public BannerAd createBannerAd(Context context, String source, String unitId);

    /**
     * 新原生
     *
     * @param context
     * @param unitId
     * @return
     */
    abstract public NativeListAd createNativeListAd(Context context, String unitId);

    /**
     * 为 Activity 创建 新原生
     *
     * @param context
     * @param unitId
     * @return
     */
    public NativeListAd createNativeListAdForActivity(Activity context, String unitId) {
        // By default the Activity is treated as a plain Context; a subclass overrides this when
        // its SDK needs the Activity itself.
        return createNativeListAd(context, unitId);
    }

    /**
     * 为 Activity 创建 原生视频
     *
     * @param context
     * @param source
     * @return
     */
    public NativeVideoAd createNativeVideoAdForActivity(Activity context, String source, String unitId) {
        // Same default as above: the Activity is passed on as a plain Context.
        return createNativeVideoAd(context, source, unitId);
    }

    /**
     * 预缓存广告
     */
    public void prepare(Activity context, String unitId) {
    }

    /**
     * 尝试根据 source 和 类型创建广告
     *
     * @param source
     * @return
     */
    @Nullable
    public AdSlot2 createAdSlot(String source, String type) {
        // Null means this SDK cannot build a slot for the given source and type, so callers must
        // check for null.
        return null;
    }

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    public SdkSettings getSettings() {
        return settings;
    }

    /**
     * Subclasses free their SDK resources here.
     */
    abstract public void release();

    public void setSettings(SdkSettings settings) {
        this.settings = settings;
    }
}
