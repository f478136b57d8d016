// Stand-in for com.qq.e.comm.managers.setting.GlobalSetting from the GDT (Tencent) ad SDK, which the
// Maven registry here does not serve. No ad network reads the settings here.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }
}
