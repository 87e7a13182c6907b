package com.yy.im.viewmodel

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.data.RelationInfo
import com.yy.im.msg.ImNotificationDef

/**
 * Answers the relation checks of the IM module (ImNotificationDef.IM_CHECK_RELATIONSHIP): which of the users
 * asked about are friends of this user, answered once the relation service knows each from the server.
 */
class FriendListViewModel : INotify {

    /** Asks about [uids]; [callback] gets (the users who are not friends, the friends). */
    class RelationCheckParam(val callback: (Pair<List<Long>, List<Long>>) -> Unit, val uids: List<Long>)

    override fun notify(notification: Notification) {
        if (notification.id != ImNotificationDef.IM_CHECK_RELATIONSHIP) {
            return
        }
        val param = notification.extObj as? RelationCheckParam ?: return
        val relationService = ServiceManagerProxy.getService(IRelationService::class.java) ?: return
        val known = ArrayList<RelationInfo>()
        for (uid in param.uids) relationService.getRelation(uid) { info ->
            known.add(info)
            if (known.size == param.uids.size) {
                val (friends, others) = known.partition { it.relation == Relation.FRIEND }
                param.callback(Pair(others.map { it.uid }, friends.map { it.uid }))
            }
        }
    }
}
