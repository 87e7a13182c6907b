package com.yy.hiyo.im.base

import com.yy.appbase.data.ImMessageDBBean

/** Hears the messages the chat sends. */
interface IMsgSendListener {
    /** The message's send status changed (sending, sent or failed). */
    fun onMsgStatusChanged(bean: ImMessageDBBean)
}
