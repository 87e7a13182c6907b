package com.yy.im.chatim

import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.data.ImMessageDBBean
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.Utils
import com.yy.im.TestApp
import com.yy.im.chatim.ui.IMMessageWindow
import com.yy.im.R
import me.drakeet.multitype.MultiTypeAdapter
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Message [id] of user 1's chat with [uid]; its texts tell the id: "text 7", "title 7", "room 7", "invite 7". */
fun chatMessage(id: Long, type: Int, sent: Boolean, uid: Long = 2) = ImMessageDBBean().apply {
    msgId = id
    msgType = type
    isSendByMe = sent
    this.uid = if (sent) 1 else uid
    toUserId = if (sent) uid else 1
    sessionId = Utils.getSessionId(1, uid)
    sendTime = 1000 + id
    contentType = 1
    content = "text $id"
    reserve1 = "title $id"
    roomName = "room $id"
    reserve3 = """{"gameId":"ludo","inviteTitle":"invite $id"}"""
    diamondNum = id
}

/** Opens user 1's chat with [uid] as the app does, once its [count] stored messages are listed. */
fun openChat(app: TestApp, uid: Long, count: Int): IMMessageWindow {
    val msg = Message.obtain()
    msg.what = BaseMsgDef.IM_ROOM_SHOW
    msg.data = Bundle().apply { putLong("target_uid", uid) }
    MsgDispatcher.getInstance().sendMessageSync(msg)
    return TestApp.await { (app.window as? IMMessageWindow)?.takeIf { it.adapter.itemCount == count } }
}

/** Row [index] of the list, made and bound as the list makes it. */
fun bindRow(adapter: MultiTypeAdapter, index: Int, parent: ViewGroup): RecyclerView.ViewHolder =
    adapter.createViewHolder(parent, adapter.getItemViewType(index)).also { adapter.bindViewHolder(it, index) }

/** The texts a row shows. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The stored messages of [sessionId], oldest first. */
fun storedMessages(sessionId: String): List<ImMessageDBBean> {
    var stored: List<ImMessageDBBean>? = null
    ChatMsgModel().loadMessages(sessionId) { stored = it }
    return TestApp.await { stored }
}

/** The [count] games shown in [list] once it is laid out (a list of the chat's game panel). */
fun gameCells(list: RecyclerView, count: Int = 3): List<View> = TestApp.await {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    (0 until list.childCount).map { list.getChildAt(it) }.takeIf { it.size == count }
}

/** The PK games of [chat]'s game panel. */
fun pkGames(chat: IMMessageWindow) = gameCells(chat.findViewById(R.id.mRcv))
