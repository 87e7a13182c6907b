package com.yy.appbase.ui.widget.status

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Covers its area with a status; the one status there is is loading. Hidden at first. */
class CommonStatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        visibility = GONE
    }

    val isShowLoading: Boolean
        get() = visibility == VISIBLE

    fun showLoading() {
        visibility = VISIBLE
    }

    fun hideAllStatus() {
        visibility = GONE
    }
}
