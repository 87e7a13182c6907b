/*
 * Null-tolerant string helpers: TextUtils treats null like empty, and two nulls count as equal.
 */
package com.yy.base.utils;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean equal(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** The number in s, or 0 when s is not one. */
    public static long parseLong(String s) {
        try {
            // trim lets " 42 " parse as 42; null, "12.5" and values beyond the long range all fall
            // to 0.
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
