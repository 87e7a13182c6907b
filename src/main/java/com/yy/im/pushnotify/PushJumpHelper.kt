package com.yy.im.pushnotify

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.home.IHomeService

/** Where a push of jump type 4 (a live room's radio push) leads: the live page of the home page's play tab. */
object PushJumpHelper {
    @JvmStatic
    fun jumpToTarget() {
        ServiceManagerProxy.getServiceManager().observeService(IHomeService::class.java, LivePlayCallback.instance)
    }
}
