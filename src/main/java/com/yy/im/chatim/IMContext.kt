package com.yy.im.chatim

import android.content.Context
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.module.room.refactor.RoomEventCallback

/** What the rows of a chat are built with: the page's context and the chat that hears their clicks. */
open class IMContext(private val context: Context, private val eventCallback: RoomEventCallback?) : IMvpContext {
    override fun getContext() = context

    fun getEventCallback() = eventCallback
}

/** The context of an official account's chat. */
class OfficialContext(context: Context, eventCallback: RoomEventCallback?) : IMContext(context, eventCallback)
