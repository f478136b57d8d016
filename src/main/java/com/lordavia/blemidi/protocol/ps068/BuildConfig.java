package com.lordavia.blemidi.protocol.ps068;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lordavia.blemidi.protocol.ps068";
  public static final String BUILD_TYPE = "release";
}
