/*
 * Serves both sides of SharedPreferences from one lazily opened file. Getters and listener
 * registration delegate to prefs(), and each put, remove or clear builds its own Editor, applies
 * it at once and returns this for chaining. Because edit() returns this object, the usual
 * edit().putX().apply() pattern writes at putX, and the final apply or commit does nothing.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

import java.util.Map;
import java.util.Set;

/**
 * A named SharedPreferences file. Every write is applied at once, so a put needs no commit.
 */
public class SimpleSettingFlag implements ISettingFlag {
    private final String name;
    /**
     * The cached file and the context it came from; both are only read or replaced inside the
     * synchronized prefs().
     */
    private SharedPreferences prefs;
    private Context context;

    private SimpleSettingFlag(String name) {
        this.name = name;
    }

    public static SimpleSettingFlag of(String name) {
        return new SimpleSettingFlag(name);
    }

    /** The file of the app's current context (a new application process opens it anew). */
    private synchronized SharedPreferences prefs() {
        // The contexts are compared by identity, so the file is reopened only when RuntimeContext
        // holds a different Context object. That context must be non-null here.
        if (prefs == null || context != RuntimeContext.sApplicationContext) {
            context = RuntimeContext.sApplicationContext;
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    @Override public Map<String, ?> getAll() { return prefs().getAll(); }
    @Override public String getString(String key, String defValue) { return prefs().getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs().getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs().getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs().getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs().getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs().getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs().contains(key); }
    @Override public Editor edit() { return this; }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs().unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Every put is its own asynchronous apply, so several puts are separate writes, not one atomic
     * batch.
     */
    @Override public Editor putString(String key, String value) { prefs().edit().putString(key, value).apply(); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { prefs().edit().putStringSet(key, values).apply(); return this; }
    @Override public Editor putInt(String key, int value) { prefs().edit().putInt(key, value).apply(); return this; }
    @Override public Editor putLong(String key, long value) { prefs().edit().putLong(key, value).apply(); return this; }
    @Override public Editor putFloat(String key, float value) { prefs().edit().putFloat(key, value).apply(); return this; }
    @Override public Editor putBoolean(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); return this; }
    @Override public Editor remove(String key) { prefs().edit().remove(key).apply(); return this; }
    /**
     * Takes effect at once, so in a chain like putInt(...).clear() the clear also erases the value
     * just put.
     */
    @Override public Editor clear() { prefs().edit().clear().apply(); return this; }
    /**
     * Reports success without waiting: each put's apply already queued its write, and the disk
     * result is not seen here.
     */
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
