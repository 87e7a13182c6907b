package com.yy.hiyo.im.base

/** The server's answer to a chat message request. */
interface IMsgReqCallback<T> {
    fun onSuccess(res: T)
    fun onFailed(code: Long, msg: String?)
}
