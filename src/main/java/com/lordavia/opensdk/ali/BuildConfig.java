package com.lordavia.opensdk.ali;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lordavia.opensdk.ali";
  public static final String BUILD_TYPE = "release";
}
