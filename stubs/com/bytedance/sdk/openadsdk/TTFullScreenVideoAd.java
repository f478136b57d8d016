// Stand-in for com.bytedance.sdk.openadsdk.TTFullScreenVideoAd (bytedance ad SDK, not served here):
// a loaded full-screen (interstitial) video. The stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    MediationBaseManager getMediationManager();

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
