/*
 * Stores app preferences as typed key-value pairs in one Android SharedPreferences file, opened in
 * private mode by the name given at construction. Every method reopens that file by name instead
 * of keeping a handle. Reads return the stored value or the supplied default; the OrFalse, OrZero
 * and OrNull variants pass false, 0 or null as that default. Each write opens its own editor,
 * changes one key or clears all keys, and finishes with apply, so later reads in the process see
 * the change at once while the disk write runs in the background.
 */
package com.lordavia.userdatacollection.core.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.userdatacollection.core.PreferenceStore;

public class SharedPrefsStore implements PreferenceStore {
    private Context context;
    private String prefsName;

    public SharedPrefsStore(Context context, String name) {
        this.context = context;
        prefsName = name;
    }

    /**
     * The file is looked up again on each call. Android hands back the same SharedPreferences
     * instance for the same name within a process, so the read methods see what the write methods
     * stored, even through separate editors.
     */
    protected SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putBoolean(key, value);
        // apply gives no success result and returns before the value reaches disk, though reads in
        // the same process already see it.
        editor.apply();
    }

    @Override
    public float getFloat(String key, float def) {
        return getPrefs().getFloat(key, def);
    }

    @Override
    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putFloat(key, value);
        editor.apply();
    }

    @Override
    public int getInt(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public long getLong(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public String getString(String key, String def) {
        return getPrefs().getString(key, def);
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();

        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public boolean contains(String key) {
        return getPrefs().contains(key);
    }

    @Override
    public void clear() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        editor.apply();
    }

    @Override
    public boolean getBooleanOrFalse(String key) {
        return getPrefs().getBoolean(key, false);
    }

    @Override
    public float getFloatOrZero(String key) {
        // The int 0 widens to 0f. As with every typed getter here, a key stored under a different
        // type makes the getter throw ClassCastException instead of returning the default.
        return getPrefs().getFloat(key, 0);
    }

    @Override
    public int getIntOrZero(String key) {
        return getPrefs().getInt(key, 0);
    }

    @Override
    public long getLongOrZero(String key) {
        return getPrefs().getLong(key, 0);
    }

    @Override
    public String getStringOrNull(String key) {
        return getPrefs().getString(key, null);
    }
}
