package com.yy.im.recharge

import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.MyBox
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.RoomMessageList

/** Hands the stored messages of session [topic], in the order they were sent, to the room. */
class ChatMessagesCallBack(
    private val callback: RoomMessageList.RoomMessageCallback,
    private val topic: String?,
    box: MyBox<ImMessageDBBean>
) : MyBox.IGetItemsCallBack<ImMessageDBBean> {
    override fun onLoaded(list: ArrayList<ImMessageDBBean>?) {
        callback.onMessagesLoaded(list.orEmpty().filter { it.sessionId == topic }.sortedBy { it.sendTime }.map { ChatMessageData(it) })
    }
}
