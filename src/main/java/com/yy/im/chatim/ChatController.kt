package com.yy.im.chatim

import com.yy.appbase.core.DefaultWindowController
import com.yy.im.module.room.RoomMessageList
import com.yy.im.module.room.callback.RoomCallback

/** Runs the message list of an owner's chat page: it loads the messages whenever the page shows. */
class ChatController(owner: DefaultWindowController, private val callback: RoomCallback) {
    private val messageList = RoomMessageList(owner.context, callback)

    fun chatComponent(): RoomMessageList = messageList

    fun onAttach() = callback.onRoomEnter()

    fun onShow() = messageList.reload()

    fun onHide() = callback.onRoomPause()

    fun onDetach() = callback.onRoomExit()
}
