/*
 * Static-only holder: the private constructor blocks instantiation, and it declares no members.
 */
package com.example.advdatareport.vivo;

/**
 * 工具类
 */

public final class VivoUtils {
    private VivoUtils() {
    }
}
