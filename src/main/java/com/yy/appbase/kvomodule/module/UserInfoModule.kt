package com.yy.appbase.kvomodule.module

import com.yy.appbase.kvo.UserInfoKS
import com.yy.appbase.kvomodule.KvoModule
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnProfileListCallback

/** Users' profiles, as IUserInfoService keeps them. */
class UserInfoModule : KvoModule() {
    /** The profile object of uid, or null without a user info service; see IUserInfoService.getUserInfo. */
    fun getUserInfo(uid: Long, callback: OnProfileListCallback?): UserInfoKS? =
        ServiceManagerProxy.getService(IUserInfoService::class.java)?.getUserInfo(uid, callback)
}
