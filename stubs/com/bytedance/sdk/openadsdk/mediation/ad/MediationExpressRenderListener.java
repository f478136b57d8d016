// Stand-in for com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener (bytedance
// ad SDK, not served here): render, click and show events of a template feed ad.
package com.bytedance.sdk.openadsdk.mediation.ad;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public interface MediationExpressRenderListener extends TTNativeAd.ExpressRenderListener {
    void onAdClick();

    void onAdShow();
}
