package com.yy.im.module.room.callback

import android.view.View
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.RoomMessageList

/** What a chat room's page tells its owner; a topic is the id of the chat session the room shows. */
interface RoomCallback {
    fun getChatMessages(): List<IIMdata>?

    fun onCloseClicked(v: View?)

    /** A message was long-pressed. */
    fun onChatItemSelected(v: View?, data: ChatMessageData?)

    fun onChatItemClicked(v: View?, data: ChatMessageData?)

    fun onTopicChanged(topic: String?, oldTopic: String?)

    /** The user asked to clear the chat's messages. */
    fun onTopicCleared(topic: String?)

    /** The messages of [topic] go to [callback]. */
    fun loadMessages(topic: String?, callback: RoomMessageList.RoomMessageCallback?)

    fun onRoomRefresh()

    fun onUserSelected(uid: Long?)

    fun onRoomPause()

    fun onRoomExit()

    /** The user acted on a text of the room (copy). */
    fun onTextAction(source: String?)

    fun onRoomEnter()
}
