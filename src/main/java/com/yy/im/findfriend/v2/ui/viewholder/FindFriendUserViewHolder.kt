/*
 * Row holder for a selectable user: it shows the avatar, nickname, description text and an online
 * marker. A click anywhere on the row opens that user's profile. As in the game row, the adapter's
 * setData forwards to an open bind so that subclasses can extend the binding.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.View
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.data.SelectableItemData

open class FindFriendUserViewHolder<DATA: SelectableItemData>(itemView: View): BaseProfileViewHolder<DATA>(itemView) {
    private val avatarIv = itemView.findViewById<CircleImageView>(R.id.iv_avatar)
    private val nickTv = itemView.findViewById<YYTextView>(R.id.tv_nick)
    private val descTv = itemView.findViewById<YYTextView>(R.id.tv_desc)
    private val onlineIv = itemView.findViewById<RecycleImageView>(R.id.iv_online_state)

    init {
        // Set up once per holder, but getData is read when the click happens, so after the holder
        // is recycled the click opens the profile of the row it now shows. clickWithDuration is
        // used rather than a plain listener.
        itemView.clickWithDuration {
            openProfile(getData().uid)
        }
    }

    override fun setData(data: DATA) {
        // Sends every data set through bind so that overrides in subclasses such as
        // UnfollowUserViewHolder also run.
        bind(data)
    }

    open fun bind(data: DATA) {
        // Stores the item through the parent setData; calling this.setData here would loop back
        // into bind.
        super.setData(data)
        // Loads a 48-size thumbnail of the avatar URL, with the default male avatar drawable as
        // the placeholder.
        ImageLoader.loadImage(
            avatarIv,
            data.avatar.toThumb(48),
            R.drawable.icon_avatar_default_male_small
        )
        nickTv.text = data.nick
        descTv.text = data.desc
        // The online icon appears only for online users. GONE also removes the space it takes.
        onlineIv.visibility = if (data.online) View.VISIBLE else View.GONE
    }
}
