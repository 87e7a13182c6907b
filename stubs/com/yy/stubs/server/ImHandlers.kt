// Stands for the server's IM service (keeps each message sent and pushes it to its receiver, service
// "ikxd.msg"), its honour service (the head frames users wear) and, through ImageCdn, the chat image CDN.
package com.yy.stubs.server

import common.ERet
import ikxd.msg.ImPush
import ikxd.msg.ImPushType
import ikxd.msg.SendIMReq
import ikxd.msg.SendIMRes

fun StubServer.imHandlers() {
    on(SendIMReq::class.java) { uid, req ->
        val im = req.im ?: throw ServerError(ERet.kRetErrParam.value, "no message")
        val to = req.to_uid ?: 0
        data.user(to) ?: throw ServerError(ERet.kRetErrParam.value, "no user $to")
        val msg = ImMsg(data.messages.size + 1L, uid, to, im.session_id.orEmpty(), im.msg_type ?: 0, im.msg.orEmpty(), System.currentTimeMillis())
        data.messages.add(msg)
        push(to, "ikxd.msg", ImPush.Builder().type(ImPushType.kImPushPlain).session_id(msg.session).seq(msg.id.toString())
            .from_uid(uid).send_time(msg.time).msg(msg.content).push_title(im.push_title).push_content(im.push_content)
            .push_payload(im.push_payload).build())
        SendIMRes(msg.id, msg.time)
    }
    onJson("/api/honor/head_frame") { _, body ->
        val uid = body["uid"].asLong
        data.headFrames.find { it.uid == uid } ?: HeadFrame(uid)
    }
    val cdn = ImageCdn()
    route("/image/") { cdn.answer(it, address) }
}
