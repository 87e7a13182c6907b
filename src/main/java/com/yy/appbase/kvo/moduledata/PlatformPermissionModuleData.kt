package com.yy.appbase.kvo.moduledata

import com.yy.appbase.kvo.CheckStatus
import com.yy.base.event.kvo.KvoSource

/** The user's permissions to find friends from the phone's contacts, Facebook and Zalo. */
class PlatformPermissionModuleData : KvoSource() {
    val contactState = CheckStatus()
    val facebookState = CheckStatus()
    val zaloState = CheckStatus()
}
