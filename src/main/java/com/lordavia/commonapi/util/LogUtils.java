/*
 * Wraps android.util.Log with overloads for each level, using TAG when no tag is given. Only the
 * debug methods check the enabled flag, which setEnabled or a direct write can switch. The error,
 * info, verbose and warn methods always log. Debug messages without a Throwable go through
 * printLongDebug, which splits long text into chunks.
 */
package com.lordavia.commonapi.util;

import android.util.Log;

public class LogUtils {
	public static final String TAG = "lordavia_tag";
	/**
	 * Public and mutable, so writing it directly has the same effect as calling setEnabled.
	 */
	public static boolean enabled = true;

	public static void debug(String message) {
		debug(TAG, message);
	}

	public static void debug(String tag, String message) {
		if (enabled) {
			printLongDebug(tag, message);
		}
	}

	/**
	 * The Throwable overloads skip chunking and pass the message straight to Log.d.
	 */
	public static void debug(String tag, String message, Throwable t) {
		if (enabled) {
			Log.d(tag, message,t);
		}
	}

	public static void debug(String message, Throwable t) {
		debug(TAG, message, t);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void error(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}

	public static void error(String message, Throwable t) {
		Log.e(TAG, message, t);
	}

	/**
	 * Log.INFO
	 */
	public static void info(String message) {
		Log.i(TAG, message);
	}

	/**
	 * Log.INFO
	 */
	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static void info(String tag, String message, Throwable t) {
		Log.i(tag, message, t);
	}

	public static void info(String message, Throwable t) {
		Log.i(TAG, message, t);
	}

	// Logs long messages in chunks of 3072 characters
	private static void printLongDebug(String tag, String message) {
		// A 7000-character message logs as 3072, 3072 and 856 characters, each with the dashed
		// prefix. A message of exactly 3072 characters goes out once, without the prefix. A null
		// message throws NullPointerException on length().
		if (message.length() > (3 * 1024)) {
			while (message.length() > 3 * 1024) {
				String s = message.substring(0, 3 * 1024);
				message = message.substring(3 * 1024);
				Log.d(tag, "-------------------" + s);
			}
			Log.d(tag, "-------------------" + message);
		} else {
			Log.d(tag, message);
		}
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void verbose(String message) {
		Log.v(TAG, message);
	}

	public static void verbose(String tag, String message) {
		Log.v(tag, message);
	}

	public static void verbose(String tag, String message, Throwable t) {
		Log.v(tag, message, t);
	}

	public static void verbose(String message, Throwable t) {
		Log.v(TAG, message, t);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public static void warn(String tag, String message, Throwable t) {
		Log.w(tag, message, t);
	}

	public static void warn(String message, Throwable t) {
		Log.w(TAG, message, t);
	}

}
