package com.yy.hiyo.relation.base.follow

import net.ihago.room.srv.follow.EPath

object FollowerUtils {
    /** The follow path of a page's enter type: the enter type's number, or PATH_NONE. */
    fun enterType2ePath(enterType: String): Int = enterType.toIntOrNull() ?: EPath.PATH_NONE.value
}
