package com.yy.base.utils;

import java.util.Calendar;

public class TimeUtils {
    /** The current time in ms; the device clock stands for the server's. */
    public static long getServiceRealTime() {
        return System.currentTimeMillis();
    }

    public static boolean isSameDay(long timeA, long timeB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(timeA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(timeB);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
