package com.yy.im.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time of a chat message. */
class ImTimeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : YYTextView(context, attrs) {
    companion object {
        /** [time] (ms) as "HH:mm" on its day, otherwise with its date, e.g. "2024-05-01 09:30". */
        fun format(time: Long): String =
            SimpleDateFormat(if (TimeUtils.isSameDay(time, System.currentTimeMillis())) "HH:mm" else "yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(Date(time))
    }
}
