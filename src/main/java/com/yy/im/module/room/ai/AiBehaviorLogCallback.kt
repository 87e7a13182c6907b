/*
 * Only logs: a success code gives an info line, any other code an error line with the code and
 * message, and the response body is not read.
 */
package com.yy.im.module.room.ai

import com.yy.base.logger.MLog
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.SimpleProtoCallback
import net.ihago.social.api.aiencourage.AiBehaviorRes

/** Logs the server's answer to an AI behaviour request under [tag]. */
class AiBehaviorLogCallback(private val tag: String) : SimpleProtoCallback<AiBehaviorRes>() {
    override fun onResponse(message: AiBehaviorRes, code: Long, msg: String) {
        if (ProtoManager.isSuccessCode(code)) {
            MLog.info(tag, "ai behavior done")
        } else {
            MLog.error(tag, "ai behavior failed: $code $msg")
        }
    }
}
