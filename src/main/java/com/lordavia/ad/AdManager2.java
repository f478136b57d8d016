/*
 * Holds one process-wide AdController that forwards each call to a delegate set at runtime. Until
 * setDelegate gives a non-null delegate, commands do nothing, boolean queries return false and
 * fragment getters return null. setDelegate registers the shared StateNotifier as a splash
 * listener of each delegate it is given, so page code registered with the notifier keeps getting
 * splash events when the delegate changes. getAdLoader, getBannerAd and getSplashAd hand out the
 * delegate's page loader, or this object under narrower types.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lordavia.ad.base.AdController;
import com.lordavia.ad.base.AdInitializer;
import com.lordavia.ad.base.AdViewProvider;
import com.lordavia.ad.base.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AdManager2 implements AdController {
    /**
     * Target of every forwarding method below; while null, each call falls back to its default
     * result.
     */
    private AdController delegate;

    /**
     * Created on the first getInstance call.
     */
    private static AdManager2 instance;

    private static final Object lock = new Object();

    /**
     * Passes the delegate's splash events to the page listeners; registered with each delegate
     * set.
     */
    private final StateNotifier stateNotifier = new StateNotifier();

    /**
     * Loads nothing and reports an error, used while the delegate loads no page ads.
     */
    private static final AdLoader NO_AD_LOADER = new AdLoader() {
        @Override
        public void loadFirstAd(@NonNull AdLoadListener listener) {
            // Each slot fails at once through onError, so a page listener gets an answer instead
            // of waiting for an ad.
            listener.onError(-1, "no ad");
        }

        @Override
        public void loadSecondAd(@NonNull AdLoadListener listener) {
            listener.onError(-1, "no ad");
        }

        @Override
        public void loadThirdAd(@NonNull AdLoadListener listener) {
            listener.onError(-1, "no ad");
        }

        @Override
        public void loadFourthAd(@NonNull AdLoadListener listener) {
            listener.onError(-1, "no ad");
        }
    };

    /**
     * Page slot loader: the delegate when it loads page ads itself, otherwise one that reports
     * "no ad" for every slot.
     */
    public static @NonNull
    AdLoader getAdLoader() {
        // The delegate is read at each call, so a loader fetched before setDelegate stays the
        // no-ad one; fetch it again after the delegate changes.
        AdController delegate = getInstance().delegate;
        if (delegate instanceof AdLoader) {
            return (AdLoader) delegate;
        }
        return NO_AD_LOADER;
    }

    /**
     * Shared notifier of ad state; pages listen to it to load their slots after a splash was
     * shown.
     */
    public static @NonNull
    StateNotifier getStateNotifier() {
        return getInstance().stateNotifier;
    }

    public static @NonNull
    AdViewProvider getBannerAd() {
        // Returns the singleton itself, so banner calls pass through the null checks below rather
        // than reaching the delegate directly.
        return getInstance();
    }

    public static @NonNull
    AdInitializer getSplashAd() {
        return getInstance();
    }

        public static @NonNull
    AdManager2 getInstance() {
        // The lock makes concurrent first calls share a single instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new AdManager2();
            }
        }
        return instance;
    }

    /**
     * Passing null turns every forwarding method into its default. The notifier is added to each
     * delegate passed in, and the previous delegate is not touched here.
     */
    public void setDelegate(AdController delegate) {
        this.delegate = delegate;
        if (delegate != null) {
            delegate.addSplashListener(stateNotifier);
        }
    }
    /**
     * 启动
     */
    public void start() {
        // Needs setDelegate first; before that, nothing starts.
        if (delegate != null) {
            delegate.start();
        }
    }

    @Override
    public void loadBanner(ViewGroup container, String position) {
        // Without a delegate, the container is left untouched.
        if (delegate != null) {
            delegate.loadBanner(container, position);
        }
    }

    @Override
    public @Nullable
    Fragment getBannerFragment() {
        if (delegate != null) {
            // Null without a delegate, so callers must cope with a missing fragment.
            return delegate.getBannerFragment();
        }
        return null;
    }

    @Override
    public void loadNative(ViewGroup container, String position) {
        if (delegate != null) {
            delegate.loadNative(container, position);
        }
    }

    @Override
    public void addListener(@NonNull AdLoadListener listener) {
        // A listener added before a delegate exists is dropped, not kept for a later delegate; the
        // other add and set methods behave the same way.
        if (delegate != null) {
            delegate.addListener(listener);
        }
    }

    @Override
    public void removeListener(@NonNull AdLoadListener listener) {
        if (delegate != null) {
            delegate.removeListener(listener);
        }
    }

    @Override
    public boolean isReady() {
        // False without a delegate, so callers see ads as not ready.
        if (delegate != null) {
            return delegate.isReady();
        }
        return false;
    }

    @Override
    public void setPersonalized(boolean personalized) {
        if (delegate != null) {
            delegate.setPersonalized(personalized);
        }
    }

    @Override
    public void setSdkPending(boolean pending) {
        if (delegate != null) {
            delegate.setSdkPending(pending);
        }
    }

    @Override
    public @Nullable
    Fragment getNovelFragment() {
        if (delegate != null) {
            return delegate.getNovelFragment();
        }
        return null;
    }

    @Override
    public @Nullable
    Fragment getVideoFragment() {
        if (delegate != null) {
            return delegate.getVideoFragment();
        }
        return null;
    }

    @Override
    public void loadSplash(ViewGroup container) {
        if (delegate != null) {
            delegate.loadSplash(container);
        }
    }

    @Override
    public void attachActivity(@NonNull Activity activity) {
        if (delegate != null) {
            delegate.attachActivity(activity);
        }
    }

    @Override
    public void showSplash(ViewGroup container) {
        if (delegate != null) {
            delegate.showSplash(container);
        }
    }

    @Override
    public void onPauseActivity(@NonNull Activity activity) {
        if (delegate != null) {
            delegate.onPauseActivity(activity);
        }
    }

    @Override
    public void init(@NonNull Application application, @NonNull AppInfo appInfo) {
        // An init call made before setDelegate is lost; this class keeps neither the application
        // nor the AppInfo to replay it.
        if (delegate != null) {
            delegate.init(application, appInfo);
        }
    }

    @Override
    public void showInterstitial(ViewGroup container) {
        if (delegate != null) {
            delegate.showInterstitial(container);
        }
    }

    @Override
    public @Nullable
    Fragment getInterstitialFragment() {
        if (delegate != null) {
            return delegate.getInterstitialFragment();
        }
        return null;
    }

    @Override
    public void showReward(ViewGroup container) {
        if (delegate != null) {
            delegate.showReward(container);
        }
    }

    @Override
    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public @Nullable
    Fragment getSplashFragment() {
        if (delegate != null) {
            return delegate.getSplashFragment();
        }
        return null;
    }

    @Override
    public boolean isLoaded() {
        if (delegate != null) {
            return delegate.isLoaded();
        }
        return false;
    }

    @Override
    public void onResumeActivity(@NonNull Activity activity) {
        if (delegate != null) {
            delegate.onResumeActivity(activity);
        }
    }

    @Override
    public void showFloat(ViewGroup container) {
        if (delegate != null) {
            delegate.showFloat(container);
        }
    }

    @Override
    public void bindActivity(@NonNull Activity activity) {
        if (delegate != null) {
            delegate.bindActivity(activity);
        }
    }

    @Override
    public void setCallback(@NonNull AdLoadListener callback) {
        if (delegate != null) {
            delegate.setCallback(callback);
        }
    }

    @Override
    public void loadInterstitial(ViewGroup container, String location) {
        if (delegate != null) {
            delegate.loadInterstitial(container, location);
        }
    }

    @Override
    public void setListener(@NonNull AdLoadListener listener) {
        if (delegate != null) {
            delegate.setListener(listener);
        }
    }

    @Override
    public void addSplashListener(@NonNull AdStateListener listener) {
        if (delegate != null) {
            // Registers on the current delegate only and is not carried over when the delegate
            // changes; getStateNotifier().addStateListener survives such changes.
            delegate.addSplashListener(listener);
        }
    }

    @Override
    public void addBannerListener(@NonNull AdStateListener listener) {
        if (delegate != null) {
            delegate.addBannerListener(listener);
        }
    }

    @Override
    public void loadReward(ViewGroup container, String name) {
        if (delegate != null) {
            delegate.loadReward(container, name);
        }
    }

    @Override
    public void addRewardListener(@NonNull AdStateListener listener) {
        if (delegate != null) {
            delegate.addRewardListener(listener);
        }
    }

    /**
     * 页面广告位加载: up to four slots of a page.
     */
    public interface AdLoader {
        void loadFirstAd(@NonNull AdLoadListener listener);

        void loadSecondAd(@NonNull AdLoadListener listener);

        void loadThirdAd(@NonNull AdLoadListener listener);

        void loadFourthAd(@NonNull AdLoadListener listener);
    }

    /**
     * Hands each ad state event on to every listener added.
     */
    public static class StateNotifier implements AdStateListener {
        /**
         * Guarded by this object's lock; an add is ignored when an equal listener is already
         * present.
         */
        private final List<AdStateListener> listeners = new ArrayList<>();

        public synchronized void addStateListener(@NonNull AdStateListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public synchronized void removeStateListener(@NonNull AdStateListener listener) {
            listeners.remove(listener);
        }

        /**
         * Events iterate over a copy taken under the lock. A listener can therefore add or remove
         * listeners during a callback, and callbacks run without holding the lock.
         */
        private synchronized List<AdStateListener> snapshot() {
            return new ArrayList<>(listeners);
        }

        @Override
        public void onLoaded(boolean success) {
            for (AdStateListener listener : snapshot()) {
                listener.onLoaded(success);
            }
        }

        @Override
        public void onClosed(boolean success) {
            for (AdStateListener listener : snapshot()) {
                listener.onClosed(success);
            }
        }

        @Override
        public void onShown(boolean success) {
            for (AdStateListener listener : snapshot()) {
                listener.onShown(success);
            }
        }
    }
}
