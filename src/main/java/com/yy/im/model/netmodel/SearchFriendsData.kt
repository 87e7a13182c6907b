package com.yy.im.model.netmodel

import com.yy.hiyo.im.base.ISearchFriend

/** The data of the server's answer to a friend search. */
class SearchFriendsData(val friends: List<SearchFriend>? = null)

data class SearchFriend(
    val uid: Long = 0,
    val nick: String? = null,
    val avatar: String? = null,
    val sex: Int = 0,
    val birthday: String? = null,
    val country: String? = null,
    val online: Boolean = false
) : ISearchFriend
