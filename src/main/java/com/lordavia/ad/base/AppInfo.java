/*
 * Identity and credentials of the host app, passed to AdInitializer.init.
 */
package com.lordavia.ad.base;

public interface AppInfo {
    String getAppKey();
    String getSecretKey();
    String getSdkKey();
    String getSdkSecret();
    String getAppName();
    String getChannel();
    int getVersionCode();
    String getVersionName();
}
