/*
 * Copies each push of the ikxd.msg service into a MsgData and fills missing numeric fields with 0.
 * A table keyed by push type, built once per receiver with every parser sharing one handler, picks
 * the parser. A parsed message with null content is dropped, and the rest become ImMessageDBBean
 * rows. Types not in the table go straight to the handler, with gid and push_source taken from the
 * payload.
 */
package com.yy.im.parse

import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.im.ImMsgUtils
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.MessageBuilder
import com.yy.hiyo.proto.callback.IProtoNotify
import com.yy.im.parse.item.BbsNoticeItem
import com.yy.im.parse.item.BbsPostItem
import com.yy.im.parse.item.BbsRadioItem
import com.yy.im.parse.item.CertificationItem
import com.yy.im.parse.item.ChannelInvitePushParser
import com.yy.im.parse.item.FansMsgParser
import com.yy.im.parse.item.FriendInviteMsgParser
import ikxd.msg.ImPush
import ikxd.msg.ImPushType

/**
 * The IM pushes: each goes to the parser of its type, and the chat message the parser builds is stored in
 * the signed-in user's box. A plain push goes to the handler as it is.
 */
class ImPushReceiver(private val handler: MsgParseHandler) : IProtoNotify<ImPush> {
    /**
     * A type missing from this table is treated as a plain push, so a new parsed kind needs an
     * entry here.
     */
    private val parsers = mapOf(
        ImPushType.kImPushFriendInvite to FriendInviteMsgParser(handler),
        ImPushType.kImPushFans to FansMsgParser(handler),
        ImPushType.kImPushCertification to CertificationItem(handler),
        ImPushType.kImPushBbsRadio to BbsRadioItem(handler),
        ImPushType.kImPushBbsNotice to BbsNoticeItem(handler),
        ImPushType.kImPushBbsPost to BbsPostItem(handler),
        ImPushType.kImPushAnchorInvite to ChannelInvitePushParser.AnchorInvitePushParser(handler),
        ImPushType.kImPushFriendChannelInvite to ChannelInvitePushParser.FriendInvitePushParser(handler)
    )

    override fun serviceName() = "ikxd.msg"

    override fun onNotify(notify: ImPush) {
        val data = MsgData().apply {
            // Absent pushid, from_uid and send_time become 0; the other fields are copied as they
            // are, nulls included.
            pushid = notify.pushid ?: 0
            sessionId = notify.session_id
            seq = notify.seq
            fromUid = notify.from_uid ?: 0
            avatar = notify.avatar
            sendTime = notify.send_time ?: 0
            msg = notify.msg
            pushTitle = notify.push_title
            pushContent = notify.push_content
            pushPayload = notify.push_payload
        }
        val parser = parsers[notify.type]
        if (parser == null) {
            val payload = ImMsgUtils.parseMsgJson(data.pushPayload).first
            handler.handlePushData(data, data.pushContent, payload.optString("gid"), payload.optString("push_source"))
            return
        }
        // Called through parse, the base entry point; a null result or a builder without content
        // stores nothing.
        parser.parse(data)?.takeIf { it.content != null }?.let { store(it) }
    }

    private fun store(message: MessageBuilder) {
        val bean = ImMessageDBBean().apply {
            msgId = message.msgId
            sessionId = message.sessionId
            uid = message.uid
            msgType = message.msgType
            contentType = message.contentType
            content = message.content
            clientSendTime = message.clientSendTime
            sendTime = message.sendTime
            isSendByMe = message.sendByMe
        }
        // Without a database service the message is silently not stored.
        ServiceManagerProxy.getService(IDBService::class.java)?.boxForCurUser(ImMessageDBBean::class.java)
            ?.updateItems(listOf(bean), true)
    }
}
