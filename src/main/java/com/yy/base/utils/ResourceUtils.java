/*
 * Each call fetches Resources from RuntimeContext.sApplicationContext, which must be set first.
 */
package com.yy.base.utils;

import android.content.res.Resources;

import com.yy.base.env.RuntimeContext;

/** Reads the app's resources. */
public class ResourceUtils {
    private static Resources res() {
        return RuntimeContext.sApplicationContext.getResources();
    }

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return res().getString(resId, args);
    }

    public static int getColor(int resId) {
        // A null theme resolves the color without any theme.
        return res().getColor(resId, null);
    }

    public static float getDimen(int resId) {
        // Returns the dimension converted to pixels, as an unrounded float.
        return res().getDimension(resId);
    }
}
