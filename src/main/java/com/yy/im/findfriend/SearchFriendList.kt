/*
 * Adapts a nullable friend list to ISearchFriendList; getList returns an empty list when none was
 * given.
 */
package com.yy.im.findfriend

import com.yy.hiyo.im.base.ISearchFriend
import com.yy.hiyo.im.base.ISearchFriendList

class SearchFriendList(list: List<ISearchFriend?>?) : ISearchFriendList {
    private val friends: List<ISearchFriend?>?
    override fun getList(): List<ISearchFriend?> {
        // A new copy on each call, so callers can change it without touching the stored list.
        val list: MutableList<ISearchFriend?> = ArrayList<ISearchFriend?>()
        if (friends != null) {
            list.addAll(friends)
        }
        return list
    }

    init {
        friends = list
    }
}
