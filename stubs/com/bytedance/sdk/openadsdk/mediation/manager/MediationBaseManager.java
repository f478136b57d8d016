// Stand-in for the mediation manager of a loaded bytedance ad (bytedance ad SDK, not served here):
// releases the ad and describes how it was loaded. The stand-in never loads an ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    void destroy();

    Object getAdLoadInfo();
}
