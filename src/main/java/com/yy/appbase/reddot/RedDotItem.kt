package com.yy.appbase.reddot

/** Something that owns a red dot; changes of visible are told to the container holding it. */
open class RedDotItem(private val redDot: RedDot) {
    internal var container: RedDotContainer? = null

    var visible: Boolean
        get() = redDot.visible
        set(value) {
            if (redDot.visible != value) {
                redDot.visible = value
                container?.onChanged(this)
            }
        }
}
