package com.yy.appbase.span

/** Space in pixels kept beside a span. */
class MarginInfo private constructor() {
    var right = 0
        private set

    fun right(px: Int): MarginInfo = apply { right = px }

    companion object {
        @JvmStatic
        fun of() = MarginInfo()
    }
}
