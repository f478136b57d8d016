package com.lordavia.opensdk.wechat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lordavia.opensdk.wechat";
  public static final String BUILD_TYPE = "release";
}
