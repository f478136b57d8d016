// Stand-in for com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager (bytedance ad
// SDK, not served here): tells whether a loaded feed ad is a template (express) ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {
    boolean isExpress();
}
