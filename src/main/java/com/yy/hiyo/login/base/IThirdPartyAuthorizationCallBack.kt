package com.yy.hiyo.login.base

import com.yy.socialplatformbase.data.LoginSuccessResult

/** The outcome of authorizing the app with a third-party account. */
abstract class IThirdPartyAuthorizationCallBack {
    abstract fun onSuccess(result: LoginSuccessResult?)
    abstract fun onCancel()
    abstract fun onError(errorCode: Int, exception: Exception?)
}
