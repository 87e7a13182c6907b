package com.yy.im

import com.yy.hiyo.im.base.ImMsgReqParam
import ikxd.msg.IM

/** Makes the server's IM message of a chat message request. */
enum class MsgProtocolHelper {
    Instance;

    fun initMsgReq(param: ImMsgReqParam): IM = IM.Builder()
        .session_id(param.sessionId)
        .msg(param.msg)
        .msg_type(param.msgType)
        .inner_type(param.innerType)
        .push_title(param.pushTitle)
        .push_content(param.pushContent)
        .push_payload(param.pushPayload)
        .build()
}
