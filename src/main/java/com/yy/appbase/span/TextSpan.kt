package com.yy.appbase.span

import android.graphics.Color

/** The style of a text piece: its colour and its size in dp. */
class TextSpan private constructor() {
    var color = Color.BLACK
        private set
    var size = 14
        private set

    fun color(color: Int): TextSpan = apply { this.color = color }

    fun size(dp: Int): TextSpan = apply { size = dp }

    fun build(): TextSpan = this

    companion object {
        @JvmStatic
        fun of() = TextSpan()
    }
}
