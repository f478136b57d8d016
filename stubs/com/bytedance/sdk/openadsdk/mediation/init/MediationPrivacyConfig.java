// Stand-in for com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig (bytedance ad SDK,
// not served here): the app's privacy answers to the mediation; by default the most limiting ones.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return true;
    }

    public boolean isProgrammaticRecommend() {
        return false;
    }

    public boolean isCanUseOaid() {
        return false;
    }
}
