/*
 * Handles new-fan pushes without producing a stored message: parseMessage returns null on every
 * path. In the background the push is handed to ParseCallback.dispatchMessage; in the foreground a
 * notify object in the msg JSON becomes an in-app toast sent through MsgDispatcher, followed by a
 * global IM_RECEIVE_NEW_FANS_MSG notification.
 */
package com.yy.im.parse.item

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.base.env.RuntimeContext
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.im.ImMsgUtils
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.MessageBuilder
import com.yy.im.msg.ImNotificationDef
import com.yy.im.parse.BasePushParser
import com.yy.im.parse.ParseCallback
import ikxd.msg.PushPayloadType
import org.json.JSONObject

class FansMsgParser(private val callback: ParseCallback) : BasePushParser() {

    override fun parseMessage(data: MsgData?): MessageBuilder? {
        data ?: return null
        // In the background the push goes to the callback, with its push_source as the type, and
        // nothing else happens.
        if (!RuntimeContext.sIsForeground) {
            callback.dispatchMessage(data, ImMsgUtils.parseMsgJson(data.pushPayload).first.optString("push_source"), false)
            return null
        }
        // A foreground push with an empty msg body yields no toast.
        if (TextUtils.isEmpty(data.msg)) {
            return null
        }
        var msgObj: JSONObject? = null
        // A payload that fails to parse is only printed; msgObj stays null, so pushSource is null
        // and the bundle stores a null push_source.
        try {
            msgObj = JsonParser.obtainJSONObject(data.pushPayload)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val pushSource = msgObj?.optString("push_source", "")
        val msgJson = ImMsgUtils.parseMsgJson(data.msg).first
        if (msgJson != null) {
            val notify = msgJson.optJSONObject("notify")
            // No toast and no new-fans notification are sent unless the msg JSON has a notify
            // object.
            if (notify != null) {
                val msg = Message.obtain()
                msg.what = BaseMsgDef.MSG_SHOW_NOTIFY_TOAST
                // A jump value equal to kPushPayloadFans opens the fans list; any other value,
                // including a missing one read as 0, opens the friend list.
                var jumpUri =
                    if (notify.optInt("jump") == PushPayloadType.kPushPayloadFans.value) {
                        "hago://fans/list"
                    } else {
                        "hago://friend/list"
                    }
                val notifyPushToastInfo = NotifyPushToastInfo()
                notifyPushToastInfo.pushType = 10000
                // Icon, title and content come from notify's icon_url, layer_title and
                // layer_content; missing keys become empty strings.
                notifyPushToastInfo.imgUrl = notify.optString("icon_url")
                notifyPushToastInfo.pushTittle = notify.optString("layer_title")
                notifyPushToastInfo.pushContent = notify.optString("layer_content")
                notifyPushToastInfo.jumpUri = jumpUri
                notifyPushToastInfo.jumpType = 10000
                notifyPushToastInfo.addShieldWindow(
                    intArrayOf(101, 105, 109, 115, 103, 102, 114)
                )

                // The toast info travels as a Serializable under base_toast_info_type, with the
                // push source next to it.
                val bundle = Bundle(2)
                bundle.putSerializable("base_toast_info_type", notifyPushToastInfo)
                bundle.putString("push_source", pushSource)
                msg.data = bundle

                MsgDispatcher.getInstance().sendMessage(msg)
                // 通知收到新粉丝
                NotificationCenter.getGlobalInstance().notify(
                    Notification.obtain(ImNotificationDef.IM_RECEIVE_NEW_FANS_MSG)
                )
            }
        }

        return null
    }
}
