/*
 * Turns a friend-invite push into an IM message builder and, depending on foreground state, either
 * a background dispatch or an in-app friend prompt. parseMessage reads push_source and appjump
 * from pushPayload and the friends array from msg, then, unless something throws, hands the item
 * to buildFriendInviteMessage, which packs each friend's avatar, nick, uid and type into a
 * DigestData serialized as the message content. Any exception on the way is logged and yields
 * null.
 */
package com.yy.im.parse.item

import android.os.Bundle
import android.os.Message
import com.yy.appbase.data.InviteFriendData
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.StringUtils
import com.yy.base.utils.URLUtils
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.MessageBuilder
import com.yy.im.model.DigestData
import com.yy.im.parse.BasePushParser
import com.yy.im.parse.ParseCallback

class FriendInviteMsgParser(private var callback: ParseCallback) : BasePushParser() {
    override fun parseMessage(item: MsgData): MessageBuilder? {
        MLog.info("MsgInnerFriendInvite", item.toString())
        try {
            val pushPayload = item.pushPayload
            val json = JsonParser.obtainJSONObject(pushPayload)
            val pushSource = json.optString("push_source")
            // In the background the item is dispatched only when its payload is non-empty; the
            // message is still built below.
            if (!RuntimeContext.sIsForeground) {
                if (!pushPayload.isNullOrEmpty()) {
                    callback.dispatchMessage(item, pushSource, false)
                }
            } else {

                val msgJson = JsonParser.obtainJSONObject(item.msg)
                var appjumpUrl = ""
                var pushAvatar = ""
                if (json.has("appjump")) {
                    appjumpUrl = json.optJSONObject("appjump").optString("url")
                }
                // Only the first friend's avatar is shown in the prompt.
                if (msgJson.has("friends")) {
                    val jsonArray = msgJson.optJSONArray("friends")
                    if (jsonArray != null) {
                        pushAvatar = jsonArray.getJSONObject(0).optString("avatar")
                    }
                }
                val pushTitle = item.pushTitle
                val pushContent = item.pushContent
                // The prompt is sent from the main thread, and its Bundle travels as msg.obj
                // rather than msg.data.
                YYTaskExecutor.postToMainThread(
                    Runnable {
                        val msg = Message.obtain()
                        msg.what = ImBaseMsgDef.MSG_PLAT_FRIEND
                        val data = Bundle()
                        data.putString("content", pushContent)
                        data.putString("avatar", pushAvatar)
                        data.putString("title", pushTitle)
                        data.putString("url", appjumpUrl)
                        data.putString("push_source", pushSource)
                        msg.obj = data
                        MsgDispatcher.getInstance().sendMessage(msg)
                    }
                )

            }
            // Reached in both foreground and background, so the invite is built into a message
            // either way.
            return buildFriendInviteMessage(item)
        } catch (e: Exception) {
            MLog.error("MsgInnerFriendInvite", e)
        }
        return null
    }

    /**
     * Returns null when msg has no friends array; otherwise adds one avatar and one
     * InviteFriendData per friend in array order, so two friends give a two-item avatar list and a
     * two-item invite list.
     */
    private fun buildFriendInviteMessage(data: MsgData): MessageBuilder? {
        val messageBuilder = MessageBuilder.newInstance()
        //消息内容
        val msgJson = JsonParser.obtainJSONObject(data.msg)
        if (msgJson.has("friends")) {
            val jsonArray = msgJson.optJSONArray("friends")
            if (jsonArray != null) {
                val list: MutableList<String> = mutableListOf()
                val inviteList: MutableList<InviteFriendData> = mutableListOf()
                for (i in 0 until jsonArray.length()) {
                    val avatar = jsonArray.getJSONObject(i).optString("avatar")
                    list.add(avatar)
                    val nick = jsonArray.getJSONObject(i).optString("nick")
                    inviteList.add(
                        InviteFriendData(
                            nick, jsonArray.getJSONObject(i).optLong("uid"),
                            jsonArray.getJSONObject(i).optInt("type")
                        )
                    )
                }
                val digestData = DigestData()
                digestData.setTs(data.sendTime)
                digestData.setContent(data.pushContent)
                digestData.setInviteAvatar(JsonParser.toJson(list))
                digestData.setInviteFriendData(JsonParser.toJson(inviteList))
                digestData.setType(10)
                val jsonObject = JsonParser.obtainJSONObject(data.pushPayload)
                if (jsonObject.has("appjump")) {
                    var url = jsonObject.optJSONObject("appjump").optString("url")
                    // The jump URL gets backToAddFriend=false appended through URLUtils.addParam;
                    // without appjump the digest has no jump URL.
                    url = URLUtils.addParam(url, "backToAddFriend", "false")
                    digestData.setJumpUrl(url)
                }
                // The digest is serialized as the content, sendTime fills both send times, the id
                // is seq parsed as a long, and the message is marked as received from fromUid.
                messageBuilder.content(JsonParser.toJson(digestData))
                    .clientSendTime(data.sendTime)
                    .sendTime(data.sendTime)
                    .sendByMe(false)
                    .msgId(StringUtils.parseLong(data.seq))
                    .sessionId(data.sessionId)
                    .msgType(42)
                    .contentType(17)
                    .uid(data.fromUid)
                return messageBuilder
            }
        }
        return null
    }

}
