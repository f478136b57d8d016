/*
 * Compile-time constants naming this module's package and marking it a non-debug release build.
 */
package com.example.advdatareport.vivo;

public final class VivoBuildConfig {
    public static final String PACKAGE_NAME = "com.example.advdatareport.vivo";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
