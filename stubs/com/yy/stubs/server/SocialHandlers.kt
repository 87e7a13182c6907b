// Stands for the server's profile and relation (follow) services.
package com.yy.stubs.server

import common.ERet
import net.ihago.base.srv.userinfo.GetUserInfoReq
import net.ihago.base.srv.userinfo.GetUserInfoRes
import net.ihago.base.srv.userinfo.UserInfo
import net.ihago.room.srv.follow.ERelation
import net.ihago.room.srv.follow.FollowReq
import net.ihago.room.srv.follow.FollowRes
import net.ihago.room.srv.follow.GetRelationReq
import net.ihago.room.srv.follow.GetRelationRes

fun StubServer.socialHandlers() {
    on(GetUserInfoReq::class.java) { _, req ->
        val user = data.user(req.uid ?: 0) ?: throw ServerError(ERet.kRetErrParam.value, "no user ${req.uid}")
        GetUserInfoRes.Builder().user(UserInfo.Builder().uid(user.uid).nick(user.nick).avatar(user.avatar)
            .sex(user.sex).birthday(user.birthday).country(user.country).build()).build()
    }
    on(GetRelationReq::class.java) { uid, req -> GetRelationRes.Builder().relation(data.relation(uid, req.uid ?: 0)).build() }
    // uid now follows the target; when the target follows uid too, they are friends
    on(FollowReq::class.java) { uid, req ->
        val target = req.uid ?: 0
        if (target == uid || data.user(target) == null) throw ServerError(ERet.kRetErrParam.value, "no user $target to follow")
        val mine = data.find(uid, target) ?: Relation(uid, target).also { data.relations.add(it) }
        mine.follow = true
        if (data.relation(uid, target) == ERelation.RELATION_FRIEND) {
            mine.friend = true
            data.find(target, uid)?.friend = true
        }
        FollowRes.Builder().relation(data.relation(uid, target)).build()
    }
}

private fun ServerData.find(uid: Long, target: Long) = relations.find { it.uid == uid && it.target == target }

/** What [uid] has with [target]; a relation marked friend means both follow. */
private fun ServerData.relation(uid: Long, target: Long): ERelation {
    val mine = find(uid, target)
    val theirs = find(target, uid)
    val follows = mine?.follow == true || mine?.friend == true
    val followed = mine?.friend == true || theirs?.follow == true || theirs?.friend == true
    return when {
        follows && followed -> ERelation.RELATION_FRIEND
        follows -> ERelation.RELATION_FOLLOW
        followed -> ERelation.RELATION_FANS
        else -> ERelation.RELATION_NONE
    }
}
