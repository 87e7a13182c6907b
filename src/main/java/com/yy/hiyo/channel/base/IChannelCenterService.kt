package com.yy.hiyo.channel.base

import com.yy.appbase.service.IService
import com.yy.hiyo.channel.base.service.IChannel

/** The channels this user knows. */
interface IChannelCenterService : IService {
    /** The channel [channelId] if this user has it open; null otherwise. */
    fun getChannel(channelId: String?): IChannel?

    /**
     * Asks the server which channel each of [uids] is in now. [useCache]: a known answer may come
     * from the cache; [onlyVisible]: channels hidden from this user count as none.
     */
    fun queryUserInWhereChannel(useCache: Boolean, onlyVisible: Boolean, uids: ArrayList<Long>, callback: IQueryUserInChannelCallback)

    interface IQueryUserInChannelCallback {
        /** The channel id of each uid that is in a channel; the others are absent. */
        fun onResult(channels: Map<Long, String>)

        fun onError(code: Long, msg: String?)
    }
}
