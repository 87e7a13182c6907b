package com.yy.hiyo.relation.base

import com.yy.appbase.service.IService
import com.yy.hiyo.relation.base.data.RelationInfo

/** Who this user follows, and who follows this user. */
interface IRelationService : IService {
    /** The relation with [uid] as known here; it changes in place as the server tells more. */
    fun getRelationLocal(uid: Long): RelationInfo?

    /** Gives [callback] the relation with [uid] once the server has told it (at once when it has already). */
    fun getRelation(uid: Long, callback: (RelationInfo) -> Unit)

    /** Follows the user of [info]; [path] is a net.ihago.room.srv.follow.EPath value. */
    fun requestFollow(info: RelationInfo, path: Int)
}
