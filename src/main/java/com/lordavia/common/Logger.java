/*
 * Passes each call unchanged to the LogUtils method of the same level (debug, error or warn) with
 * the same arguments. Several methods are plain aliases with the same effect: d and
 * debugThrowable, e and error, and logError, logException and errorThrowable.
 */
package com.lordavia.common;

import com.lordavia.commonapi.util.LogUtils;

/**
 * The app's log calls, handed on to LogUtils (debug lines only while LogUtils.enabled).
 */
public class Logger {

    public static void debug(String message) {
        LogUtils.debug(message);
    }

    public static void debugWithTag(String tag, String message) {
        LogUtils.debug(tag, message);
    }

    public static void debugThrowable(String message, Throwable t) {
        LogUtils.debug(message, t);
    }

    public static void d(String message, Throwable t) {
        LogUtils.debug(message, t);
    }

    public static void error(String message) {
        LogUtils.error(message);
    }

    public static void e(String message) {
        LogUtils.error(message);
    }

    public static void errorWithTag(String tag, String message) {
        LogUtils.error(tag, message);
    }

    public static void errorThrowable(String message, Throwable t) {
        LogUtils.error(message, t);
    }

    public static void errorWithTagThrowable(String tag, String message, Throwable t) {
        LogUtils.error(tag, message, t);
    }

    public static void logError(String message, Throwable t) {
        LogUtils.error(message, t);
    }

    public static void logException(String message, Throwable t) {
        LogUtils.error(message, t);
    }

    /**
     * Warnings are offered only with a throwable; there is no message-only warn here.
     */
    public static void warnThrowable(String message, Throwable t) {
        LogUtils.warn(message, t);
    }

    public static void warnWithTagThrowable(String tag, String message, Throwable t) {
        LogUtils.warn(tag, message, t);
    }
}
