/*
 * A call without a callback returns a stored profile at once. Otherwise the call joins or starts
 * the single request in flight for that uid. A successful answer fills the shared UserInfoKS and
 * drains every queued callback. An error code, a timeout or a transport error also empties the
 * queue, so the next call asks the server again.
 */
package com.yy.appbase.service.impl

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.callback.OnProfileListCallback
import com.yy.base.logger.MLog
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import net.ihago.base.srv.strategy.GetUserStatusReq
import net.ihago.base.srv.strategy.GetUserStatusRes
import net.ihago.base.srv.userinfo.GetUserInfoReq
import net.ihago.base.srv.userinfo.GetUserInfoRes

/**
 * Keeps one UserInfoKS per user, filled from the server. A profile not known yet, or asked for with a
 * callback, is fetched; callbacks get copies, so they may change what they get. The signed-in user's
 * profile is fetched at once.
 */
class UserInfoService : IUserInfoService {
    private val profiles = HashMap<Long, UserInfoKS>()
    /**
     * An entry for a uid means a request is in flight. A null element stands for a caller that
     * passed no callback.
     */
    private val pending = HashMap<Long, MutableList<OnProfileListCallback?>>()

    init {
        // Fetches the signed-in user's profile at construction, and uid 0 means nobody is signed
        // in.
        AccountUtil.getUid().takeIf { it != 0L }?.let { getUserInfo(it, null) }
    }

    @Synchronized
    override fun getUserInfo(uid: Long, callback: OnProfileListCallback?): UserInfoKS? {
        val known = profiles[uid]
        // When a callback is given, a known profile is still fetched again so that the callback
        // receives a server answer.
        if (known != null && callback == null) {
            return known
        }
        // A request is already in flight, so the call queues and returns what is known (null for
        // an unseen uid) without sending a second RPC.
        pending[uid]?.let {
            it.add(callback)
            return known
        }
        pending[uid] = mutableListOf(callback)
        ProtoManager.getInstance().sendRpc(GetUserInfoReq.Builder().uid(uid).build(), object : IProtoCallback<GetUserInfoRes> {
            override fun onResponse(message: GetUserInfoRes, code: Long, msg: String) {
                val user = message.user
                if (!ProtoManager.isSuccessCode(code) || user == null) {
                    MLog.error(TAG, "profile of %d: %d %s", uid, code, msg)
                    // Nothing is stored on failure. Each queued callback gets onResponseError, and
                    // null entries are skipped.
                    answered(uid).forEach { it?.onResponseError(code.toInt(), msg, "GetUserInfo") }
                    return
                }
                val info = UserInfoBean().apply {
                    this.uid = user.uid
                    nick = user.nick
                    avatar = user.avatar
                    // A missing sex becomes 0.
                    sex = user.sex ?: 0
                    birthday = user.birthday
                    country = user.country
                }
                // Storing the profile and draining the queue happen under one lock, so a
                // concurrent getUserInfo either joins this queue first or finds the stored
                // profile. Callbacks run after the lock is released.
                val callbacks = synchronized(this@UserInfoService) {
                    profiles.getOrPut(uid) { UserInfoKS() }.update(info)
                    answered(uid)
                }
                // Each callback receives its own list built from info.
                callbacks.forEach { it?.onUISuccess(listOf(UserInfoBean(info))) }
            }

            override fun retryWhenTimeout(canRetry: Boolean): Boolean = failed(uid, "timeout")

            override fun retryWhenError(canRetry: Boolean, reason: String, code: Int): Boolean = failed(uid, reason)
        })
        return known
    }

    /**
     * Removing the queue is what lets the next call start a new request.
     */
    @Synchronized
    private fun answered(uid: Long): List<OnProfileListCallback?> = pending.remove(uid).orEmpty()

    /**
     * Drains the queue with a generic Exception carrying the reason, then answers false to the RPC
     * layer.
     */
    private fun failed(uid: Long, reason: String): Boolean {
        answered(uid).forEach { it?.onError(null, Exception(reason), 0) }
        return false
    }

    /**
     * Sends the single uid through the batch request.
     */
    override fun requestUserOnline(uid: Long, callback: IProtoCallback<GetUserStatusRes>) =
        requestUserOnlines(listOf(uid), callback)

    override fun requestUserOnlines(uids: List<Long>, callback: IProtoCallback<GetUserStatusRes>) =
        ProtoManager.getInstance().sendRpc(GetUserStatusReq.Builder().uids(uids).build(), callback)

    companion object {
        private const val TAG = "UserInfoService"
    }
}
