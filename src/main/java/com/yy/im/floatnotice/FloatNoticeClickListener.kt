package com.yy.im.floatnotice

import android.view.View

/** Hears the close button of a [FloatNoticeView]. */
interface FloatNoticeClickListener {
    fun onClose(view: View)
}
