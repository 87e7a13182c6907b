/*
 * Shows one recommended user per row with avatar, online dot, nickname and description. setData
 * fills each of these views from the item, so a recycled holder keeps nothing from its previous
 * row. Tapping the row calls openProfile with the uid of the item from the latest bind. Tapping
 * the play text calls showImRoom with that same uid.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.toThumb
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.image.CircleImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.data.RecommendFriendItemData

class RecommendFriendViewHolder(itemView: View) :
    BaseProfileViewHolder<RecommendFriendItemData>(itemView) {
    private val avatarImage = itemView.findViewById<CircleImageView>(R.id.iv_avatar)
    private val onlineIcon = itemView.findViewById<RecycleImageView>(R.id.iv_online)
    private val nickText = itemView.findViewById<YYTextView>(R.id.tv_nick)
    private val descText = itemView.findViewById<YYTextView>(R.id.tv_desc)
    private val playText = itemView.findViewById<YYTextView>(R.id.tv_play)

    init {
        itemView.clickWithDuration {
            openProfile(data.uid)
        }

        // setData never sets the play text, so its label comes from the layout and only its click
        // is wired here.
        playText.clickWithDuration {
            showImRoom(data.uid)
        }
    }

    override fun setData(data: RecommendFriendItemData) {
        super.setData(data)
        // The avatar address goes through toThumb(48) before loading, and the small default male
        // avatar drawable is passed as the third argument.
        ImageLoader.loadImage(
            avatarImage,
            data.avatar.toThumb(48),
            R.drawable.icon_avatar_default_male_small
        )
        onlineIcon.visibility = if (data.online) View.VISIBLE else View.GONE
        nickText.text = data.nick
        descText.text = data.desc
    }

    companion object {
        fun createBinder() =
            object : BaseItemBinder<RecommendFriendItemData, RecommendFriendViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): RecommendFriendViewHolder {
                    val itemView = inflater.inflate(
                        R.layout.item_find_friend_recommend_friend,
                        parent,
                        false
                    )
                    return RecommendFriendViewHolder(itemView)
                }
            }
    }
}
