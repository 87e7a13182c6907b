package com.yy.appbase.analogai

import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import net.ihago.social.api.aiencourage.AiBehaviorReq
import net.ihago.social.api.aiencourage.AiBehaviorRes
import net.ihago.social.api.aiencourage.InvokeType

/** Asks the server to make an AI user act towards this user, e.g. send a message or a game invite. */
class AnalogAiModel private constructor() {
    /** invokeType is an InvokeType value; extendInfo maps ExtendKey values to their texts. */
    fun requestAiBehavior(invokeType: Int, aiUid: Long, extendInfo: Map<Int, String>?, callback: IProtoCallback<AiBehaviorRes>) {
        val req = AiBehaviorReq.Builder()
            .invoke_type(InvokeType.fromValue(invokeType))
            .ai_uid(aiUid)
            .extend_info(extendInfo ?: emptyMap())
            .build()
        ProtoManager.getInstance().sendRpc(req, callback)
    }

    companion object {
        private val INSTANCE = AnalogAiModel()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
