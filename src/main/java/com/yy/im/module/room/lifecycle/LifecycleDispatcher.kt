package com.yy.im.module.room.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

/** Tells the parts of a chat page when the page comes back to the front and when it is destroyed. */
class LifecycleDispatcher {
    interface LifecycleListener {
        fun onResume()

        fun onDestroy()
    }

    private val listeners = CopyOnWriteArrayList<LifecycleListener>()

    fun addListener(listener: LifecycleListener) {
        listeners.addIfAbsent(listener)
    }

    fun onResume() = listeners.forEach { it.onResume() }

    /** The listeners hear it once more, then are dropped. */
    fun onDestroy() {
        listeners.forEach { it.onDestroy() }
        listeners.clear()
    }
}
