/*
 * Row for a user the viewer does not follow yet. It adds a follow button to the user row, which
 * already shows the online marker and opens the profile on row click. When clicked, the button
 * reads the local RelationInfo and either sends a follow request or, if the user is already
 * followed, opens the IM room. bind attaches a KVO binding to that RelationInfo, and
 * onFollowStatusChanged then keeps the label in step with the follow state until onViewDetach
 * clears it. It works the same way as the game row, but uses a different data type and layout and
 * reports the online flag.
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
import com.yy.im.findfriend.v2.data.SelectableItemData
import net.ihago.room.srv.follow.EPath

class UnfollowUserViewHolder(itemView: View) : FindFriendUserViewHolder<SelectableItemData.NotFollowing>(itemView) {
    private val followTv = itemView.findViewById<YYTextView>(R.id.tv_follow)
    /**
     * Owns this holder's KVO connections: one is attached in bind, and all are removed in
     * onViewDetach.
     */
    private val kvoBinder = KvoBinder(this)

    companion object {
        // A new binder is created on every access
        val factory: BaseItemBinder<SelectableItemData.NotFollowing, UnfollowUserViewHolder>
            get() = UnfollowUserFactory()
    }

    init {
        // This button handler is separate from the profile-opening handler on the whole row that
        // the parent sets up in its init.
        followTv.clickWithDuration {
            val data = getData()
            val relationService = ServiceManagerProxy.getService(IRelationService::class.java)
            // The relation is looked up when the click happens. With no service or no local
            // relation, the click is ignored.
            val relationInfo = relationService?.getRelationLocal(data.uid) ?: return@clickWithDuration

            if (relationInfo.isFollow){
                showImRoom(data.uid)
                // Passes the row's online flag where the game row always passes true.
                FindFriendStatistics.reportPlayButtonClick(data.uid, data.online, false)
            } else {
                // Only requests the follow; the button shows play once the relation's follow state
                // changes and onFollowStatusChanged runs.
                ServiceManagerProxy.getService(IRelationService::class.java)?.requestFollow(relationInfo, EPath.PATH_FROM_PLAY_WITH_FRIENDS.value)
                FindFriendStatistics.reportFollowClick(data.uid)
            }
        }
    }

    override fun bind(data: SelectableItemData.NotFollowing) {
        // Runs the parent binding first, which stores the item and fills the avatar, nickname,
        // description and online marker.
        super.bind(data)
        val relationService = ServiceManagerProxy.getService(IRelationService::class.java)
        // With no local relation, this returns before binding and reporting, so a recycled holder
        // keeps its old label text.
        val relationInfo = relationService?.getRelationLocal(data.uid) ?: return
        // Connects the row's RelationInfo to onFollowStatusChanged through its "relation" field.
        kvoBinder.singleBindSourceTo(relationInfo)
        // Position is reported 1-based. The last argument is 1 for an online user, otherwise 0.
        FindFriendStatistics.reportFriendsUserShow(adapterPosition + 1, data.uid, data.isAppFriend, data.isContactFriend, data.isFacebookFriend, data.isZaloFriend, relationInfo.isFollow, if (data.online) 1 else 0)
    }

    @KvoMethodAnnotation(name = "relation", sourceClass = RelationInfo::class, thread = 1)
    fun onFollowStatusChanged(event: KvoEventIntent) {
        val relationInfo = event.source<RelationInfo>()
        followTv.text = if (relationInfo.isFollow) {
            ResourceUtils.getString(R.string.btn_find_friend_play)
        } else {
            ResourceUtils.getString(R.string.string_follow)
        }
    }

    override fun onViewDetach() {
        super.onViewDetach()
        // Clears the connection made in bind so that relation changes no longer update this holder
        // once it is detached.
        kvoBinder.clearAllKvoConnections()
    }

    class UnfollowUserFactory: BaseItemBinder<SelectableItemData.NotFollowing, UnfollowUserViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UnfollowUserViewHolder {
            // Inflates the user-row layout without attaching it; the list attaches the returned
            // holder's view.
            val view = inflater.inflate(R.layout.item_find_friend_unfollow_user, parent, false)
            return UnfollowUserViewHolder(view)
        }
    }
}
