/*
 * Holds stateless handlers for chat actions: opening a message's link, logging topic changes,
 * clearing a session's stored messages, telling open rooms to reload, opening a profile, and
 * copying text. Clearing reads every stored message of the current user asynchronously, deletes
 * those of the session, and then calls onRoomRefresh. That method posts a global
 * IM_RECEIVE_NEW_MSG notification, and the listeners to it do the reload.
 */
package com.yy.im.module.room.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.msg.ImNotificationDef

/** What every chat room does with the user's actions; a topic is a chat session's id. */
object RoomUtils {
    private const val TAG = "RoomUtils"

    /** Opens the page the message links to. */
    fun onChatItemClicked(v: View?, data: ChatMessageData?) {
        // A null data, message or url, or an empty url, ends here without any action.
        val url = data?.message?.jumpUrl
        if (!url.isNullOrEmpty()) {
            ServiceManagerProxy.getService(IYYUriService::class.java)?.handleUriString(url)
        }
    }

    fun onTopicChanged(topic: String?, oldTopic: String?) {
        MLog.info(TAG, "topic %s -> %s", oldTopic, topic)
    }

    /** Deletes the session's messages, then the rooms reload. */
    fun onTopicCleared(topic: String?) {
        // Without the database service or the user's box, nothing is deleted and no refresh is
        // sent.
        val box = ServiceManagerProxy.getService(IDBService::class.java)?.boxForCurUser(ImMessageDBBean::class.java) ?: return
        box.getAll(object : MyBox.IGetItemsCallBack<ImMessageDBBean> {
            override fun onLoaded(list: ArrayList<ImMessageDBBean>?) {
                // Matching compares sessionId with topic exactly, so a null topic deletes only
                // messages with no session id. A null list deletes nothing and still triggers the
                // refresh.
                box.deleteByIndexs(list.orEmpty().filter { it.sessionId == topic }.map { it.index })
                // The refresh runs only after the deletion, so reloaded rooms no longer see the
                // cleared messages.
                onRoomRefresh()
            }
        })
    }

    /** The open rooms load their messages again. */
    fun onRoomRefresh() {
        // The refresh reuses the new-message notification, so anything listening for new messages
        // reloads as well.
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(ImNotificationDef.IM_RECEIVE_NEW_MSG))
    }

    /** Opens the user's profile. */
    fun onUserSelected(uid: Long?) {
        // A null uid opens nothing.
        uid ?: return
        val bean = ProfileReportBean()
        bean.setUid(uid)
        // Only the uid is set on the report bean, and both integer arguments are passed as -1.
        MsgDispatcher.getInstance().sendMessage(UserMsgDef.OPEN_WINDOW_NEW_PROFILE, -1, -1, bean)
    }

    /** Copies the text. */
    fun onTextAction(source: String?) {
        // A null source copies nothing and shows no toast.
        source ?: return
        val context = RuntimeContext.sApplicationContext
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip replaces whatever the clipboard held, with the label "message".
        clipboard.setPrimaryClip(ClipData.newPlainText("message", source))
        ToastUtils.showToast(context, R.string.tips_copied, Toast.LENGTH_SHORT)
    }
}
