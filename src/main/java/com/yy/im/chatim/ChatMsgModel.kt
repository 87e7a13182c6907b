package com.yy.im.chatim

import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.im.msg.ImNotificationDef

/** The signed-in user's stored chat messages (the message box of the local DB), by msgId. */
class ChatMsgModel {
    private val box: MyBox<ImMessageDBBean>?
        get() = ServiceManagerProxy.getService(IDBService::class.java)?.boxForCurUser(ImMessageDBBean::class.java)

    /** The messages of [sessionId], oldest first, on the main thread. */
    fun loadMessages(sessionId: String, callback: (List<ImMessageDBBean>) -> Unit) {
        box?.getAll(object : MyBox.IGetItemsCallBack<ImMessageDBBean> {
            override fun onLoaded(list: ArrayList<ImMessageDBBean>?) {
                callback(ofSession(list, sessionId))
            }
        })
    }

    /** Stores [bean], new or over its stored copy, and tells the open chats (ImNotificationDef.IM_UPDATE_MSG). */
    fun saveMessage(bean: ImMessageDBBean) {
        box?.updateItems(listOf(bean), true)
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_UPDATE_MSG, bean))
    }

    /** Stores [bean] only over a stored copy: a message not stored yet stays unstored. */
    fun updateMessage(bean: ImMessageDBBean) {
        box?.getItemByIndex(bean.msgId, object : MyBox.IGetItemCallBack<ImMessageDBBean> {
            override fun onLoaded(item: ImMessageDBBean?) {
                if (item != null) saveMessage(bean)
            }
        })
    }

    companion object {
        /** The messages of [sessionId] in [list], oldest first (by send time, else by the time the client sent them). */
        fun ofSession(list: List<ImMessageDBBean>?, sessionId: String?) =
            list.orEmpty().filter { it.sessionId == sessionId }.sortedBy { if (it.sendTime > 0) it.sendTime else it.clientSendTime }
    }
}
