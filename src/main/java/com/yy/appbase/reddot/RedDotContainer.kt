/*
 * Links added items back to itself, and their visibility changes arrive through onChanged.
 */
package com.yy.appbase.reddot

class RedDotContainer : IRedDotContainer {
    private val listeners = mutableListOf<IRedDotListener>()

    override fun addRedDot(item: RedDotItem) {
        item.container = this
    }

    override fun addListener(listener: IRedDotListener) {
        listeners += listener
    }

    internal fun onChanged(item: RedDotItem) {
        // Iterates over a copy, so a listener may add listeners during the callback.
        listeners.toList().forEach { it.onRedDotChanged(item, item.visible) }
    }
}
