/*
 * Static long and boolean accessors over one SimpleSettingFlag store; each set is written through
 * at once, with nothing to commit.
 */
package com.yy.base.utils;

/** The app's general settings, kept in the "setting_flags" store. */
public class SettingFlags {
    /**
     * Building the store opens no file; the file opens on first use.
     */
    private static final ISettingFlag FLAGS = SimpleSettingFlag.of("setting_flags");

    public static long getLongValue(String key, long defValue) {
        return FLAGS.getLong(key, defValue);
    }

    public static void setLongValue(String key, long value) {
        FLAGS.putLong(key, value);
    }

    public static boolean getBoolValue(String key, boolean defValue) {
        return FLAGS.getBoolean(key, defValue);
    }
}
