package com.yy.appbase.data

/** A friend named in a friend-invite message. */
class InviteFriendData(val nick: String, val uid: Long, val type: Int)
