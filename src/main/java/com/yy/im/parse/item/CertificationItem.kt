/*
 * Turns a certification push into a stored digest message and, in the foreground, a
 * MSG_HAGO_CERTIFICATION banner. parse reads the push source first. In the background it hands the
 * push to the ParseCallback; in the foreground it builds the banner's title and content from the
 * message JSON, falls back to the push fields, and posts the banner on the main thread. In both
 * cases buildCertificationMessage then builds the stored message, and any exception along the way
 * is logged and makes parse return null.
 */
package com.yy.im.parse.item

import android.os.Bundle
import android.os.Message
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.MessageBuilder
import com.yy.im.model.DigestData
import com.yy.im.parse.BasePushParser
import com.yy.im.parse.ParseCallback
import net.ihago.bbs.srv.entity.PostSecType

class CertificationItem(private var callback: ParseCallback) : BasePushParser() {

    override fun parse(item: MsgData): MessageBuilder? {
        MLog.error("MsgInnerCertification", item.toString())
        try {
            val pushPayload = item.pushPayload
            val pushSource =
                    JsonParser.obtainJSONObject(pushPayload).optString("push_source")
            if (!RuntimeContext.sIsForeground) {
                // display_front is not read here, so the callback always receives false.
                if (!pushPayload.isNullOrEmpty()) {
                    callback.dispatchMessage(item, pushSource, false)
                }
            } else {
                val jsonObj = JsonParser.obtainJSONObject(item.msg)
                var digestContent = jsonObj.optString("content")
                val digestTitle = jsonObj.optString("title")
                val url = jsonObj.optString("jump_url")
                val avatar = jsonObj.optString("avatar")

                var title: String?
                if (!digestTitle.isNullOrEmpty()) {
                    if (digestContent.isNullOrEmpty()) {
                        digestContent = item.pushContent
                        title = item.pushTitle
                    } else {
                        title = digestTitle
                    }
                } else {
                    digestContent = item.pushContent
                    title = item.pushTitle
                }

                YYTaskExecutor.postToMainThread {
                    val msg = Message.obtain()
                    msg.what = ImBaseMsgDef.MSG_HAGO_CERTIFICATION
                    val bundle = Bundle()
                    bundle.putString("content", digestContent)
                    bundle.putString("avatar", avatar)
                    bundle.putString("title", title)
                    bundle.putString("url", url)
                    bundle.putString("push_source", pushSource)
                    msg.obj = bundle
                    MsgDispatcher.getInstance().sendMessage(msg)
                }
            }
            // Runs in both branches, so the stored message is built whether or not a banner was
            // shown.
            return buildCertificationMessage(item)
        } catch (e: Exception) {
            MLog.error("MsgInnerCertification", e)
            return null
        }
    }

    private fun buildCertificationMessage(data: MsgData): MessageBuilder {
        val builder = MessageBuilder.newInstance()

        val jsonObj = JsonParser.obtainJSONObject(data.msg)
        val digest = DigestData()

        digest.avatar = jsonObj.optString("avatar")
        // The digest reuses its fields: jump_url goes into info and title into nick.
        digest.info = jsonObj.optString("jump_url")
        digest.nick = jsonObj.optString("title")
        digest.content = jsonObj.optString("content")
        digest.ptype = PostSecType.POST_SEC_TYPE_IMAGES.value
        digest.ts = data.sendTime

        // This is the same pairing as in parse: if either nick or content is empty, both are
        // replaced from the push fields.
        if (digest.nick.isNullOrEmpty() || digest.content.isNullOrEmpty()) {
            digest.nick = data.pushTitle
            digest.content = data.pushContent
        }

        builder.content(JsonParser.toJson(digest))
                .clientSendTime(data.sendTime)
                .sendTime(data.sendTime)
                .sendByMe(false)
                .msgId(StringUtils.parseLong(data.seq)) // 本地数据库的msgid应该设为服务器的msgid
                .sessionId(data.sessionId)
                .msgType(42)
                .uid(data.fromUid)

        return builder
    }

}
