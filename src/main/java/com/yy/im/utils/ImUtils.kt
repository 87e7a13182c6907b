package com.yy.im.utils

/** IM state shared by the push parsers. */
object ImUtils {
    private var pendingPush = false

    /** A push is being opened from the notification bar, so its in-app banner is not shown again. */
    fun isPendingPush() = pendingPush

    fun setPendingPush(pending: Boolean) {
        pendingPush = pending
    }
}
