package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.data.SelectableItemData

class FollowingUserViewHolder(itemView: View) :
    FindFriendUserViewHolder<SelectableItemData.Following>(itemView) {

    private val tvPlay: YYTextView = itemView.findViewById(R.id.tv_play)

    companion object Factory {
        fun createBinder(): BaseItemBinder<SelectableItemData.Following, FollowingUserViewHolder> {
            return object : BaseItemBinder<SelectableItemData.Following, FollowingUserViewHolder>() {
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FollowingUserViewHolder {
                    val itemView =
                        inflater.inflate(R.layout.item_find_friend_following_user, parent, false)
                    return FollowingUserViewHolder(itemView)
                }
            }
        }
    }

    init {
        // data is read at tap time, so the uid and online state are those of the currently
        // bound item.
        tvPlay.clickWithDuration {
            showImRoom(data.uid)
            // Passes the online state and false. FollowingGameViewHolder passes true, true.
            FindFriendStatistics.reportPlayButtonClick(data.uid, data.online, false)
            FindFriendStatistics.reportOnlineFriendsClick()
        }
    }

    override fun bind(data: SelectableItemData.Following) {
        super.bind(data)
        // The last argument is 1 when the user is online and 0 otherwise. Position is 1-based.
        FindFriendStatistics.reportFriendsUserShow(
            adapterPosition + 1, data.uid,
            data.isAppFriend, data.isContactFriend, data.isFacebookFriend, data.isZaloFriend, true, if (data.online) 1 else 0
        )
    }

}
