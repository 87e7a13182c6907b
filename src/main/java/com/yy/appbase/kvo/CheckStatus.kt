package com.yy.appbase.kvo

import com.yy.appbase.service.model.NetCheckUpload
import com.yy.base.event.kvo.KvoFieldAnnotation
import com.yy.base.event.kvo.KvoSource

/**
 * The user's permission to find friends from one platform: whether it is granted, whether the server needs
 * the friends uploaded, and whether they were.
 */
class CheckStatus : KvoSource() {
    @KvoFieldAnnotation(name = "permissionState")
    var permissionState = UNCHECK

    @KvoFieldAnnotation(name = "hasUpload")
    var hasUpload = false

    var checkNeedUpload = NetCheckUpload()

    override fun toString() =
        "CheckStatus(permissionState=$permissionState, hasUpload=$hasUpload, need=${checkNeedUpload.need})"

    companion object {
        const val UNCHECK = 0
        const val AUTH = 1
        const val UNAUTH = 2
        const val EXPIRE = 3
    }
}
