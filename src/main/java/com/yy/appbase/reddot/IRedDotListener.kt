/*
 * Is called by RedDotContainer only when an item's visibility really flips.
 */
package com.yy.appbase.reddot

interface IRedDotListener {
    fun onRedDotChanged(item: RedDotItem, visible: Boolean)
}
