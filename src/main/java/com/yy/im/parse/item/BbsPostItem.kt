/*
 * Builds a stored message for a new-post push and, depending on foreground state, either hands the
 * push to the ParseCallback or shows an in-app banner. The digest comes from the payload's "post"
 * object, is completed from the message JSON and push fields, and is serialized as the content. In
 * the background the callback gets the push source and display_front. In the foreground, the
 * ImUtils pending-push flag may consume the push; otherwise a MSG_BBS_TYPE bundle carrying the
 * post id from the jump URL is posted on the main thread. Exceptions are logged, and the builder
 * is still returned.
 */
package com.yy.im.parse.item

import android.net.Uri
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
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.MessageBuilder
import com.yy.im.model.DigestData
import com.yy.im.parse.BasePushParser
import com.yy.im.parse.ParseCallback
import com.yy.im.utils.ImUtils
import net.ihago.bbs.srv.entity.PostSecType

/**
 * @ClassName: BbsPostItem
 * @Description: 新发布消息 --- 推送
 */
class BbsPostItem(private var callback: ParseCallback) : BasePushParser() {
    override fun parse(item: MsgData?): MessageBuilder? {
        if (item == null) {
            return null
        }
        // Created before parsing so that it is returned even when "post" is absent or parsing
        // fails, in which case no content or ids are set on it.
        val builder = MessageBuilder.newInstance()
        try {
            val contentObj = JsonParser.obtainJSONObject(item.pushPayload)
            val jsonObj = JsonParser.obtainJSONObject(item.msg)
            if (contentObj.has("post")) {
                val digestBean = JsonParser.parseJsonObject(
                    contentObj.getString("post"), DigestData::class.java
                )
                // getString throws if avatar, url or nick is missing, which skips the rest of the
                // try block, including the callback and the banner.
                digestBean.avatar = jsonObj.getString("avatar")
                digestBean.info = jsonObj.getString("url")
                digestBean.nick = jsonObj.getString("nick")
                digestBean.content = item.pushContent
                digestBean.ptype = PostSecType.POST_SEC_TYPE_IMAGES.value
                // ts keeps the raw send time, with no division.
                digestBean.ts = item.sendTime

                builder.content(JsonParser.toJson(digestBean))
                    .clientSendTime(item.sendTime)
                    .sendTime(item.sendTime)
                    .sendByMe(false)
                    .msgId(StringUtils.parseLong(item.seq)) // 本地数据库的msgid应该设为服务器的msgid
                    .sessionId(item.sessionId)
                    .msgType(42)
                    .uid(item.fromUid)
            }
            val payload = item.pushPayload
            val jsonObject = JsonParser.obtainJSONObject(payload)
            val pushSource = jsonObject.optString("push_source")
            // The callback is reached only in the background and only for a non-empty payload; a
            // missing display_front is passed as false.
            if (!RuntimeContext.sIsForeground) {
                if (!TextUtils.isEmpty(payload)) {
                    val displayFront: Boolean
                    if (jsonObject.has("display_front")) {
                        displayFront = jsonObject.optBoolean("display_front")
                        callback.dispatchMessage(item, pushSource, displayFront)
                    } else {
                        callback.dispatchMessage(item, pushSource, false)
                    }
                }
            } else {
                // In the foreground, a set pending-push flag is cleared and consumes this push,
                // returning without a banner.
                if (ImUtils.isPendingPush()) {
                    ImUtils.setPendingPush(false)
                    return builder
                }
                // Stays empty unless appjump.url has a postId query parameter; for example, a url
                // ending in "?postId=77" gives "77".
                var targetPostId = ""
                if (jsonObject.has("appjump")) {
                    val appJump = jsonObject.getJSONObject("appjump")
                    if (appJump.has("url")) {
                        val url = appJump.getString("url")
                        targetPostId =
                            Uri.parse(url).getQueryParameter("postId") ?: targetPostId;
                    }
                }
                // pushContent, pushTitle and the captured post id are read only when the main
                // thread runs this block.
                YYTaskExecutor.postToMainThread {
                    val msg = Message.obtain()
                    msg.what = BaseMsgDef.MSG_BBS_TYPE
                    val bundle = Bundle()
                    bundle.putString("content", item.pushContent)
                    // This runs later on the main thread, outside the catch below, so a missing
                    // avatar reads as "".
                    bundle.putString(
                        "avatar", JsonParser.obtainJSONObject(item.msg).optString("avatar")
                    )
                    bundle.putString("title", item.pushTitle)
                    bundle.putString("postid", targetPostId)
                    bundle.putInt("jumpType", 1)
                    bundle.putString("push_source", pushSource)
                    msg.obj = bundle
                    MsgDispatcher.getInstance()
                        .sendMessage(msg)
                }
            }
        } catch (e: Exception) {
            MLog.error("", e)
        }
        return builder
    }
}
