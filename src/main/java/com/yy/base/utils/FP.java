/*
 * Null-tolerant helpers: a null collection or string counts as empty, and a null collection has
 * size 0.
 */
package com.yy.base.utils;

import java.util.Collection;

public class FP {
    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }
}
