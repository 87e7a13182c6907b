// Stands for the server's AI encouragement service: records what an AI user was asked to do towards the caller.
package com.yy.stubs.server

import common.ERet
import net.ihago.social.api.aiencourage.AiBehaviorReq
import net.ihago.social.api.aiencourage.AiBehaviorRes

fun StubServer.aiHandlers() {
    on(AiBehaviorReq::class.java) { uid, req ->
        val ai = req.ai_uid ?: 0
        if (data.user(ai) == null) throw ServerError(ERet.kRetErrParam.value, "no ai user $ai")
        data.ai_behaviors.add(AiBehavior(uid, ai, req.invoke_type?.value ?: 0, req.extend_info.toMap()))
        AiBehaviorRes.Builder().build()
    }
}
