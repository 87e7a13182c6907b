package com.yy.hiyo.im.base

interface INewFriendListener {
    /** The red point of new friends changed. */
    fun onNewFriend(bean: FriendRedPointBean)
}
