/*
 * Turns a notice push into a stored chat message and, while the app is in the foreground, an
 * in-app banner. parse reads the "notify" object from the message JSON, stamps it with the
 * sequence and send time, and builds a MessageBuilder from it. It then hands the push payload to
 * the ParseCallback. Unless the pending-push flag kept in ImUtils is set, it also posts a
 * MSG_BBS_TYPE bundle to MsgDispatcher on the main thread.
 */
package com.yy.im.parse.item

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImMsgUtils
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.MessageBuilder
import com.yy.im.parse.BasePushParser
import com.yy.im.parse.ParseCallback
import com.yy.im.utils.ImUtils
import org.json.JSONException

/**
 * @ClassName: BbsNoticeItem
 * @Description: 新通知 --- 推送
 */
class BbsNoticeItem(private val callback: ParseCallback) : BasePushParser() {
    override fun parse(item: MsgData): MessageBuilder? {
        val jsonPair = ImMsgUtils.parseMsgJson(item.msg)
        val data = jsonPair.first
        val content = data.optJSONObject("notify") // 通知

        // Without a notify object, nothing is built and the callback is not called.
        if (content == null) {
            MLog.error(TAG, "format is incorrect, notify is null. contentToPayload: $jsonPair")
            return null
        }

        // The stored content gets the sequence as "postid" and the send time divided by 1000 as
        // "ts"; integer division drops the remainder, so 1234567 becomes 1234.
        content.put("postid", item.seq)
        content.put("ts", item.sendTime / 1000)

        MLog.info(TAG, "msg $jsonPair")
        // The builder is complete at this point, and the steps below only trigger side effects
        // without changing what is returned.
        val builder = MessageBuilder.newInstance().content(content.toString())
            .clientSendTime(item.sendTime)
            .sendTime(item.sendTime)
            .sendByMe(false)
            .msgId(item.seq.toLong()) // 本地数据库的msgid应该设为服务器的msgid
            .sessionId(item.sessionId)
            .msgType(42)
            .uid(item.fromUid)

        var pushSource: String? = null
        val payload = item.pushPayload
        var displayFront: Boolean
        // An empty payload skips the callback entirely, and a missing display_front is passed as
        // false. A JSONException is logged and the banner step still runs.
        try {
            if (!TextUtils.isEmpty(payload)) {
                val jsonObject = JsonParser.obtainJSONObject(payload)
                pushSource = jsonObject.optString("push_source")
                if (jsonObject.has("display_front")) {
                    displayFront = jsonObject.optBoolean("display_front")
                    callback.dispatchMessage(item, pushSource, displayFront)
                } else {
                    callback.dispatchMessage(item, pushSource, false)
                }
            }
        } catch (e: JSONException) {
            MLog.error(TAG, "MsgInnerBbsNotice error:%s", payload)
            MLog.error(TAG, e)
        }
        // A set pending-push flag is consumed here: it is reset and the message is returned with
        // no banner.
        if (ImUtils.isPendingPush()) {
            ImUtils.setPendingPush(false)
            return builder
        }

        if (RuntimeContext.sIsForeground) {
            if (StringUtils.isNotEmpty(item.pushContent) && StringUtils.isNotEmpty(item.pushTitle)) {
                val msg: Message? = try {
                    val bundle = Bundle()
                    // getInt throws if notify has no numeric "id", and the catch below then gives
                    // a null message, so nothing is dispatched.
                    bundle.putInt("id", content.getInt("id"))
                    bundle.putString("content", item.pushContent)
                    bundle.putString("avatar", item.avatar)
                    bundle.putString("title", item.pushTitle)
                    bundle.putInt("bbsType", 1)
                    bundle.putString("push_source", pushSource)
                    // runCatching means a missing "users" array or empty first entry only leaves
                    // sex and uid out of the bundle, rather than dropping the banner.
                    runCatching {
                        content.getJSONArray("users").getJSONObject(0)
                    }.onSuccess {
                        with(it) {
                            bundle.putInt("sex", getInt("sex"))
                            bundle.putLong("uid", getLong("uid"))
                        }
                    }
                    val message = Message.obtain()
                    message.what = BaseMsgDef.MSG_BBS_TYPE
                    message.obj = bundle
                    message
                } catch (e: JSONException) {
                    MLog.error("", e)
                    null
                }

                YYTaskExecutor.postToMainThread {
                    msg?.let { MsgDispatcher.getInstance().sendMessage(it) }
                }
            }
        }
        return builder
    }

}
