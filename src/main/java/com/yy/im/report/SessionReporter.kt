package com.yy.im.report

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/** Reports the sessions shown to the user, with the strategy priority that put each in the list. */
object SessionReporter {
    fun reportSessionShow(uid: Long, unread: Int, priority: Int) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain().eventId("20023781").put("function_id", "session_strategy_show")
                .put("uid", uid.toString()).put("unread", unread.toString()).put("priority", priority.toString())
        )
    }
}
