/*
 * Posts OPEN_AMONGUS_PAGE through MsgDispatcher for main-thread delivery, with source as the
 * message's obj.
 */
package com.yy.hiyo.amongus.base

import com.yy.framework.core.MsgDispatcher

object AmongUsUtil {
    @JvmStatic
    fun toAmongUsPage(source: String?) {
        MsgDispatcher.getInstance().sendMessage(AmongUsMsgDef.OPEN_AMONGUS_PAGE, 0, 0, source)
    }
}
