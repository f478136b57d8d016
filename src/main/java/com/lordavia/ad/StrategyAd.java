/*
 * Chooses one ad from a strategy's list of displays, creates or reuses it, and attaches it to a
 * container. attachContainer calls prepareContainer, which tears down the current ad and asks the
 * subclass's nextIndex for a start position. pickAndLoad then walks the displays from there,
 * skipping those that fail the channel or country rules, until loadAd yields an ad. This object
 * listens to that ad. On an error, onAdError moves currentIndex on and attaches again to the
 * weakly held container, within the strategy's retry limit.
 */
package com.lordavia.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lordavia.ad.base.AdListener;
import com.lordavia.ad.base.AdSdk;
import com.lordavia.ad.base.AdSlotBase;
import com.lordavia.ad.base.AdViewController;
import com.lordavia.ad.base.BaseAd;
import com.lordavia.ad.base.NativeAd;
import com.lordavia.ad.base.NativeListAd;
import com.lordavia.ad.base.SplashAd;
import com.lordavia.ad.strategy.AdDisplay;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.strategy.AdStrategy2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adconfig.SdkSettings;

public abstract class StrategyAd implements AdViewController, AdListener {
    public static final String TAG = "StrategyAd";
    protected AdStrategy strategy;
    /**
     * The ad now selected or attached; null when no display yielded one.
     */
    private BaseAd currentAd;
    /**
     * Ads built by loadAd. loadAd reuses an entry whose source and type match a display, and
     * destroy frees them all.
     */
    protected List<BaseAd> adList;
    /**
     * Handed to splash ads as their main activity class when they attach.
     */
    private Class adClass;
    /**
     * 广告展示总数
     */
    protected int displayCount = 0;
    /**
     * The last container given to prepareContainer, held weakly so a retry can reach it without
     * keeping the view alive.
     */
    private WeakReference<ViewGroup> containerRef;
    /**
     * True when the position name contains "list"; native displays then become list or slot ads.
     */
    private boolean listPosition = false;
    /**
     * Index of the last selected display, or of the one a retry moved to.
     */
    private int currentIndex = 0;
    private boolean showAdStatus;


    /**
     * 重试次数
     */
    protected int retryCount = 0;
    /**
     * 是否重试中
     */
    public boolean retrying = false;

    /**
     * displayCount is fixed here, and retries wrap over that count; getAdPosition must not return
     * null.
     */
    public StrategyAd(AdStrategy strategy) {
        this.strategy = strategy;
        listPosition = strategy.getAdPosition().contains("list");
        if (strategy.getDisplay() != null) {
            displayCount = strategy.getDisplay().size();
        }
        adList = new ArrayList<>();
    }

    /**
     * Sets currentAd from one display. A matching ad already in adList is reused without being
     * added again; otherwise an ad is built for the resolved SDK. If no SDK is found or the type
     * is unknown, currentAd becomes null. The missing-unit-id return leaves currentAd as it was,
     * which is null when this is reached through prepareContainer.
     */
    private void loadAd(Context context, AdDisplay adDisplay) {
        for (BaseAd ad : adList) {
            if (ad.getAdSource().equals(adDisplay.getAdName()) && ad.getAdType().equals(adDisplay.getAdType())) {
                currentAd = ad;
                return;
            }
        }
        BaseAd baseAd = null;
        String adName = adDisplay.getAdName();
        String adType = adDisplay.getAdType();
        String unitId = adDisplay.getUnitId();
        String version = adDisplay.getVersion();
        // findSdk may resolve to another SDK name. The display is renamed to match, and the create
        // calls below receive the resolved name.
        AdSdk adSdk = AdManager.getInstance().findSdk(adName, adDisplay.getUnitName(), adType);
        if (adSdk != null) {
            if (!adName.equals(adSdk.getName())) {
                adDisplay.setAdName(adSdk.getName());
                adName = adSdk.getName();
            }
            SdkSettings settings = adSdk.getSettings();
            AdStrategy2 searchedStrategy = null;
            boolean isListNative = false;
            // Only a display without its own unit id looks one up by unit name and type. The entry
            // found also supplies the version and the list-native flag.
            if (TextUtils.isEmpty(unitId) && (searchedStrategy = settings.findUnit(adDisplay.getUnitName(), adDisplay.getAdType())) != null) {
                unitId = searchedStrategy.getUnitId();
                version = searchedStrategy.getVersion();
                isListNative = searchedStrategy.isListNative();
            }
            if (TextUtils.isEmpty(unitId)) {
                return;
            }

            // adType chooses the factory. Any type containing "native" takes the native branch,
            // and any other unlisted type leaves baseAd null.
            if ("banner".equals(adType)) {
                baseAd = AdManager.getInstance().createBannerAd(context, unitId, adName, version);
            } else if ("float_button".equals(adType)) {
                baseAd = AdManager.getInstance().createFloatButtonAd(unitId, adName, version);
            } else if ("splash".equals(adType)) {
                baseAd = AdManager.getInstance().createSplashAd(BaseAd.findActivity(context), unitId, adName, version);
            } else if ("interstitial".equals(adType)) {
                baseAd = AdManager.getInstance().createInterstitialAd(BaseAd.findActivity(context), unitId, adName, version);
            } else if ("interstitial_window".equals(adType)) {
                baseAd = AdManager.getInstance().createInterstitialWindowAd(BaseAd.findActivity(context), unitId, adName, version);
            } else if ("reward".equals(adType)) {
                baseAd = AdManager.getInstance().createRewardAd(context, unitId, adName, version);
            } else if (adType.contains("native")) {
                // In a list position, a unit flagged list-native becomes a slot ad. Otherwise it
                // becomes a list ad, capped at getMaxItems unless that is 0, with its expanded
                // flag taken from useTopMost.
                if (listPosition) {
                    if (isListNative) {
                        baseAd = AdManager.getInstance().createNativeSlotAd(context, unitId, adName, adType);
                    } else {
                        baseAd = AdManager.getInstance().createNativeListAd(context, unitId, adName);
                        int maxItems = AdManager.getInstance().getMaxItems();
                        if (maxItems != 0) {
                            ((NativeListAd) baseAd).setMaxItems(maxItems);
                        }
                        ((NativeListAd) baseAd).setExpanded(adDisplay.isUseTopMost());
                    }
                } else {
                    baseAd = AdManager.getInstance().createNativeAd(context, unitId, adName, version);
                }
                // Slot ads from createAdSlot are plain BaseAds and keep their own size.
                if (baseAd instanceof AdSlotBase) {
                    ((AdSlotBase) baseAd).setSizeByName(adType);
                }
            }
            if (baseAd != null) {
                baseAd.setAdType(adType);
            }
        }
        // New ads get the strategy's position and join adList, so later loads can reuse them and
        // destroy can free them.
        if (baseAd != null) {
            baseAd.setAdPosition(strategy.getAdPosition());
            adList.add(baseAd);

        }
        currentAd = baseAd;

    }

    /**
     * Told once per pickAndLoad: onAdSelected with the chosen ad, or onNoAd when no display
     * yielded one.
     */
    public interface Callback {
        void onAdSelected(BaseAd baseAd);

        void onNoAd();
    }

    /**
     * Does nothing for any event, so a subclass overrides only the events it uses.
     */
    public static class CallbackAdapter implements Callback {
        @Override
        public void onAdSelected(BaseAd baseAd) {

        }

        @Override
        public void onNoAd() {

        }

        public void onAdClosed() {

        }
    }


    private Callback callback;


    private boolean isFiltered(String channel, String appChannel) {
        if (TextUtils.isEmpty(channel)) {
            return true;
        }
        if (appChannel == null) {
            return channel.startsWith("!");
        }
        if (appChannel.equals("*")) {
            return true;
        }
        // 白名单
        if (channel.startsWith("@")) {
            if (channel.contains(appChannel)) {
                return true;
            }
        }
        // 黑名单
        if (channel.startsWith("!")) {
            return !channel.contains(appChannel);
        } else {
            return false;
        }
    }


    /**
     * A null container changes nothing. Otherwise the old ad loses its listeners and is paused,
     * destroyed and removed before a new ad is picked, so it can no longer report to this object.
     * The new ad then gets this object as its listener, so its errors reach onAdError.
     */
    private void prepareContainer(ViewGroup container) {
        if (container == null) return;
        containerRef = new WeakReference<>(container);
        if (getCurrentAd() != null) {
            getCurrentAd().clearListeners();
            getCurrentAd().pause();
            getCurrentAd().destroy();
            if (adList != null) {
                adList.remove(getCurrentAd());
            }
            currentAd = null;
        }
        int position = nextIndex();
        pickAndLoad(container.getContext(), position);
        if (getCurrentAd() != null) {
            getCurrentAd().addListener(this);
        }
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {

    }

    /**
     * Frees every ad in adList and clears currentAd; the next attach builds new ads.
     */
    @Override
    public void destroy() {
        if (adList != null) {
            for (BaseAd ad : adList) {
                if (ad != null) {
                    ad.destroy();
                    ad.clearListeners();
                }
            }
            adList.clear();
            currentAd = null;
        }
    }

    /**
     * Stops once retryCount exceeds getRetryTimes. With a limit of 2, the count goes 0→1→2→3 over
     * three retries and the fourth error stops; with 0 there is a single retry. Each retry moves
     * currentIndex to the next display, wrapping (with 3 displays, 2→0), and reattaches the last
     * container. PercentageStrategyAd ignores that index and draws again. No retry happens when
     * canRetry is false or the container has been collected.
     */
    @Override
    public void onAdError(String msg) {
        retrying = false;
        if (strategy.getRetryTimes() == 0 && retryCount > displayCount || retryCount > strategy.getRetryTimes()) {
            return;
        }
        if (strategy.canRetry()) {
            if (containerRef != null && containerRef.get() != null) {
                retrying = true;
                retryCount++;
                currentIndex = (currentIndex + 1) % displayCount;
                attachContainer(containerRef.get());
            }

        }
        String msg2 = String.format(Locale.getDefault(), "strategy adPosition:%s, retryTimes:%d", strategy.getAdPosition(), retryCount);
        Log.d(TAG, msg2);
    }


    @Override
    public void onAdClicked2() {

    }

    @Override
    public void attachContainer(ViewGroup container) {
        prepareContainer(container);
        if (getCurrentAd() == null) {
            return;
        }
        // A native ad makes the container wrap its content height, so the container must already
        // have layout params.
        if (getCurrentAd().getAdType().contains("native")) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(params);
        }
        getCurrentAd().setReady(showAdStatus);
        if (getCurrentAd() instanceof SplashAd) {
            ((SplashAd) getCurrentAd()).setMainActivityClass(adClass);
        }
        getCurrentAd().attachContainer(container);
    }


    @Override
    public void detachContainer(ViewGroup container) {
        // Detaches the ad that is currently showing.
        if (getCurrentAd() != null) {
            getCurrentAd().detachContainer(container);
        }
    }

    /**
     * 返回本次开始尝试的广告序号
     */
    protected abstract int nextIndex();

    /**
     * 加载广告
     */
    protected void pickAndLoad(Context context, int position) {
        // Tries displays from position onward, wrapping, with at most one try each: with 3
        // displays and position 1, the order is 1, 2, 0. A position at or past the list size tries
        // nothing and ends in onNoAd.
        String channelName = AdManager.getInstance().getChannel();
        if (channelName != null) {
            // Rules are matched against the lower-cased channel and country, so only lower-case
            // rule text can match.
            channelName = channelName.toLowerCase();
        }
        String country = Locale.getDefault().getCountry();
        if (country != null) {
            country = country.toLowerCase();
        }
        List<AdDisplay> weightList = strategy.getDisplay();
        int count = 0;
        while (weightList != null && position < weightList.size()) {
            if (++count > weightList.size()) {
                break;
            }
            AdDisplay display = weightList.get(position);
            boolean needLoad = display != null;
            if (needLoad) {
                String channel = display.getChannel();
                if (channel != null && !isFiltered(channel, channelName)) {
                    needLoad = false;
                }
            }
            if (needLoad) {
                String country2 = display.getCountry();
                if (country2 != null && !isFiltered(country2, country)) {
                    needLoad = false;
                }
            }

            if (needLoad) {
                loadAd(context, display);
                if (getCurrentAd() != null) {
                    currentIndex = position;
                    String msg = String.format(Locale.getDefault(), "active spaceAd adName:%s adtype:%s  unitName:%s", display.getAdName(), display.getAdType(), display.getUnitName());
                    Log.d(TAG, msg);
                    if (callback != null) {
                        callback.onAdSelected(getCurrentAd());
                    }
                    break;
                }
            }
            position = (position + 1) % weightList.size();
        }
        if (getCurrentAd() == null && callback != null) {
            callback.onNoAd();
        }
    }

    /**
     * Replaces the current ad the same way getFlowAd does, and returns the new ad only when it is
     * a NativeListAd.
     */
    @Deprecated
    public @Nullable
    NativeListAd getHybridAd(ViewGroup container) {
        prepareContainer(container);
        if (getCurrentAd() == null) return null;
        if (getCurrentAd() instanceof NativeListAd) {
            return (NativeListAd) getCurrentAd();
        } else {
            return null;
        }
    }

    public @Nullable
    NativeAd getFlowAd(ViewGroup container) {
        // Replaces the current ad as attach does, and returns it only if it is a NativeAd.
        prepareContainer(container);
        if (getCurrentAd() == null) return null;
        if (getCurrentAd() instanceof NativeAd) {
            return (NativeAd) getCurrentAd();
        } else {
            return null;
        }
    }

    @Override
    public void pause() {
        if (getCurrentAd() != null) {
            getCurrentAd().pause();
        }
    }

    public BaseAd getCurrentAd() {
        return currentAd;
    }

    @Override
    public void resume() {
        if (getCurrentAd() != null) {
            getCurrentAd().resume();
        }
    }

    protected int getCurrentIndex() {
        return currentIndex;
    }

    public AdStrategy getStrategy() {
        return strategy;
    }

    public boolean isRetrying() {
        return retrying;
    }

    /**
     * Takes effect at the next attach, where it is passed to the new ad's setReady.
     */
    public void setShowAdStatus(boolean showAdStatus) {
        this.showAdStatus = showAdStatus;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Takes effect at the next attach that selects a splash ad.
     */
    public void setAdClass(Class adClass) {
        this.adClass = adClass;
    }
}
