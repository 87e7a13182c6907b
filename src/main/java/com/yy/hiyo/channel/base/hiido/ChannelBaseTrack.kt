package com.yy.hiyo.channel.base.hiido

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/** The channel module's reports. */
object ChannelBaseTrack {
    /** A push about room [roomId] was shown or clicked ([functionId]). */
    fun reportPush(functionId: String, pushId: String?, pushType: String?, roomId: String?) {
        HiidoStatis.reportEvent(
            HiidoEvent.obtain().eventId("20028823")
                .put("function_id", functionId)
                .put("push_id", pushId)
                .put("push_type", pushType)
                .put("room_id", roomId)
        )
    }
}
