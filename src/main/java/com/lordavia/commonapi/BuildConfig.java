package com.lordavia.commonapi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.lordavia.commonapi";
  public static final String BUILD_TYPE = "release";
}
