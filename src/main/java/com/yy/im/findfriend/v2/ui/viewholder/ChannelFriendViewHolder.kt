/*
 * Shows a followed-friend row whose enter button calls enterRoom from the base class, and sends an
 * impression report on each bind. The binder inflates item_find_friend_channel_friend, init hooks
 * the button once per holder, and bindData lets the base class bind the item before the report
 * goes out.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.data.FriendItemData

class ChannelFriendViewHolder(itemView: View) :
    ChannelViewHolderBase<FriendItemData.Following>(itemView) {

    companion object Factory {
        /**
         * Each call returns a new binder that holds no state and only builds holders.
         */
        fun createBinder(): BaseItemBinder<FriendItemData.Following, ChannelFriendViewHolder> {
            return object : BaseItemBinder<FriendItemData.Following, ChannelFriendViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): ChannelFriendViewHolder {
                    val itemView =
                        inflater.inflate(R.layout.item_find_friend_channel_friend, parent, false)
                    return ChannelFriendViewHolder(itemView)
                }
            }
        }
    }

    private val tvEnter: YYTextView = itemView.findViewById(R.id.tv_enter)

    init {
        tvEnter.clickWithDuration {
            enterRoom()
        }
    }

    override fun bindData(data: FriendItemData.Following) {
        super.bindData(data)
        // The position sent is 1-based, so adapter position 0 goes out as 1. The last argument is
        // 3 when label equals "radio_video" and 2 for any other label.
        FindFriendStatistics.reportFriendsUserShow(
            adapterPosition + 1, data.uid,
            data.isAppFriend, data.isContactFriend, data.isFacebookFriend, data.isZaloFriend, true,
            if (data.label == "radio_video") 3 else 2
        )
    }

}
