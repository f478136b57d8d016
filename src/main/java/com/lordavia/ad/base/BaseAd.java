/*
 * Base for every ad kind: it holds the source, type, position and name in one AdInfo, plus a list
 * of AdListener callbacks, a reporter and a logger. Subclasses call the protected notify methods,
 * nextIndex and getStrategy when the ad is requested, loads, is shown, clicked, closed or
 * rewarded, or fails. Most of these log and report an event through the reporter when one is set,
 * and notifyLoaded, notifyError, nextIndex and getStrategy also call the matching listener method.
 * The loaded flag ties notifyLoaded to attachContainer, so listeners hear a load once until a
 * container is attached again. The logging calls use getLogger() directly, so setLogger must run
 * before any notify call.
 */
package com.lordavia.ad.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adlogging.AdLogger;
import adtracking.AdInfo;
import adtracking.EventReporter;

/**
 * 广告基类 </br>
 * 比如: <br>
 * 开屏 , 弹屏, 信息流, 列表, 视频 , 激励, 等
 *
 */
public abstract class BaseAd implements AdTag, AdViewController {
    /**
     * 参数
     */
    public static final String KEY_GENDER = "gender";
    public static final String KEY_YOB = "yob";
    public static final String KEY_APP_KEYWORDS = "app_keywords";
    public static final String KEY_CATEGORIES = "categories";
    public static final String KEY_USER_KEYWORDS = "user_keywords";
    /**
     * Created by the first setAdSource, setAdPosition, setAdType or setAdName call, so it stays
     * null until one of them runs, and the matching getters return null until then.
     */
    protected AdInfo adInfo;
    /**
     * Created by the first addListener call and null before that, which every notify method checks
     * for. Duplicates are kept, so a listener added twice is called twice.
     */
    protected List<AdListener> listeners;
    private boolean loaded = false;  // 向外通知完成之后，在下次广告显示时，不再通知加载完成
    /**
     * Only set by setReady and read back by getCurrentAd; nothing in this class acts on it.
     */
    private boolean ready = false;
    private EventReporter reporter;
    private AdLogger logger;
    private String title;
    private String tag;
    private String source;
    private String lastError = null;

    /**
     * 上报事件
     *
     * @param action
     */
    private void reportEvent(String action) {
        // With no reporter the event is dropped quietly, while the logging done by the callers
        // still happens.
        if (reporter == null) {
            return;
        }
        String adName = adInfo.getSource();
        String adType = adInfo.getType();
        String adPosition = adInfo.getPosition();
        // One source name is reported under a different name; the AdInfo itself keeps the original
        // value.
        if (adName.equals("reaper")) {
            adName = "yifan";
        }
        // Each dimension goes out as a key/value pair. For example, a splash ad sends
        // adType=splash and adPosition=splash along with the action.
        reporter.report(action, new String[]{"adName", adName}, new String[]{"adType", adType}, new String[]{"adPosition", adPosition});
    }

    @Nullable
    public static Activity findActivity(Context context) {
        // Walks down the wrapper chain until it finds an Activity. Any context that is not a
        // ContextWrapper ends the walk, so null or a chain with no Activity, such as an
        // application context, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Static, so every ad instance shares one map, and entries are never removed.
     */
    private static HashMap<String, String> abbreviationCache;

    /**
     * Builds a short event key from the abbreviated source, position and type, or returns null
     * when any of the three is empty or has no abbreviation. For example, position "splash"
     * becomes "sp" and type "splash" becomes "s", so with event "show" the key is "<source
     * abbreviation>_sp_s_ad_show".
     */
    @Nullable
    private String buildEventKey(AdInfo info, String event) {
        String adName = info.getSource();
        String adType = info.getType();
        String adPosition = info.getPosition();
        if (TextUtils.isEmpty(adName) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPosition)) {
            return null;
        }
        if (abbreviationCache == null) {
            abbreviationCache = new HashMap<>();
        }
        // Each dimension gets its own prefix in the shared map, so position "interstitial" (cached
        // under "pinterstitial" as "in") and type "interstitial" (cached under "tinterstitial" as
        // "i") do not collide.
        String key = "a" + adName;
        if (!abbreviationCache.containsKey(key)) {
            if ("xiaomi".equals(adName)) {
                adName = "xm";
            } else if ("oppo".equals(adName)) {
                adName = "op";
            } else if ("gdt".equals(adName)) {
                adName = "gdt";
            } else if ("admob".equals(adName)) {
                adName = "adm";
            } else if ("facebook".equals(adName)) {
                adName = "fb";
            } else if ("baidu".equals(adName)) {
                adName = "bd";
            } else if ("adhub".equals(adName)) {
                adName = "adh";
            } else {
                // Unknown names are cached as null too, so later lookups skip the comparisons but
                // still end in a null key.
                adName = null;
            }
            abbreviationCache.put(key, adName);
        } else {
            adName = abbreviationCache.get(key);
        }
        key = "p" + adPosition;
        if (!abbreviationCache.containsKey(key)) {
            if ("splash".equals(adPosition)) {
                adPosition = "sp";
            } else if ("exit_menu".equals(adPosition)) {
                adPosition = "em";
            } else if ("main_banner".equals(adPosition)) {
                adPosition = "mb";
            } else if ("setting_page".equals(adPosition)) {
                adPosition = "st";
            } else if ("interstitial".equals(adPosition)) {
                adPosition = "in";
            } else if ("interstitial_window".equals(adPosition)) {
                adPosition = "inw";
            } else if ("item_list".equals(adPosition)) {
                adPosition = "lst";
            } else if ("item_list_big".equals(adPosition)) {
                adPosition = "lstb";
            } else if ("reward".equals(adPosition)) {
                adPosition = "re";
            } else {
                adPosition = null;
            }
            abbreviationCache.put(key, adPosition);
        } else {
            adPosition = abbreviationCache.get(key);
        }
        key = "t" + adType;
        if (!abbreviationCache.containsKey(key)) {
            if ("interstitial".equals(adType)) {
                adType = "i";
            } else if ("banner".equals(adType)) {
                adType = "b";
            } else if (adType.startsWith("native")) {
                adType = "n";
            } else if ("splash".equals(adType)) {
                adType = "s";
            } else if ("reward".equals(adType)) {
                adType = "r";
            } else {
                adType = null;
            }
            abbreviationCache.put(key, adType);
        } else {
            adType = abbreviationCache.get(key);
        }
        // A key is built only when all three abbreviations are known.
        if (adName == null || adPosition == null || adType == null) {
            return null;
        }
        key = adName + "_" + adPosition + "_" + adType + "_ad_" + event;
        getLogger().log("EventLogger", key);
        return key;
    }

    protected void init() {

    }

    public void setReporter(EventReporter reporter) {
        this.reporter = reporter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSource(String source) {
        this.source = source;
    }

    protected void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setAdSource(String adSource) {
        if (adInfo == null) {
            adInfo = new AdInfo();
        }
        adInfo.setSource(adSource);
    }

    public void setAdPosition(String adPosition) {
        if (adInfo == null) {
            adInfo = new AdInfo();
        }
        adInfo.setPosition(adPosition);
    }

    public void setAdType(String adType) {
        if (adInfo == null) {
            adInfo = new AdInfo();
        }
        adInfo.setType(adType);
    }

    public void setAdName(String adName) {
        if (adInfo == null) {
            adInfo = new AdInfo();
        }
        adInfo.setName(adName);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 设置为 广告位加载完成 状态
     */
    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLogger(AdLogger logger) {
        this.logger = logger;
    }

    /**
     * Empties the list but keeps the object, so later addListener calls reuse it; destroy relies
     * on this to drop every callback.
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * The list is created even when the listener is null, but nulls themselves are never stored.
     */
    public void addListener(AdListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void destroy() {
        this.clearListeners();
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getSource() {
        return source;
    }

    public String getLastError() {
        return lastError;
    }

    @Nullable
    public String getAdSource() {
        return adInfo == null ? null : adInfo.getSource();
    }

    /**
     * Returns the AdInfo position, or null while no AdInfo exists; it notifies no listener.
     */
    @Nullable
    public String onAdLoaded() {
        return adInfo == null ? null : adInfo.getPosition();
    }

    /**
     * Clears the loaded flag so that the next notifyLoaded reaches the listeners again.
     */
    @Override
    public void attachContainer(ViewGroup container) {
        setLoaded(false);
    }

    @Override
    public void detachContainer(ViewGroup container) {
    }

    @Nullable
    public String getAdType() {
        return adInfo == null ? null : adInfo.getType();
    }

    @Nullable
    public String getAdName() {
        return adInfo == null ? null : adInfo.getName();
    }

    public EventReporter getReporter() {
        return reporter;
    }

    protected AdLogger getLogger() {
        return logger;
    }

    /**
     * Returns the ready flag that setReady stored.
     */
    public boolean getCurrentAd() {
        return this.ready;
    }

    /**
     * Returns the loaded flag, which notifyLoaded uses to notify only once.
     */
    public boolean getCurrentIndex() {
        return this.loaded;
    }

    /**
     * Handles a click by logging, reporting "adClick" and calling onAdClicked2 on each listener.
     * It iterates the live list, so any exception, including one from a listener that changes the
     * list, ends the loop in the catch and the later listeners are skipped.
     */
    protected void nextIndex() {
        getLogger().log("AdClicked", "onAdCallbackClicked");
        reportEvent("adClick");
        if (listeners != null) {
            try {
                for (AdListener listener : listeners) {
                    if (listener != null) {
                        listener.onAdClicked2();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls onAdClosed on each listener and reports no event. It loops over a copy so a listener
     * can remove itself on close, but an exception still stops the loop for the rest.
     */
    protected void getStrategy() {
        getLogger().log("AdClicked", "onAdCallbackClicked");
        if (listeners != null) {
            try {
                for (AdListener listener : new ArrayList<>(listeners)) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs and reports "adError", then passes the message to each listener from a copy. Nulls are
     * skipped, and the first exception ends the loop.
     */
    protected void notifyError(String message) {
        getLogger().log("AdCallback", "onAdCallbackError:" + message);
        reportEvent("adError");
        if (listeners != null) {
            try {
                // A copy: a listener may remove itself when it hears the error.
                List<AdListener> listeners = new ArrayList<>(this.listeners);
                for (AdListener listener : listeners) {
                    if (listener != null) {
                        listener.onAdError(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The "adLoaded" event is reported on every call, but listeners hear it only while the loaded
     * flag is false. For example, two loads in a row report twice yet call onAdLoaded once, and
     * after attachContainer the next load calls it again.
     */
    protected void notifyLoaded() {
        reportEvent("adLoaded");
        if (!getCurrentIndex()) {
            setLoaded(true);
            getLogger().log("AdCallback", "onAdCallbackLoaded");
            if (listeners != null) {
                try {
                    for (AdListener listener : listeners) {
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This method and the next two only log and report "adReq", "adRewarded" or "adShow"; no
     * listener is called.
     */
    protected void notifyRequested() {
        getLogger().log("AdCallback", "onAdCallbackRequest:");
        reportEvent("adReq");
    }

    protected void notifyRewarded() {
        getLogger().log("AdCallback", "onAdCallbackRewarded:");
        reportEvent("adRewarded");
    }

    protected void notifyShown() {
        getLogger().log("AdCallback", "onAdCallbackShow:");
        reportEvent("adShow");
    }

    /**
     * No-op default, as is resume, for subclasses that follow a view lifecycle.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
