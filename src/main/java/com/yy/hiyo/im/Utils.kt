package com.yy.hiyo.im

object Utils {
    /** The id of the chat between two users: both uids, the smaller first, e.g. "12_34". */
    @JvmStatic
    fun getSessionId(uid1: Long, uid2: Long): String = "${minOf(uid1, uid2)}_${maxOf(uid1, uid2)}"
}
