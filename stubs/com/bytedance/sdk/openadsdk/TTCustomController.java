// Stand-in for com.bytedance.sdk.openadsdk.TTCustomController (bytedance ad SDK, not served here):
// the app's answers on what device data the SDK may use. By default it may use none.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

import java.util.Map;

public abstract class TTCustomController {
    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean alist() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public Map<String, Object> userPrivacyConfig() {
        return null;
    }

    public MediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }
}
