/*
 * Binds the avatar, nickname and a game line into a find-friend row. The adapter's setData only
 * forwards to the open bind, so subclasses override bind, call super.bind first and then add their
 * own views. bind stores the item through the parent setData before filling the views. The
 * description line is built as a span chain (icon, green label, grey game name) and is set on
 * descTv only when the chain finishes.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.View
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
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.R
import com.yy.im.findfriend.v2.data.BaseFriendItemData

open class BaseFindFriendViewHolder<DATA: BaseFriendItemData>(itemView: View) : BaseProfileViewHolder<DATA>(itemView) {
    private val avatarIv = itemView.findViewById<CircleImageView>(R.id.iv_avatar)
    private val nickTv = itemView.findViewById<YYTextView>(R.id.tv_nick)
    private val descTv = itemView.findViewById<YYTextView>(R.id.tv_desc)

    /**
     * Any data the adapter sets goes through bind, so a subclass's bind override runs on every
     * rebind without also overriding setData.
     */
    override fun setData(data: DATA) {
        bind(data)
    }

    open fun bind(data: DATA) {
        // Calls the parent setData so the item is stored for getData; calling this.setData here
        // would go back into bind and never end.
        super.setData(data)
        ImageLoader.loadImage(
            avatarIv,
            data.avatar.toThumb(48),
            R.drawable.icon_avatar_default_male_small
        )
        nickTv.text = data.nick
        val gameService = ServiceManagerProxy.getService(IGameInfoService::class.java)
        // data.desc is read as a game id, not as display text. If the service is missing or the id
        // is unknown, gameName becomes "" and the row still shows the icon and label, followed by
        // a lone space.
        val gameInfo = gameService?.getGameInfoByGid(data.desc)
        val gameName = gameInfo?.gname ?: ""
        ChainSpan.of()
            .append(
                R.drawable.icon_find_friend_in_game,
                Size.of(14.dp, 14.dp),
                MarginInfo.of().right(ResolutionUtils.dip2Px(5f))
            )
            .append(R.string.tips_find_friend_game_label, TextSpan.of().color(ColorUtils.parseColor("#00C96A")).size(12).build())
            .append(" $gameName", TextSpan.of().color(ColorUtils.parseColor("#999999")).size(12).build())
            .onFinish {
                // The span is applied here in the finish callback rather than returned from build,
                // so descTv gets its text only once the chain has been assembled.
                descTv.text = it
            }
            .build()
    }
}
