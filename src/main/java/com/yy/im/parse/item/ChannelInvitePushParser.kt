/*
 * Turns channel-invite pushes into an in-app notification toast instead of a chat message.
 * filterMessage checks that the push was sent on the same day as server time and passes the data
 * to showPushToast. showPushToast first reads the optional push payload for shield scenes, push
 * type, goback and push source, and reports the data to the ParseCallback. It then reads the
 * message JSON under the subclass's sourceType key to build the toast, which goes to MsgDispatcher
 * as MSG_SHOW_NOTIFY_TOAST. The two nested subclasses differ only in that key, "anchor" or
 * "friend", which also selects the "from" extra.
 */
package com.yy.im.parse.item

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.yy.appbase.extensions.TAG
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.appbase.service.home.PageType
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.TimeUtils
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImMsgUtils
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.MessageBuilder
import com.yy.im.R
import com.yy.im.parse.BasePushParser
import com.yy.im.parse.ParseCallback
import kotlin.LazyThreadSafetyMode
import org.json.JSONException

/**
 * Sealed, with the two nested parsers below as its subclasses; sourceType picks which JSON object
 * of the message is read.
 */
sealed class ChannelInvitePushParser : BasePushParser {
    private val callback: ParseCallback
    private val sourceType: String
    constructor(callback: ParseCallback, sourceType: String) : super(){
        this.callback = callback
        this.sourceType = sourceType
    }

    /**
     * Default windows the toast is hidden on when the payload gives no shield list; debug builds
     * also add the message window. LazyThreadSafetyMode.NONE does no locking, so first access is
     * expected from a single thread.
     */
    private val shieldWindowIds: ArrayList<Int> by lazy(LazyThreadSafetyMode.NONE) {
        val topSceneIds: ArrayList<Int> = ArrayList()
        if (RuntimeContext.isDebug()) {
            topSceneIds.add(SceneDef.MESSAGE_WINDOW_ID)
        }
        topSceneIds.add(SceneDef.CREATE_GROUP_WINDOW_ID)
        topSceneIds
    }

    /**
     * Default home tab shield, applied together with shieldWindowIds.
     */
    private val shieldTabs: ArrayList<PageType> by lazy(LazyThreadSafetyMode.NONE) {
        val shieldTabs: ArrayList<PageType> = ArrayList()
        shieldTabs.add(PageType.FOLLOW)
        shieldTabs
    }


    /**
     * Always returns null, so the push never becomes a chat message. Only non-null data sent on
     * the same day as server time goes on to showPushToast.
     */
    override fun filterMessage(data: MsgData?): MessageBuilder? {
        if (data == null) {
            return null
        }
        if (!TimeUtils.isSameDay(data.sendTime, TimeUtils.getServiceRealTime())) {
            return null
        }
        showPushToast(data)
        return null
    }

    private fun showPushToast(data: MsgData) {
        // parseMsgJson yields a pair and only its first element, the JSON object, is used; when it
        // is null the toast step is skipped.
        val json = ImMsgUtils.parseMsgJson(data.msg)?.first
        var shield: String? = null
        // -1 marks a payload without push_type and is passed on as the toast's push_type extra;
        // goback stays empty when the payload has no channel object.
        var pushType = -1
        var goback = ""
        var pushSource: String? = null

        data.pushPayload?.let {
            try {
                val payloadJson = JsonParser.obtainJSONObject(it)
                if (payloadJson.has("scenes_black_and")) {
                    shield = payloadJson.optString("scenes_black_and")
                }

                if (payloadJson.has("push_type")) {
                    pushType = payloadJson.optInt("push_type")
                }

                if (payloadJson.has("channel")) {
                    val channel = payloadJson.optJSONObject("channel")
                    channel?.let {
                        goback = it.optString("goback")
                    }
                }

                // Read without a has check; org.json's optString gives an empty string when the
                // key is absent.
                pushSource = payloadJson.optString("push_source")

                // display_front defaults to false when absent; dispatchMessage runs once per
                // parsed payload, before any toast is built.
                if (payloadJson.has("display_front")) {
                    val isForeground = payloadJson.optBoolean("display_front")
                    callback.dispatchMessage(data, pushSource, isForeground)
                } else {
                    callback.dispatchMessage(data, pushSource, false)
                }
            } catch (e: JSONException) {
                // A JSONException skips the remaining fields and the dispatch, while values
                // already read are kept for the toast.
                MLog.error(TAG, "payload %s", e, it)
            }
        }

        json?.let {
            val jsonObject = it.optJSONObject(sourceType)
            jsonObject?.let {
                // The toast is only sent while the app is in the foreground; in the background
                // nothing is posted from here.
                if (RuntimeContext.sIsForeground) {
                    val msg = Message.obtain()
                    msg.what = BaseMsgDef.MSG_SHOW_NOTIFY_TOAST

                    val toastInfo = NotifyPushToastInfo()
                    // The toast's own pushType is fixed at 3; the payload's value travels
                    // separately in the push_type extra.
                    toastInfo.pushType = 3
                    toastInfo.setImgUrl(it.optString("avatar"))
                    toastInfo.pushTittle = it.optString("nick")
                    toastInfo.pushContent = it.optString("content")
                    toastInfo.buttonText = ResourceUtils.getString(R.string.btn_invite_to_channel_toast_enter)
                    toastInfo.jumpType = 1
                    // optLong gives 0 when other is missing, which counts as not 1 below.
                    val otherAction = it.optLong("other")
                    // Maps source and other to from: anchor with other 1 gives "3", anchor
                    // otherwise "1", friend with other 1 gives "4", friend otherwise "2". For
                    // example, sourceType "friend" with other 0 yields "2".
                    val from = if (sourceType == "anchor") if (otherAction == 1L) "3" else "1" else if (otherAction == 1L) "4" else "2"
                    toastInfo.setExt("from", from)
                    toastInfo.setExt("cid", it.optString("cid"))
                    toastInfo.setExt("fromUid", data.fromUid.toString())
                    toastInfo.setExt("push_type", pushType.toString())
                    toastInfo.setExt("other", it.optLong("other"))
                    toastInfo.setExt("goback", goback)
                    // A payload shield list replaces both default shields entirely; if that list
                    // fails to parse, the toast carries no shield at all.
                    if (!TextUtils.isEmpty(shield)) {
                        try {
                            val list = JsonParser.parseJsonList(shield, String::class.java)
                            MLog.info(toastInfo.TAG, "showNotifyToast $shield")
                            toastInfo.addShieldWindowName(list)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        toastInfo.addShieldWindow(shieldWindowIds)
                        toastInfo.addShieldHomeTab(shieldTabs)
                    }

                    // Capacity 2 matches the toast info and push_source entries put below.
                    val bundle = Bundle(2)
                    bundle.putSerializable("base_toast_info_type", toastInfo)
                    bundle.putString("push_source", pushSource)
                    msg.data = bundle
                    MsgDispatcher.getInstance().sendMessage(msg)
                }
            }


        }
    }

    /**
     * Reads the "anchor" object of the message JSON.
     */
    class AnchorInvitePushParser : ChannelInvitePushParser{
        constructor(callback: ParseCallback) : super(callback, "anchor")
    }

    /**
     * Reads the "friend" object of the message JSON.
     */
    class FriendInvitePushParser : ChannelInvitePushParser{
        constructor(callback: ParseCallback) : super(callback, "friend")
    }
}
