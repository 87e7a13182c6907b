/*
 * Writes each message through android.util.Log at debug, info or error level after format resolves
 * it.
 */
package com.yy.base.logger;

import android.util.Log;

/**
 * The app's log: tagged lines to logcat. A message with arguments is a String.format pattern.
 */
public class MLog {
    private static String format(String msg, Object... args) {
        // A null message is logged as empty text.
        if (msg == null) {
            return "";
        }
        // Without arguments the text is logged as is, so a literal % needs no escaping.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
