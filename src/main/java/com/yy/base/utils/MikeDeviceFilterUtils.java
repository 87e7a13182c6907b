package com.yy.base.utils;

import android.os.SystemClock;

/** Keeps the microphone from being toggled faster than the device can switch it. */
public class MikeDeviceFilterUtils {
    private static final long CLICK_DELAY_MS = 1000;
    private static long sLastClick;

    /** True when a click comes within the delay after the last accepted one; it must be dropped. */
    public static synchronized boolean needClickDelay() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClick != 0 && now - sLastClick < CLICK_DELAY_MS) {
            return true;
        }
        sLastClick = now;
        return false;
    }
}
