/*
 * Game row for someone the user does not follow yet, with a button that either follows the person
 * or, once followed, opens an IM room. Whether the button follows or opens the room is decided
 * from the local RelationInfo each time it is clicked. The button label is set in
 * onFollowStatusChanged, which runs through a KVO binding that bind attaches to the same
 * RelationInfo. onViewDetach removes that binding. Rows are created through the factory binder in
 * the companion object.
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
import com.yy.im.findfriend.v2.data.BaseFriendItemData
import net.ihago.room.srv.follow.EPath

public class UnfollowGameViewHolder(itemView: View): BaseFindFriendViewHolder<BaseFriendItemData.NotFollowing>(itemView) {
    private val followTv = itemView.findViewById<YYTextView>(R.id.tv_follow)
    /**
     * Holds this holder's KVO connections; it is rebound on every bind and cleared on detach.
     */
    private val kvoBinder = KvoBinder(this)

    companion object {
        // A new binder is created on every access
        val factory: BaseItemBinder<BaseFriendItemData.NotFollowing, UnfollowGameViewHolder>
            get() = UnfollowGameFactory()
    }

    init {
        followTv.clickWithDuration {
            val data = getData()
            val relationService = ServiceManagerProxy.getService(IRelationService::class.java)
            // Reads the local relation when the click happens. If the service or the relation is
            // missing, the click does nothing.
            val relationInfo = relationService?.getRelationLocal(data.uid) ?: return@clickWithDuration

            if (relationInfo.isFollow){
                showImRoom(data.uid)
                FindFriendStatistics.reportPlayButtonClick(data.uid, true, true)
            } else {
                // Only sends the follow request here; the label changes to play when the
                // relation's follow state changes and onFollowStatusChanged runs.
                ServiceManagerProxy.getService(IRelationService::class.java)?.requestFollow(relationInfo, EPath.PATH_FROM_PLAY_WITH_FRIENDS.value)
                FindFriendStatistics.reportFollowClick(data.uid)
            }
        }
    }

    override fun bind(data: BaseFriendItemData.NotFollowing) {
        super.bind(data)
        val relationService = ServiceManagerProxy.getService(IRelationService::class.java)
        // If no local relation exists, the binding and the show report below are both skipped, so
        // the label keeps whatever text it had before.
        val relationInfo = relationService?.getRelationLocal(data.uid) ?: return
        // Binds this holder to the row's RelationInfo so that changes to its "relation" field call
        // onFollowStatusChanged.
        kvoBinder.singleBindSourceTo(relationInfo)
        // Position is reported 1-based, so the first row reports 1. The last argument is always 4
        // for game rows.
        FindFriendStatistics.reportFriendsUserShow(adapterPosition + 1, data.uid, data.isAppFriend, data.isContactFriend, data.isFacebookFriend, data.isZaloFriend, relationInfo.isFollow, 4)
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
        // Clears the KVO connections so that a detached holder no longer changes its label when
        // the relation changes.
        kvoBinder.clearAllKvoConnections()
    }

    class UnfollowGameFactory: BaseItemBinder<BaseFriendItemData.NotFollowing, UnfollowGameViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UnfollowGameViewHolder {
            // Inflates the game-row layout without attaching it to parent, leaving that to the
            // list.
            val view = inflater.inflate(R.layout.item_find_friend_unfollow_user_game, parent, false)
            return UnfollowGameViewHolder(view)
        }
    }
}
