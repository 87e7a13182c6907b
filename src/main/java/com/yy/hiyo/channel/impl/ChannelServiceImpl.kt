/*
 * Enters a room with one HTTP request; on success it keeps the answered room as the one open
 * channel, then joins its media with the same EnterParam. Any failure is logged and shown as a
 * toast with its code. Entering another room replaces the kept channel. User-room answers are
 * cached per uid and visibility flag, with an empty id marking a uid known to be in no room.
 */
package com.yy.hiyo.channel.impl

import android.widget.Toast
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.IChannelCenterService
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.channel.base.bean.plugins.ChannelPluginData
import com.yy.hiyo.channel.base.service.IChannel
import com.yy.hiyo.channel.base.service.IPluginService
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.ProtoManager
import com.yy.im.R
import com.yy.stubs.room.RoomMedia
import net.ihago.room.api.EnterRoomReq
import net.ihago.room.api.EnterRoomRes
import net.ihago.room.api.GetUserRoomsReq
import net.ihago.room.api.GetUserRoomsRes

/**
 * Enters rooms (the server lets the user in, then the room's media is joined) and keeps the room this
 * user is in as its open channel; asks the server where users are, keeping the answers.
 */
class ChannelServiceImpl : IRoomService, IChannelCenterService {
    val media = RoomMedia()
    private var channel: Channel? = null
    /** (uid, only visible) -> the room the uid is in, "" for none. */
    private val userRooms = HashMap<Pair<Long, Boolean>, String>()

    override fun enterRoom(param: EnterParam) {
        ProtoManager.getInstance().with().sendHttp<EnterRoomRes>(EnterRoomReq(param.roomId, param.pwdToken), { res, code, msg ->
            if (ProtoManager.isSuccessCode(code)) {
                // Set before media.join, so getChannel already finds the room during the join.
                channel = Channel(res.room_id, ChannelPluginData(res.plugin_id))
                media.join(res.room_id, param)
            } else {
                enterFailed(code, msg)
            }
        }, { code, reason -> enterFailed(code.toLong(), reason) })
    }

    private fun enterFailed(code: Long, msg: String?) {
        MLog.error(TAG, "enter room failed: %d %s", code, msg)
        ToastUtils.showToast(RuntimeContext.sApplicationContext, ResourceUtils.getString(R.string.tips_enter_room_failed, code), Toast.LENGTH_SHORT)
    }

    /**
     * Returns null unless the kept channel's id equals channelId; a null channelId matches only a
     * channel whose id is null.
     */
    override fun getChannel(channelId: String?): IChannel? = channel?.takeIf { it.id == channelId }

    override fun queryUserInWhereChannel(
        useCache: Boolean, onlyVisible: Boolean, uids: ArrayList<Long>,
        callback: IChannelCenterService.IQueryUserInChannelCallback
    ) {
        // The cache answers only when every uid has an entry for this visibility flag; a single
        // miss sends all the uids to the server again.
        if (useCache && uids.all { userRooms.containsKey(it to onlyVisible) }) {
            callback.onResult(known(uids, onlyVisible))
            return
        }
        ProtoManager.getInstance().with().sendHttp<GetUserRoomsRes>(GetUserRoomsReq(uids, onlyVisible), { res, code, msg ->
            if (ProtoManager.isSuccessCode(code)) {
                // Every uid asked for is stored; a uid absent from the answer gets an empty id, so
                // a later cached query knows it is in no room.
                uids.forEach { userRooms[it to onlyVisible] = res.rooms[it].orEmpty() }
                callback.onResult(known(uids, onlyVisible))
            } else {
                callback.onError(code, msg)
            }
        }, { code, reason -> callback.onError(code.toLong(), reason) })
    }

    /**
     * Drops uids stored with an empty id or not stored at all: cache {1: "r9", 2: ""} with uids
     * [1, 2] gives {1: "r9"}.
     */
    private fun known(uids: List<Long>, onlyVisible: Boolean): Map<Long, String> =
        uids.mapNotNull { uid -> userRooms[uid to onlyVisible]?.takeIf { it.isNotEmpty() }?.let { uid to it } }.toMap()

    /**
     * Serves as both the channel and its plugin service, returning the plugin data fixed when the
     * room was entered.
     */
    private class Channel(val id: String?, private val plugin: ChannelPluginData) : IChannel, IPluginService {
        override fun getPluginService() = this

        override fun getCurPluginData() = plugin
    }

    companion object {
        private const val TAG = "ChannelService"
    }
}
