package com.yy.im.module.room.ai

import com.yy.appbase.reddot.RedDot
import com.yy.appbase.reddot.RedDotItem

/** A timed AI task whose red dot shows while it is pending; running it clears the dot, then acts. */
class RedDotTask(redDot: RedDot, private val action: () -> Unit) : RedDotItem(redDot), Runnable {
    override fun run() {
        visible = false
        action()
    }
}
