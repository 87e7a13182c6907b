package com.yy.hiyo.login.base

/** The outcome of signing in with Facebook. */
interface IFacebookLoginCallback {
    fun onSuccess()
    fun onCancel()
    fun onError(errorCode: String?, des: String?)
}
