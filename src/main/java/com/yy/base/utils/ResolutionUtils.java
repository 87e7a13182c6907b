/*
 * Reads the display metrics from the application context on every call, so RuntimeContext must
 * hold that context first.
 */
package com.yy.base.utils;

import android.util.DisplayMetrics;

import com.yy.base.env.RuntimeContext;

/** Screen size and dp to pixel conversion. */
public class ResolutionUtils {
    private static DisplayMetrics metrics() {
        return RuntimeContext.sApplicationContext.getResources().getDisplayMetrics();
    }

    public static int dip2Px(float dp) {
        // Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, which gives
        // 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2Px(int dp) {
        return dip2Px((float) dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }
}
