package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis

/** A click on a game invite row: the row handles it (pause the download, or accept). */
@Suppress("UNUSED_PARAMETER")
class InviteClickListener(bean: ImMessageDBBean, private val holder: AbstractChatGameInviteNewHolder, private val data: ChatMessageData) :
    View.OnClickListener {
    override fun onClick(v: View) = holder.handleContentClick(v, data)
}

/** Reports that a game invite message was seen in the chat, with its message and session. */
class ReportShowTask(private val bean: ImMessageDBBean) : Runnable {
    override fun run() {
        HiidoStatis.reportEvent(HiidoEvent.obtain()
            .eventId("20042069")
            .put("function_id", "im_invite_msg_show")
            .put("msg_id", bean.msgId.toString())
            .put("session_id", bean.sessionId)
            .put("is_self", if (bean.uid == AccountUtil.getUid()) "1" else "2"))
    }
}

/** A click on the sender's avatar of a game invite opens the sender's profile. */
class AvatarClickListener(private val bean: ImMessageDBBean, private val holder: ChatGameInviteNewReceiveHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.eventCallback?.onAvatarClick(bean.uid, ChatBaseHolder.AVATAR_SOURCE)
    }
}

class NewReceiveBinder(private val context: IMvpContext) : BaseItemBinder<ChatMessageData, ChatGameInviteNewReceiveHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ChatGameInviteNewReceiveHolder(inflater.inflate(R.layout.item_chat_game_invite, parent, false), context)
}
