// Stand-in for com.bytedance.sdk.openadsdk.TTFeedAd (bytedance ad SDK, not served here): a loaded
// feed ad. The stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public interface TTFeedAd extends TTNativeAd {
    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setExpressRenderListener(ExpressRenderListener listener);

    MediationNativeManager getMediationManager();

    void destroy();
}
