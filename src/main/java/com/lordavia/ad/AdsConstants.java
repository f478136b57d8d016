/*
 * Fixed build constants: library package, debug off, release build type.
 */
package com.lordavia.ad;

public final class AdsConstants {
  public static final String LIBRARY_PACKAGE = "com.lordavia.ad";
  public static final boolean IS_DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
