package com.yy.hiyo.login

import android.os.Message
import com.yy.socialplatformbase.BasePlatform
import com.yy.socialplatformbase.PlatformMsgDef
import com.yy.stubs.social.SocialSdk

/** Facebook as a platform of the app (type 5): tells whether its sign-in token is still valid. */
class FacebookPlatform : BasePlatform(5) {
    override fun handleMessageSync(msg: Message): Any? = when (msg.what) {
        PlatformMsgDef.MSG_FB_TOKEN__IS_VALID -> SocialSdk.facebook.isTokenValid()
        else -> null
    }
}
