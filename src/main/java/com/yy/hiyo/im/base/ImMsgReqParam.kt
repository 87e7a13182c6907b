package com.yy.hiyo.im.base

/** What a chat message request is made of: the message's content, its chat, and the push it raises. */
class ImMsgReqParam private constructor() {
    /** The content JSON, as MsgContentCreator makes it. */
    var msg: String? = null
        private set
    var sessionId: String? = null
        private set
    var toUid = 0L
        private set
    var msgType = 0
        private set
    var innerType = 0
        private set
    var pushTitle: String? = null
        private set
    var pushContent: String? = null
        private set
    var pushPayload: String? = null
        private set
    private val ext = HashMap<String, Any?>()

    /** A value the sender keeps with the request, such as "pushStr", "emojiType" or "postData". */
    fun getExt(key: String): Any? = ext[key]

    class Builder {
        private val param = ImMsgReqParam()

        fun msg(msg: String?) = apply { param.msg = msg }
        fun sessionId(sessionId: String?) = apply { param.sessionId = sessionId }
        fun toUid(uid: Long) = apply { param.toUid = uid }
        fun msgType(type: Int) = apply { param.msgType = type }
        fun innerType(type: Int) = apply { param.innerType = type }
        fun pushTitle(title: String?) = apply { param.pushTitle = title }
        fun pushContent(content: String?) = apply { param.pushContent = content }
        fun pushPayload(payload: String?) = apply { param.pushPayload = payload }
        fun putExt(key: String, value: Any?) = apply { param.ext[key] = value }
        fun build() = param
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
