/*
 * Passes straight to Color.parseColor, which throws IllegalArgumentException for a string it does
 * not recognize.
 */
package com.yy.base.utils;

import android.graphics.Color;

public class ColorUtils {
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
