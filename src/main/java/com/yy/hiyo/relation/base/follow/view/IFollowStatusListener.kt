package com.yy.hiyo.relation.base.follow.view

import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.data.RelationInfo

interface IFollowStatusListener {
    /** The bound relation is now [followStatus]; [oldStatus] is null on the first call after binding. */
    fun updateFollowStatus(followStatus: RelationInfo, oldStatus: Relation?)
}
