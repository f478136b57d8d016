package com.lordavia.ad.ttgromore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.lordavia.ad.ttgromore";
  public static final String BUILD_TYPE = "release";
}
