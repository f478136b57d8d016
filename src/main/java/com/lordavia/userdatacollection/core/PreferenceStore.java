/*
 * Declares typed get and put pairs for five value types, plus contains, clear and shortcut
 * getters; where the values live is up to each implementation.
 */
package com.lordavia.userdatacollection.core;

/**
 * Key-value storage for the collector's answers and settings.
 */
public interface PreferenceStore {
    boolean getBoolean(String key, boolean def);

    void putBoolean(String key, boolean value);

    float getFloat(String key, float def);

    void putFloat(String key, float value);

    int getInt(String key, int def);

    void putInt(String key, int value);

    long getLong(String key, long def);

    void putLong(String key, long value);

    String getString(String key, String def);

    void putString(String key, String value);

    /**
     * Tells a stored default-valued entry apart from a missing key, which the getters alone
     * cannot.
     */
    boolean contains(String key);

    /**
     * Removes every key of this store.
     */
    void clear();

    /**
     * These shortcut getters take no default argument; the default is the one their names give.
     */
    boolean getBooleanOrFalse(String key);

    float getFloatOrZero(String key);

    int getIntOrZero(String key);

    long getLongOrZero(String key);

    String getStringOrNull(String key);
}
