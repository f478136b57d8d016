/*
 * Gives process-wide access to one private SharedPreferences file named by PREF_NAME, through a
 * lazily created singleton. The public constants are the keys other code reads and writes here.
 * The typed getters fill in a default for a missing key. The setters write with apply(), except
 * putStringCommit, which waits for commit().
 */
package com.lordavia.commonapi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.commonapi.CommonApi;

public class PrefsHelper {
	/**
	 * Changing this string switches to a new, empty preferences file, and the old values stay in
	 * the old file.
	 */
	public static final String PREF_NAME = "MV_COMMON_API_PREF";
	/**
	 * The string values, not the constant names, are what get stored. Editing a value leaves
	 * whatever was saved under the old string unreachable.
	 */
	public static final String USES_INFO_KEY = "KEY_USES_INFO";
	public static final String APP_TOKEN_KEY = "KEY_APP_TOKEN";
	public static final String USER_TOKEN_KEY = "KEY_USER_TOKEN";
	public static final String LORDAVIA_APP_UUID_KEY = "KEY_LORDAVIA_APP_UUID";

	// 头条相关
	public static final String TOUTIAO_TOKEN_KEY = "KEY_TOUTIAO_TOKEN";
	public static final String TOUTIAO_TOKEN_EXPIRES_AT_KEY = "KEY_TOUTIAO_TOKEN_ESPIRESAt";
	public static final String WATCHAD_COUNT_TODAY_KEY = "KEY_WATCHAD_COUNT_TODAY";

	public static final String LAST_USE_TIME_KEY = "KEY_LAST_USE_TIME";
	public static final String CURRENT_USE_TIME_KEY = "KEY_CURRENT_USE_TIME";
	public static final String FIRST_USE_TIME_KEY = "KEY_FIRSRT_USE_TIME";
	public static final String USE_COUNT_KEY = "KEY_USE_COUNT";
	public static final String LAST_USE_DATE_KEY = "KEY_LAST_USE_DATE";
	public static final String USE_DAY_KEY = "KEY_USE_DAY";
	public static final String REPORT_CONFIG_KEY = "KEY_REPORT_CONFIG";
	public static final String LOCAL_DISCOUNT_EXPIRE_KEY = "KEY_LOCAL_DISCOUNT_EXPIRE";

	public static final String IS_FIRST_START_APP_KEY = "KEY_IS_FIRST_START_APP";
	public static final String DISCOUNT_SHOW_TIME_KEY = "KEY_DISCOUNT_SHOW_TIME";
	public static final String CURRENT_DAY_COUNT_KEY = "KEY_CURRENT_DAY_COUNT";
	public static final String DIALOG_VIP_EXPIRED_LAST_TIME_AFTER_KEY = "KEY_DIALOG_VIP_EXPIRED_LAST_TIME_AFTER";
	public static final String DIALOG_VIP_EXPIRED_LAST_TIME_BEFORE_KEY = "KEY_DIALOG_VIP_EXPIRED_LAST_TIME_BEFORE";
	public static final String DIALOG_LOGIN_LAST_TIME_KEY = "KEY_DIALOG_LOGIN_LAST_TIME";
	public static final String DIALOG_FREE_VIP_LAST_TIME_KEY = "KEY_DIALOG_FREE_VIP_LAST_TIME";
	public static final String DIALOG_NO_AD_LAST_TIME_KEY = "KEY_DIALOG_NO_AD_LAST_TIME";
	public static final String DIALOG_DISCOUNTS_SHOW_TIME_KEY = "KEY_DIALOG_DISCOUNTS_SHOW_TIME";
	public static final String DIALOG_BIND_LAST_TIME_KEY = "KEY_DIALOG_BIND_LAST_TIME";

	public static final String OAID_KEY = "KEY_OAID";
	public static final String IMEI_KEY = "KEY_IMEI";
	public static final String ACTIVATE_KEY = "KEY_ACTIVATE";
	public static final String LAST_ACTIVATE_TIME_KEY = "KEY_LAST_ACTIVATE_TIME";

	public static final String UPDATE_OAID_CONFIG_KEY = "KEY_UPATE_OAID_CONFIG";
	/**
	 * This key is not final, so it can be reassigned at run time. Later reads and writes then use
	 * the new key.
	 */
	public static String BAIDU_TOKEN_KEY = "KEY_BAIDU_TOKEN";
	public static final String HUAWEI_TOKEN_KEY = "KEY_HUAWEI_TOKEN";
	public static final String HUAWEI_CDN_TOKEN_KEY = "KEY_HUAWEI_CDN_TOKEN";
	private static PrefsHelper instance = null;

	/**
	 * synchronized so that concurrent first calls create only one instance. Every later call still
	 * takes the lock.
	 */
	public static synchronized PrefsHelper getInstance() {
		if (instance == null) {
			instance = new PrefsHelper();
		}
		return instance;
	}

	/**
	 * Field initializers run before the constructor body, so CommonApi must already have a context
	 * by the first getInstance call.
	 */
	private final SharedPreferences preferences = CommonApi.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	private PrefsHelper() {
		super();
	}

	/**
	 * Like the other typed getters, this throws ClassCastException if the key holds a value of
	 * another type.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * A missing key reads as 0, the same as a stored 0, so callers can't tell the two apart.
	 */
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public long getLong(String key) {
		return preferences.getLong(key, 0);
	}

	public long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	/**
	 * commit() blocks the calling thread until the write finishes and returns true only when the
	 * value reached storage.
	 */
	public boolean putStringCommit(String key, String value) {
		return preferences.edit().putString(key, value).commit();
	}

	/**
	 * These setters use apply(). The change is visible in memory at once and written to disk in
	 * the background, and a failed write is not reported.
	 */
	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
