package com.yy.im.chatim

import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.hiyo.im.ImService
import com.yy.im.msg.ImNotificationDef

/** The IM module's service: follows the chat pages entered and left (IM_ENTER/EXIT_CHAT_PAGE, extObj the uid). */
class ImServiceImpl : ImService, INotify {
    override var currChatUid = 0L
        private set

    override fun notify(notification: Notification) {
        val uid = notification.extObj as? Long ?: return
        if (notification.id == ImNotificationDef.IM_ENTER_CHAT_PAGE) {
            currChatUid = uid
        } else if (notification.id == ImNotificationDef.IM_EXIT_CHAT_PAGE && uid == currChatUid) {
            currChatUid = 0
        }
    }
}
