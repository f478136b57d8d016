package com.lordavia.opensdk.qq;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lordavia.opensdk.qq";
  public static final String BUILD_TYPE = "release";
}
