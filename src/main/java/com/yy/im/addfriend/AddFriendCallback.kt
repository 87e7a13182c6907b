package com.yy.im.addfriend

/** What the add-friends page asks of its controller. */
interface AddFriendCallback {
    fun closeWindow()
}
