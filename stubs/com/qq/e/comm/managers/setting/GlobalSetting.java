// Stand-in for com.qq.e.comm.managers.setting.GlobalSetting from the GDT (Tencent) ad SDK, which the
// Maven registry here does not serve. The settings are kept; no ad network reads them here.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static boolean collectAppInstallStatus = true;
    private static final Map<String, Boolean> privacyInfo = new HashMap<>();

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        privacyInfo.putAll(info);
    }
}
