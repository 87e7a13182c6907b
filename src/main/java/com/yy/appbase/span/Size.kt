package com.yy.appbase.span

/** A width and height in pixels. */
class Size private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun of(width: Int, height: Int) = Size(width, height)
    }
}
