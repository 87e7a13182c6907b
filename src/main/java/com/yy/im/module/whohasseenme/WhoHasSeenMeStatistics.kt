package com.yy.im.module.whohasseenme

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/** The visitor list's analytics. */
object WhoHasSeenMeStatistics {
    /** Reports the list shown with count visitors. */
    fun setUnreadCount(count: Int) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain().eventId("who_has_seen_me").put("function_id", "list_show").put("unread_num", count.toString())
        )
    }
}
