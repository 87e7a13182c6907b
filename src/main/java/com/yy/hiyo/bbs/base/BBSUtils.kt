package com.yy.hiyo.bbs.base

import android.text.format.DateUtils

object BBSUtils {
    /**
     * [time] (ms) as the time passed until now, e.g. "5 minutes ago"; from a week on, the date.
     * A time ahead of this device's clock counts as now.
     */
    fun formatPostTimeWithMax(time: Long): String {
        val now = System.currentTimeMillis()
        return DateUtils.getRelativeTimeSpanString(minOf(time, now), now, DateUtils.MINUTE_IN_MILLIS).toString()
    }
}
