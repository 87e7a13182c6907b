package com.yy.hiyo.im.base

/** The server's answer to sending a chat message: [code] a common.ERet value, the message's id and send time (ms). */
class SendImMsgRes(val code: Long, val msgId: Long, val sendTime: Long)
