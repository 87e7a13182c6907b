package com.yy.hiyo.share.base

/** A page that shares; its name picks its channels and is reported with its shares. */
interface ISharePage {
    fun getPageName(): String
}
