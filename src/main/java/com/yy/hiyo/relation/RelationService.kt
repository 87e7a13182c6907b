/*
 * Caches one RelationInfo per uid and fills it from the server. The first getRelationLocal for a
 * uid stores a fresh info, opens a waiting list and sends GetRelationReq. getRelation queues
 * callbacks on that list while the request is open, and answer runs them once it ends, whether it
 * succeeded or failed. requestFollow writes the server's relation into the same shared object.
 */
package com.yy.hiyo.relation

import com.yy.base.logger.MLog
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.SimpleProtoCallback
import com.yy.hiyo.relation.base.IRelationService
import com.yy.hiyo.relation.base.data.Relation
import com.yy.hiyo.relation.base.data.RelationInfo
import net.ihago.room.srv.follow.ERelation
import net.ihago.room.srv.follow.FollowReq
import net.ihago.room.srv.follow.FollowRes
import net.ihago.room.srv.follow.GetRelationReq
import net.ihago.room.srv.follow.GetRelationRes

/** Keeps one RelationInfo per user, loaded from the server when first asked for and set by follows. */
class RelationService : IRelationService {
    /**
     * Guarded by this object's monitor, like waiting. Entries are never removed, so later calls
     * get the same object.
     */
    private val relations = HashMap<Long, RelationInfo>()
    /** The callbacks of getRelation waiting for the server's answer about a user. */
    private val waiting = HashMap<Long, MutableList<(RelationInfo) -> Unit>>()

    /**
     * Returns at once with the new info, which keeps its initial relation until the answer
     * arrives. The waiting list exists before the request is sent, so no later callback can miss
     * the answer.
     */
    @Synchronized
    override fun getRelationLocal(uid: Long): RelationInfo = relations[uid] ?: RelationInfo(uid).also {
        relations[uid] = it
        waiting[uid] = ArrayList()
        ProtoManager.getInstance().sendRpc(GetRelationReq.Builder().uid(uid).build(), object : SimpleProtoCallback<GetRelationRes>() {
            override fun onResponse(message: GetRelationRes, code: Long, msg: String) {
                super.onResponse(message, code, msg)
                // a follow answered first is newer
                if (ProtoManager.isSuccessCode(code) && it.relation == Relation.NONE) set(it, message.relation)
                answer(it)
            }

            // Both failure paths release the waiting callbacks with the info unchanged and return
            // false, so the request is not sent again.
            override fun retryWhenTimeout(canRetry: Boolean) = super.retryWhenTimeout(canRetry).also { _ -> answer(it) }

            override fun retryWhenError(canRetry: Boolean, reason: String, code: Int) =
                super.retryWhenError(canRetry, reason, code).also { _ -> answer(it) }
        })
    }

    @Synchronized
    override fun getRelation(uid: Long, callback: (RelationInfo) -> Unit) {
        val info = getRelationLocal(uid)
        // While the request is open, add returns non-null and the callback waits. Once answer has
        // removed the list, the callback runs at once with the cached info. getRelationLocal takes
        // the same reentrant lock.
        waiting[uid]?.add(callback) ?: callback(info)
    }

    /** Hands [info] to the callbacks that waited for the server's answer (or its failure). */
    private fun answer(info: RelationInfo) = synchronized(this) { waiting.remove(info.uid) }?.forEach { it(info) }

    override fun requestFollow(info: RelationInfo, path: Int) {
        ProtoManager.getInstance().sendRpc(FollowReq.Builder().uid(info.uid).path(path).build(), object : SimpleProtoCallback<FollowRes>() {
            override fun onResponse(message: FollowRes, code: Long, msg: String) {
                super.onResponse(message, code, msg)
                // On failure the cached relation is left as it was.
                if (ProtoManager.isSuccessCode(code)) {
                    set(info, message.relation)
                } else {
                    MLog.error(TAG, "follow %d failed: %d %s", info.uid, code, msg)
                }
            }
        })
    }

    /** ERelation's values are Relation's, in the same order. */
    private fun set(info: RelationInfo, relation: ERelation?) =
        info.setValue("relation", Relation.values()[relation?.value ?: 0])

    companion object {
        private const val TAG = "RelationService"
    }
}
