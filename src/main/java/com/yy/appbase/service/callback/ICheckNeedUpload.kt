package com.yy.appbase.service.callback

import com.yy.appbase.service.model.NetCheckUpload

/** The server's answer to whether it needs an upload. */
interface ICheckNeedUpload {
    fun onSuccess(state: NetCheckUpload?)

    fun onError(errorCode: Int, message: String?)
}
