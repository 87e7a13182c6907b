/*
 * Binds a friend row for a user who is in a room or game: avatar, nickname, a coloured description
 * line picked from the item's label, and a looping wave animation around the avatar. setData
 * forwards to the open bindData so subclasses can extend binding. bindData stores the item first,
 * because the tag span, the animation, the click handler and enterRoom all read the stored data
 * with !!. Tapping the row opens the user's profile, while enterRoom is a protected helper that
 * only subclasses call.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.View
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.dp
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.span.ChainSpan
import com.yy.appbase.span.MarginInfo
import com.yy.appbase.span.Size
import com.yy.appbase.span.TextSpan
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ColorUtils
import com.yy.base.utils.ResolutionUtils
import com.yy.framework.core.ui.svga.YYSvgaImageView
import com.yy.hiyo.channel.base.DR
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.dyres.api.DyResLoader
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.data.FriendItemData

open class ChannelViewHolderBase<DATA : FriendItemData>(itemView : View) : BaseProfileViewHolder<DATA>(itemView) {


    private val avatarView : CircleImageView = itemView.findViewById(R.id.iv_avatar)
    private val svgaView : YYSvgaImageView = itemView.findViewById(R.id.iv_svga)

    private val nickTv : YYTextView = itemView.findViewById(R.id.tv_nick)
    private val descTv : YYTextView = itemView.findViewById(R.id.tv_desc)

    init {
        itemView.clickWithDuration{
            // data!! throws if the row is tapped before it has been bound.
            openProfile(data!!.uid)
        }
    }

    override fun setData(data: DATA) {
        bindData(data)
    }

    open fun bindData(data :DATA){
        // This must run first: every helper below reads the stored data, not this parameter.
        super.setData(data)
        // The URL is converted with toThumb(48), and the default male avatar drawable is passed as
        // the fallback image.
        ImageLoader.loadImage(
            avatarView,data.avatar.toThumb(48),R.drawable.icon_avatar_default_male_small
        )
        nickTv.text = data.nick
        bindTagSpan()


        playWaveAnimation()
    }

    private fun bindTagSpan(){
        val  iconRes :Int
        val   labelRes : Int
        val color : String
        val content :String
        // The three fixed labels each choose their own icon, label string and colour, and show the
        // item's badge as the trailing text.
        when(data!!.label){
            "radio_video" -> {
                iconRes = R.drawable.icon_find_friend_in_live
                labelRes = R.string.tips_find_friend_live_label
                color = "#FFC102"
                content = data!!.badge
            }

            "ktv" ->{
                iconRes = R.drawable.icon_find_friend_in_ktv
                labelRes = R.string.tips_find_friend_ktv_label
                color = "#00C96A"
                content = data!!.badge
            }

            "chat" ->{
                iconRes = R.drawable.icon_find_friend_in_chat
                labelRes = R.string.tips_find_friend_chat_label
                color = "#00C96A"
                content = data!!.badge
            }

            // any other label is a game id
            else ->{
                // A game counts as a party game when its gname equals that of any entry in
                // inVoiceRoomGameInfoList. If the game service is missing, the list is null and
                // the plain game label is used. For an unknown gid, gameInfoByGid is null, so only
                // a list entry with a null name would match.
                var inPartyGame = false
                var gameLabelRes = 0
                val gameInfoByGid = ServiceManagerProxy.getService(
                    IGameInfoService::class.java)?.getGameInfoByGid(data!!.label)
                val gameInfoList = ServiceManagerProxy.getService(
                    IGameInfoService::class.java)?.inVoiceRoomGameInfoList
                gameInfoList?.forEach {
                    if(it?.gname == gameInfoByGid?.gname){
                        inPartyGame = true
                    }
                }

                gameLabelRes = if(inPartyGame) R.string.tips_find_friend_party_game_label else R.string.tips_find_friend_game_label
                iconRes = R.drawable.icon_find_friend_in_game
                labelRes = gameLabelRes
                color = "#00C96A"
                // An unknown gid leaves content empty, so the line ends with the label followed by
                // a lone space.
                content = gameInfoByGid?.gname ?: ""
            }
        }
        // The line is built as a 14dp icon with a 5dp right margin, then the size-12 label in the
        // chosen colour, then the content in grey. descTv only receives the result in the onFinish
        // callback.
        ChainSpan.of()
            .append(iconRes, Size.of(14.dp, 14.dp), MarginInfo.of().right(ResolutionUtils.dip2Px(5f)))
            .append(labelRes, TextSpan.of().color(ColorUtils.parseColor(color)).size(12).build())
            .append(" $content", TextSpan.of().color(ColorUtils.parseColor("#999999")).size(12).build())
            .onFinish {
                descTv.text = it!!
            }.build()
    }

    private fun playWaveAnimation(){
        // Rebinding a recycled row whose wave is still playing does not reload it.
        if(svgaView.isAnimating){
            return
        }
        // Only radio_video rows get the video wave; every other label, including game ids, gets
        // the channel wave.
        val svgRes = if(data!!.label == "radio_video"){
            DR.follow_avatar_in_video_wave
        }else{
            DR.follow_avatar_in_channel_wave
        }

        DyResLoader.loadSvga(svgaView, svgRes, true)
    }


    protected fun enterRoom(){
        // The enter request is built from the item's desc, with a fixed entry value and no return
        // to the list.
        val enterParam = EnterParam.of(data!!.desc)
            .entry(177)
            .isBackToList(false)
            .build()
        ServiceManagerProxy.getService(IRoomService::class.java)?.enterRoom(enterParam)

        // The click is reported even when IRoomService is unavailable and no room is entered.
        FindFriendStatistics.reportEnterButtonClick(data!!.uid)
    }


}
