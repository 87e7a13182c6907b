/*
 * Collects the parts of a chat message through chained setters; the properties can be read by
 * anyone but written only through these methods.
 */
package com.yy.hiyo.im.base.data

/** The parts of a chat message a parser makes from a push, read back when the message is stored. */
class MessageBuilder private constructor() {
    /**
     * Every property has a private setter, so the fluent methods below are its only writers.
     */
    var content: String? = null
        private set
    var clientSendTime = 0L
        private set
    var sendTime = 0L
        private set
    var sendByMe = false
        private set
    var msgId = 0L
        private set
    var sessionId: String? = null
        private set
    var msgType = 0
        private set
    var contentType = 0
        private set
    var uid = 0L
        private set

    /**
     * Each method stores its value and returns this same builder, so calls chain and the last call
     * for a field wins.
     */
    fun content(content: String?) = apply { this.content = content }
    fun clientSendTime(time: Long) = apply { clientSendTime = time }
    fun sendTime(time: Long) = apply { sendTime = time }
    fun sendByMe(byMe: Boolean) = apply { sendByMe = byMe }
    fun msgId(id: Long) = apply { msgId = id }
    fun sessionId(id: String?) = apply { sessionId = id }
    fun msgType(type: Int) = apply { msgType = type }
    fun contentType(type: Int) = apply { contentType = type }
    fun uid(uid: Long) = apply { this.uid = uid }

    /**
     * With the constructor private, this is the only way to get a builder.
     */
    companion object {
        @JvmStatic
        fun newInstance() = MessageBuilder()
    }
}
