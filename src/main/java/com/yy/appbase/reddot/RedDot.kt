package com.yy.appbase.reddot

/** Whether a red dot shows. */
class RedDot private constructor(var visible: Boolean) {
    companion object {
        @JvmStatic
        fun obtain(visible: Boolean) = RedDot(visible)
    }
}
