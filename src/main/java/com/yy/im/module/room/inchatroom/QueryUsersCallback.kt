package com.yy.im.module.room.inchatroom

import com.yy.base.logger.MLog
import com.yy.hiyo.channel.base.IChannelCenterService

/** Keeps the room [uid] is in and shows the hint: that room, or that it has ended. */
class QueryUsersCallback(private val helper: InChatRoomEntryHelper, private val uid: Long) :
    IChannelCenterService.IQueryUserInChannelCallback {
    override fun onResult(channels: Map<Long, String>) {
        helper.roomId = channels[uid]
        helper.showPlaceHolder(!helper.roomId.isNullOrEmpty())
    }

    override fun onError(code: Long, msg: String?) {
        MLog.error("InChatRoomEntryHelper", "query room of %d failed: %d %s", uid, code, msg)
    }
}
