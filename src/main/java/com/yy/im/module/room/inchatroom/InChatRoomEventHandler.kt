package com.yy.im.module.room.inchatroom

import com.yy.im.module.room.lifecycle.LifecycleDispatcher

/** Asks again where the followed user is each time the chat comes back; stops the helper when it is destroyed. */
class InChatRoomEventHandler(private val helper: InChatRoomEntryHelper) : LifecycleDispatcher.LifecycleListener {
    override fun onResume() {
        helper.queryUserChannel(helper.followUid)
    }

    override fun onDestroy() {
        helper.destroyed = true
    }
}
