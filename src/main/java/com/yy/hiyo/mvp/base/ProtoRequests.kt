package com.yy.hiyo.mvp.base

import com.squareup.wire.Message
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback

/**
 * Requests through [ProtoManager] with lambdas: [success] gets every answer of the server with its
 * result code, [error] a request that got none (it is not sent again).
 */
class ProtoRequests(private val manager: ProtoManager) {
    fun <T> sendHttp(req: Message<*, *>, success: (T, Long, String?) -> Unit, error: (Int, String?) -> Unit) {
        manager.sendRpc(req, object : IProtoCallback<T> {
            override fun onResponse(message: T, code: Long, msg: String?) = success(message, code, msg)

            override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                error(ProtoManager.CODE_NO_ANSWER, "timeout")
                return false
            }

            override fun retryWhenError(canRetry: Boolean, reason: String?, code: Int): Boolean {
                error(code, reason)
                return false
            }
        })
    }
}

fun ProtoManager.with() = ProtoRequests(this)
