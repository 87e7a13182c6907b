/*
 * Shows one party game as a square cover with its name underneath, sized so four covers fit across
 * the screen. Sizes are worked out once per holder in init and written into the item and child
 * layout params before any data arrives; bind then loads a thumbnail at that same cover size. A
 * click first sends a create-room message carrying the current chat uid, the game id and a room
 * name built from the user's nick, then asks the game module service to load party games for that
 * gid and reports the click with the adapter position.
 */
package com.yy.im.module.room.game.partygame

import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.getDp
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImService
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.module.room.game.ImGameModuleService

class PartyGameHolder(itemView: View) : BaseItemBinder.ViewHolder<PartyGameItemData>(itemView) {
    private val coverImage = itemView.findViewById<RoundImageView>(R.id.iv_game_cover)
    private val nameText = itemView.findViewById<YYTextView>(R.id.tv_game_name)
    private val coverSize: Int
    private val horizontalMargin: Int
    private val topMargin: Int

    init {
        // Two 17dp and three 28dp spans are taken from the screen width and the rest is split four
        // ways with integer division, e.g. 1080px at 3x density gives (1080 - 102 - 252) / 4 =
        // 181px.
        coverSize = (ResolutionUtils.getScreenWidth() - 17.getDp() * 2 - 28.getDp() * 3) / 4
        horizontalMargin = 14.getDp()
        topMargin = 20.getDp()
        applyLayoutParams()
        // The click body reads data, so it relies on setData having run for this holder before the
        // user can tap.
        itemView.clickWithDuration {
            createRoom()
            val service = ServiceManagerProxy.getService(
                ImGameModuleService::class.java
            )
            service?.loadPartyGames(data.gid)
            FindFriendStatistics.reportGameContentClick(data.gid, adapterPosition)
        }
    }

    private fun applyLayoutParams() {
        // The cast holds because the binder inflates against the RecyclerView parent, which gives
        // the item RecyclerView layout params.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.leftMargin = horizontalMargin
        params.rightMargin = horizontalMargin
        params.topMargin = topMargin

        val coverLayoutParams = coverImage.layoutParams
        coverLayoutParams.width = coverSize
        coverLayoutParams.height = coverSize

        nameText.layoutParams.width = coverSize
    }

    /**
     * super.setData stores the item; calling this.setData here instead would recurse, since the
     * override below calls bind.
     */
    fun bind(data: PartyGameItemData) {
        super.setData(data)
        ImageLoader.loadImage(coverImage, data.cover.toThumb(coverSize), R.drawable.icon_default_photo)
        nameText.text = data.name
    }

    override fun setData(data: PartyGameItemData) {
        bind(data)
    }

    private fun createRoom() {
        val service = ServiceManagerProxy.getService(
            IUserInfoService::class.java
        )
        // With no user service or no cached info the nick becomes empty, and the room name is
        // still formatted with it.
        val userInfo = service?.getUserInfo(AccountUtil.getUid(), null)
        val nick = userInfo?.nick ?: ""
        val message = Message.obtain()
        message.what = AppbaseMsgDef.ChannelMsgDef.CREATE_ROOM_FROM_IM
        val bundle = Bundle()
        val imService = ServiceManagerProxy.getService(
            ImService::class.java
        )
        // Falls back to uid 0 when ImService is unavailable.
        bundle.putLong("uid", imService?.currChatUid ?: 0)
        bundle.putString("gid", data.gid)
        bundle.putString("room_name", ResourceUtils.getString(R.string.title_find_friend_new_channel_name, nick))
        message.data = bundle
        MsgDispatcher.getInstance().sendMessage(message)
    }

    companion object FACTORY {
        /**
         * Each call builds a new binder.
         */
        fun createBinder(): BaseItemBinder<PartyGameItemData, PartyGameHolder> {
            return PartyGameBinder()
        }
    }
}
