/*
 * Bridges a database load to the room's message list: ChatMsgModel.ofSession filters the loaded
 * beans by topic, and each result is wrapped as a ChatMessageData.
 */
package com.yy.im.recharge

import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.MyBox
import com.yy.im.chatim.ChatMsgModel
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.RoomMessageList

/** Hands the stored messages of session [topic], oldest first, to the room. */
class ChatMessagesCallBack(
    private val callback: RoomMessageList.RoomMessageCallback,
    private val topic: String?,
    box: MyBox<ImMessageDBBean>
) : MyBox.IGetItemsCallBack<ImMessageDBBean> {
    override fun onLoaded(list: ArrayList<ImMessageDBBean>?) {
        callback.onMessagesLoaded(ChatMsgModel.ofSession(list, topic).map { ChatMessageData(it) })
    }
}
