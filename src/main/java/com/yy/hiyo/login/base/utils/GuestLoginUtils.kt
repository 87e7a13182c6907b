package com.yy.hiyo.login.base.utils

import android.os.Bundle
import android.os.Message
import com.yy.appbase.account.AccountUtil
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher

object GuestLoginUtils {
    /** A guest is asked to sign in, from [source]; returns true then, so the caller stops. */
    @JvmStatic
    fun checkAndShowGuide(source: Int): Boolean {
        if (!AccountUtil.isLoginByGuest()) {
            return false
        }
        val msg = Message.obtain()
        msg.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE
        msg.data = Bundle().apply { putInt("key_login_source", source) }
        MsgDispatcher.getInstance().sendMessage(msg)
        return true
    }
}
