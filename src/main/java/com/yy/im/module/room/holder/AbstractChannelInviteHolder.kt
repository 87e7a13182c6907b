/*
 * Binds a chat message inviting the user to a channel into a card with a time label, a channel
 * name, a small icon, a description and a big icon. The card's look depends on whether a game id
 * stored in the message resolves to a known game through IGameInfoService. If it does, the
 * per-game table in updateItemUI picks the background, big icon and text. If it does not, a fixed
 * default card is used. Taps and long presses are forwarded to eventCallback with fields from the
 * message bound at that moment.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.appbase.extensions.setGone
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.appbase.extensions.toThumb

/**
 * Subclasses supply the layout through itemView, which must contain every view id looked up below,
 * or the property initializers fail when the holder is built.
 */
abstract class AbstractChannelInviteHolder(
    itemView: View,
    mvpContext: IMvpContext
) : ChatBaseHolder(itemView, mvpContext) {

    private val timeTv: YYTextView = itemView.findViewById(R.id.tv_time)
    private val container: View = itemView.findViewById(R.id.view_container)
    private val smallIconIv: RoundImageView = itemView.findViewById(R.id.iv_small_icon)
    private val channelNameTv: YYTextView = itemView.findViewById(R.id.tv_channel_name)
    private val descTv: YYTextView = itemView.findViewById(R.id.tv_desc)
    private val bigIconIv: RoundImageView = itemView.findViewById(R.id.iv_big_icon)

    init {

        // getData() is read inside the listener, so a tap always uses the message from the latest
        // setData call. When eventCallback is null the tap does nothing.
        container.setOnClickListener {
            eventCallback?.run {
                val data = getData().message
                onChannelInviteClick(
                    data.roomeId,
                    data.roomPwdToken,
                    false,
                    data.reserve2,
                    data.uid,
                    data.roomSource
                )
            }
        }

        container.setOnLongClickListener {
            eventCallback?.run {
                onChannelInviteLongClick(it, getData())
            }
            // Returning false reports the long press as not consumed, even after the callback has
            // run.
            false
        }
    }

    override fun setData(data: ChatMessageData) {
        super.setData(data)

        setFormatTimeInfo(timeTv, data)

        data.message.run {
            channelNameTv.text = roomName ?: ""

            val content = content ?: ""
            // reserve3 holds the game id here. A null value becomes an empty string before the
            // lookup.
            val gameId = reserve3 ?: ""

            // A missing service and an unknown game id both yield null and lead to the default
            // card.
            val gameInfo = ServiceManagerProxy.getService(IGameInfoService::class.java)?.getGameInfoByGid(gameId)
            if (gameInfo != null) {
                ImageLoader.loadImage(
                    smallIconIv,
                    (gameInfo.imIconUrl ?: "").toThumb(40),
                    R.drawable.icon_default_photo
                )
                // Each branch sets the background, icon and description itself and toggles the big
                // icon, so nothing from an earlier bind carries over.
                bigIconIv.setVisible()

                updateItemUI(gameInfo)
            } else {
                container.setBackgroundResource(R.drawable.shape_im_channel_invite_default)
                smallIconIv.setImageResource(R.drawable.icon_channel_invite_default)
                // Blank content, such as only spaces, is replaced by the generic invite string.
                descTv.text = if (content.isBlank()) {
                    ResourceUtils.getString(R.string.tips_channel_invite_im_content)
                } else {
                    content
                }
                bigIconIv.setGone()
            }
        }
    }

    /**
     * Called only when the game lookup succeeded, after the small icon has already been loaded
     * from the game's icon URL.
     */
    private fun updateItemUI(gameInfo: GameInfo) {
        val gameId = gameInfo.gid
        val gName = gameInfo.gname ?: ""
        // Each known id maps to a background, a big icon and a description. Most ids format the
        // game name into tips_channel_invite, so "micup" with a null gname is formatted with an
        // empty string. "ktv" and any unlisted id show the generic text without the name, and
        // unlisted ids also get the chat background.
        val (bgRid, iconRid, content) = when (gameId) {
            "baijiale_yn" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_wealth,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            "nihuawocai_yn" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_draw_guess,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            "shuishiwodi_yn" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_spy,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            "micup" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_micup,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            "radio" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_radio,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            "ktv" -> Triple(
                R.drawable.shape_im_channel_invite_ktv,
                R.drawable.icon_channel_invite_ktv,
                ResourceUtils.getString(R.string.tips_channel_invite_im_content)
            )
            "amongus" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_among_us,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            "yangyangxiaochu" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_sleep,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            "dayingjia" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_big_winner,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            "ludoduliyouxi_yn" -> Triple(
                R.drawable.shape_im_channel_invite_game,
                R.drawable.icon_channel_invite_ludo,
                ResourceUtils.getString(R.string.tips_channel_invite, gName)
            )
            else -> Triple(
                R.drawable.shape_im_channel_invite_chat,
                R.drawable.icon_channel_invite_chat,
                ResourceUtils.getString(R.string.tips_channel_invite_im_content)
            )
        }

        container.setBackgroundResource(bgRid)
        bigIconIv.setImageResource(iconRid)
        descTv.text = content
    }
}
