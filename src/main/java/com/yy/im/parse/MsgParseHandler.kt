/*
 * Turns parsed IM pushes into system notifications or, for one source type, a float-window
 * message, depending on whether the app is in the foreground. The handler keeps its own foreground
 * flag, updated from the global N_FOREGROUND_CHANGE notification it registers for on the UI
 * thread. handlePushData and showParsedNotification share one rule: when the message has neither
 * push title nor push content, both are read from the pushPayload JSON and the source type is
 * mapped through getPushSourceType; otherwise the message fields are used as they are. Parsers
 * reach this class through ParseCallback.
 */
package com.yy.im.parse

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.yy.appbase.extensions.onUi
import com.yy.appbase.push.NotificationManager
import com.yy.appbase.push.PushNotificationData
import com.yy.appbase.service.IServiceManager
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.INotify
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.hiyo.im.base.MsgData
import org.json.JSONException

class MsgParseHandler(private val context: Context) : INotify, ParseCallback {
    /**
     * Starts true, so handlePushData shows nothing and non-UPS dispatches are dropped until a
     * foreground-change notification reports false.
     */
    private var foreground = true

    init {
        // 监听前后台变化
        onUi { NotificationCenter.getGlobalInstance().register(NotificationDef.N_FOREGROUND_CHANGE, this) }
    }



    override fun handlePushData(
        data: MsgData?,
        content: String?,
        gid: String?,
        sourceType: String?
    ) {
        // Push data only becomes a notification while the app is in the background; in the
        // foreground this method does nothing.
        if (!foreground) {
            data?.let {
                // With neither title nor content on the message, both come from the payload JSON;
                // a key that is absent leaves its value empty.
                if (TextUtils.isEmpty(it.pushContent) && TextUtils.isEmpty(it.pushTitle)) {
                    try {
                        val json = JsonParser.obtainJSONObject(it.pushPayload)
                        var pushTitle = ""
                        if (json.has("push_title")) {
                            pushTitle = json.optString("push_title")
                        }
                        var pushContent = ""
                        if (json.has("push_content")) {
                            pushContent = json.optString("push_content")
                        }
                        // Only this branch maps the raw source type; the else branch passes
                        // sourceType through unchanged.
                        val sourceTypeDef = NotificationManager.Instance.getPushSourceType(sourceType)
                        // gid falls back to an empty string; a malformed payload throws
                        // JSONException and no notification is shown.
                        NotificationManager.Instance.showNotification(
                            context,
                            PushNotificationData("256", sourceTypeDef, json).with(pushContent, pushTitle, it.avatar).with(true, false)
                                .withUid(it.fromUid)
                                .withGid(gid ?: "")
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    // Here the content shown is the content argument, not the message's
                    // pushContent, while the title and avatar come from the message.
                    NotificationManager.Instance.showNotification(
                        context,
                        PushNotificationData("256", sourceType, it.pushPayload).with(
                            content,
                            it.pushTitle,
                            it.avatar
                        ).with(true, false).withUid(it.fromUid).withGid(gid ?: "")
                    )
                }
            }
        }
    }

    override fun dispatchMessage(data: MsgData?, type: String, isUpsFrom: Boolean) {
        data?.let {
            // UPS-originated messages are shown in any app state; others only while the app is in
            // the background.
            if (isUpsFrom) {
                showParsedNotification(it, type)
            } else {
                if (!foreground) {
                    showParsedNotification(it, type)
                }
            }

        }
    }

    private fun showParsedNotification(data: MsgData, sourceType: String) {
        // Source type "6" goes to the float window instead of the notification tray: the message
        // carries the MsgData as obj, the type string in its bundle and the type as an int in
        // arg1.
        if ("6" == sourceType) {
            val msg = Message.obtain()
            msg.what = BaseMsgDef.ADD_FLOAT_WINDOW
            msg.obj = data
            val bundle = Bundle()
            bundle.putString("type", sourceType)
            msg.data = bundle
            msg.arg1 = sourceType.toInt()
            MsgDispatcher.getInstance().sendMessage(msg)
        } else {
            if (TextUtils.isEmpty(data.pushContent) && TextUtils.isEmpty(data.pushTitle)) {
                try {
                    // An empty payload on a message with no title or content shows nothing at all.
                    if (!TextUtils.isEmpty(data.pushPayload)) {
                        val json = JsonParser.obtainJSONObject(data.pushPayload)
                        var pushTitle = ""
                        if (json.has("push_title")) {
                            pushTitle = json.optString("push_title")
                        }
                        var pushContent = ""
                        if (json.has("push_content")) {
                            pushContent = json.optString("push_content")
                        }
                        // Unlike handlePushData, this path also reads the avatar from the payload
                        // and uses the message's pushid; no gid is attached.
                        var avatar = ""
                        if (json.has("avatar")) {
                            avatar = json.optString("avatar")
                        }
                        val sourceTypeDef = NotificationManager.Instance.getPushSourceType(sourceType)
                        NotificationManager.Instance.showNotification(
                            context,
                            PushNotificationData(data.pushid, "256", sourceTypeDef, json).with(pushContent, pushTitle, avatar)
                                .with(true, false).withUid(data.fromUid)
                        )
                    }
                } catch (e: JSONException) {
                    MLog.error("MsgParseHandler", e)
                }
            } else {
                NotificationManager.Instance.showNotification(
                    context,
                    PushNotificationData(data.pushid, "256", sourceType, data.pushPayload).with(
                        data.pushContent,
                        data.pushTitle,
                        data.avatar
                    ).with(true, false).withUid(data.fromUid)
                )
            }
        }
    }

    override fun getServiceManager(): IServiceManager? {
        return ServiceManagerProxy.getServiceManager()
    }

    /**
     * Only a Boolean extObj on a foreground-change notification updates the flag; any other
     * notification or payload is ignored.
     */
    override fun notify(notification: Notification?) {
        notification?.let {
            if (it.id == NotificationDef.N_FOREGROUND_CHANGE) {
                val obj = it.extObj
                if (obj is Boolean) {
                    foreground = obj
                }
            }
        }
    }
}
