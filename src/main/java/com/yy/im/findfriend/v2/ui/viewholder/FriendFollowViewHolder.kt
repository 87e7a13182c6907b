/*
 * Shows a list entry for a user who is not yet followed and keeps its action label in step with
 * that user's follow state. bindData() looks up the local relation record for the uid, binds it
 * through KvoBinder so onFollowStatusChanged() rewrites the label, and reports a show event. A
 * click follows the user, or enters the room if already following, and detaching the view drops
 * all KVO connections.
 */
package com.yy.im.findfriend.v2.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.helper.KvoBinder
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.findfriend.v2.data.FriendItemData
import net.ihago.room.srv.follow.EPath

class FriendFollowViewHolder(itemView: View) : ChannelViewHolderBase<FriendItemData.NotFollowing>(itemView) {

    private val followTv: YYTextView = itemView.findViewById(R.id.tv_follow)
    /**
     * Holds the KVO links from relation records to this holder; cleared in onViewDetach().
     */
    private val kvoBinder = KvoBinder(this)

    override fun bindData(data: FriendItemData.NotFollowing) {
        super.bindData(data)
        // If the service or the local record is null, nothing is bound and no show event is sent.
        ServiceManagerProxy.getService(IRelationService::class.java)?.getRelationLocal(data.uid)?.run {
            kvoBinder.singleBindSourceTo(this)
            FindFriendStatistics.reportFriendsUserShow(
                adapterPosition + 1,
                data.uid,
                data.isAppFriend,
                data.isContactFriend,
                data.isFacebookFriend,
                data.isZaloFriend,
                isFollow,
                if (data.label == "radio_video") 3 else 2
            )
        }
    }

    /**
     * Runs when the bound RelationInfo's "relation" value changes: followed users get the enter
     * label, others the follow label.
     */
    @KvoMethodAnnotation(name = "relation", sourceClass = RelationInfo::class, thread = 1)
    fun onFollowStatusChanged(event: KvoEventIntent) {
        val info = event.source<RelationInfo>()
        followTv.text = if (info.isFollow) {
            ResourceUtils.getString(R.string.btn_find_friend_enter)
        } else {
            ResourceUtils.getString(R.string.string_follow)
        }
    }

    private fun onFollowClick() {
        ServiceManagerProxy.getService(IRelationService::class.java)?.getRelationLocal(data.uid)?.run {
            // Reads the current local record, so the action matches the label shown now.
            if (isFollow) {
                enterRoom()
            } else {
                ServiceManagerProxy.getService(IRelationService::class.java)
                    ?.requestFollow(this, EPath.PATH_FROM_PLAY_WITH_FRIENDS.value)
                // Follow clicks are reported once the request is made, whatever its result.
                FindFriendStatistics.reportFollowClick(data.uid)
            }
        }
    }

    override fun onViewDetach() {
        super.onViewDetach()
        kvoBinder.clearAllKvoConnections()
    }

    companion object Factory {
        fun create() = object : BaseItemBinder<FriendItemData.NotFollowing, FriendFollowViewHolder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FriendFollowViewHolder {
                val v = inflater.inflate(R.layout.item_find_friend_unfollow_user_channel, parent, false)
                return FriendFollowViewHolder(v)
            }
        }
    }

    /**
     * This runs after the property initializers above it, so followTv is already set.
     */
    init {
        followTv.clickWithDuration { onFollowClick() }
    }
}
