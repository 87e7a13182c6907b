package com.yy.hiyo.login.base

/** The outcome of binding a third-party account to this user. */
interface IBindThirdPartyAccountCallBack {
    fun onSuccess()
    fun onCancel()
    fun onError(errorCode: Int, exception: Exception?)
}
