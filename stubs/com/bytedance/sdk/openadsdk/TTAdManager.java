// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (bytedance ad SDK, not served here): the
// object TTAdSdk.getAdManager() returns. Its TTAdNative answers every load with the listener's
// error "no ad", posted to the main thread as the SDK's answers are.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    static final int NO_AD = -1;

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    private static class NoAdNative implements TTAdNative {
        private final Handler handler = new Handler(Looper.getMainLooper());

        private static String noAd(AdSlot slot) {
            return "no ad for unit " + slot.getCodeId();
        }

        @Override
        public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
            handler.post(() -> listener.onError(NO_AD, noAd(slot)));
        }

        @Override
        public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
            handler.post(() -> listener.onError(NO_AD, noAd(slot)));
        }

        @Override
        public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
            handler.post(() -> listener.onError(NO_AD, noAd(slot)));
        }

        @Override
        public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
            handler.post(() -> listener.onError(NO_AD, noAd(slot)));
        }

        @Override
        public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
            handler.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD, noAd(slot))));
        }
    }
}
