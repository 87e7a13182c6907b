package com.yy.im.module.room.inchatroom

/** Makes the helper's handler of the chat page's lifecycle. */
class HandlerFactory(private val helper: InChatRoomEntryHelper) : () -> InChatRoomEventHandler {
    override fun invoke() = InChatRoomEventHandler(helper)
}
