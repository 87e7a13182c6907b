package com.yy.hiyo.share.base

/** A channel a page can share through; [id] is one of the share channel ids. */
open class BaseShareChannel(val id: Int)
