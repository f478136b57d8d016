package com.lordavia.ad.xunfei;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lordavia.ad.xunfei";
  public static final String BUILD_TYPE = "release";
}
