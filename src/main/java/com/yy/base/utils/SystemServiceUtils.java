/*
 * Fetches the vibrator system service from the given context and casts it to Vibrator.
 */
package com.yy.base.utils;

import android.content.Context;
import android.os.Vibrator;

public class SystemServiceUtils {
    public static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
