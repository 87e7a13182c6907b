package com.yy.appbase.ui.widget.image

import android.content.Context
import android.util.AttributeSet

/** An image view cut to a circle. */
open class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundImageView(context, attrs) {
    override fun cornerRadius(): Float = minOf(width, height) / 2f
}
