package com.yy.appbase.reddot

/** Holds red dots and tells its listeners when one shows or hides. */
interface IRedDotContainer {
    fun addRedDot(item: RedDotItem)
    fun addListener(listener: IRedDotListener)
}
