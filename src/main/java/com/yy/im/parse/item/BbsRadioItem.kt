/*
 * Handles a radio push that is never stored, because parse returns null in every case.
 * handleRadioMsg first passes the payload's push source and display_front flag to the
 * ParseCallback. Then, only while the app is in the foreground, it turns the message's "radio"
 * object into a notify-toast request sent through MsgDispatcher. The toast carries the channel id
 * and an entry source and receives both shield lists.
 */
package com.yy.im.parse.item

import android.os.Bundle
import android.os.Message
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.appbase.service.home.PageType
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImMsgUtils
import com.yy.hiyo.im.base.MsgData
import com.yy.hiyo.im.base.data.MessageBuilder
import com.yy.im.R
import com.yy.im.parse.BasePushParser
import com.yy.im.parse.ParseCallback
import org.json.JSONException

class BbsRadioItem(private val callback: ParseCallback) : BasePushParser() {

    /**
     * LazyThreadSafetyMode.NONE creates the list on first use without locking, so it relies on
     * access from a single thread.
     */
    private val shieldWindowNames by lazy(LazyThreadSafetyMode.NONE) {
        arrayListOf<String>()
    }

    private val shieldHomeTabs by lazy(LazyThreadSafetyMode.NONE) {
        arrayListOf<PageType>()
    }

    override fun parse(data: MsgData?): MessageBuilder? {
        if (data != null) {
            handleRadioMsg(data)
        }

        return null
    }

    private fun handleRadioMsg(data: MsgData) {
        var pushSource: String? = null
        var displayFront: Boolean
        // The callback runs whatever the foreground state, for any non-null payload. pushSource is
        // kept for the toast bundle, and a JSONException leaves it null.
        data.pushPayload?.let {
            try {
                val jsonObject = JsonParser.obtainJSONObject(it)
                pushSource = jsonObject.optString("push_source")
                if (jsonObject.has("display_front")) {
                    displayFront = jsonObject.optBoolean("display_front")
                    callback.dispatchMessage(data, pushSource, displayFront)
                } else {
                    callback.dispatchMessage(data, pushSource, false)
                }
            } catch (e: JSONException) {
                MLog.error(TAG, e)
            }
        }

        val jsonObject = ImMsgUtils.parseMsgJson(data.msg)?.first
        val radioObj = jsonObject?.optJSONObject("radio")
        // Without a radio object no toast is sent; return@also leaves only this block, which is
        // the end of the method.
        radioObj?.also {
            if (!RuntimeContext.sIsForeground) {
                return@also
            }
            val msg = Message.obtain()
            msg.what = BaseMsgDef.MSG_SHOW_NOTIFY_TOAST
            val toastInfo = NotifyPushToastInfo()
            toastInfo.pushType = 5
            toastInfo.imgUrl = it.optString("avatar")
            toastInfo.pushTittle = it.optString("title")
            toastInfo.pushContent = it.optString("content")
            toastInfo.buttonText = ResourceUtils.getString(R.string.btn_invite_to_channel_toast_enter)
            toastInfo.jumpType = 4
            val type = it.optLong("type")
            val cid = it.optString("cid")
            toastInfo.setExt("cid", cid)
            // A type of 1 gives from "6", and any other value, including a missing type read as 0,
            // gives "5".
            toastInfo.setExt("from", if (type == 1L) "6" else "5")

            // 某些页面屏蔽弹窗
            toastInfo.addShieldWindowName(shieldWindowNames)
            toastInfo.addShieldHomeTab(shieldHomeTabs)

            // The bundle goes in msg.data rather than msg.obj and is sent on the calling thread,
            // not posted to the main thread.
            val bundle = Bundle(2)
            bundle.putSerializable("base_toast_info_type", toastInfo)
            bundle.putString("push_source", pushSource)

            msg.data = bundle
            MsgDispatcher.getInstance().sendMessage(msg)
        }
    }
}
