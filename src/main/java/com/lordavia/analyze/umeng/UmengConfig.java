/*
 * Build constants for this module: package name, debug off, release type.
 */
package com.lordavia.analyze.umeng;

public final class UmengConfig {
  public static final String packageName = "com.lordavia.analyze.umeng";
  public static final  boolean debug = false;
  public static final  String buildType = "release";
}
