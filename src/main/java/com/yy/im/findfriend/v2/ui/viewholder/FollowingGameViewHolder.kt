/*
 * Shows a followed-user row with a play button that calls showImRoom for that user and sends two
 * click reports. It also sends an impression report on each bind. The binder inflates
 * item_find_friend_following_user_game, init hooks the button once per holder, and bind lets the
 * base class bind before reporting.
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
import com.yy.im.findfriend.v2.data.BaseFriendItemData

class FollowingGameViewHolder(itemView: View) :
    BaseFindFriendViewHolder<BaseFriendItemData.Following>(itemView) {

    private val tvPlay: YYTextView = itemView.findViewById(R.id.tv_play)

    companion object Factory {
        fun createBinder(): BaseItemBinder<BaseFriendItemData.Following, FollowingGameViewHolder> {
            return object : BaseItemBinder<BaseFriendItemData.Following, FollowingGameViewHolder>() {
                override fun onCreateViewHolder(
                    inflater: LayoutInflater,
                    parent: ViewGroup
                ): FollowingGameViewHolder {
                    val itemView =
                        inflater.inflate(R.layout.item_find_friend_following_user_game, parent, false)
                    return FollowingGameViewHolder(itemView)
                }
            }
        }
    }

    init {
        tvPlay.clickWithDuration {
            // data is read at tap time, so the uid is that of the item currently bound, not the
            // one bound when the holder was built.
            showImRoom(data.uid)
            // Both flags are fixed true for this row type. FollowingUserViewHolder passes the
            // online state and false instead.
            FindFriendStatistics.reportPlayButtonClick(data.uid, true, true)
            FindFriendStatistics.reportOnlineFriendsClick()
        }
    }

    override fun bind(data: BaseFriendItemData.Following) {
        super.bind(data)
        // The position sent is 1-based, so adapter position 2 goes out as 3. The last argument is
        // always 4 for this row type.
        FindFriendStatistics.reportFriendsUserShow(
            adapterPosition + 1, data.uid,
            data.isAppFriend, data.isContactFriend, data.isFacebookFriend, data.isZaloFriend, true, 4
        )
    }

}
