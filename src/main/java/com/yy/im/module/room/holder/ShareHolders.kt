/*
 * Supplies binders for rows inflated from item_chat_share for sent and received post shares and
 * links, all built on ShareMessageHolder, whose binding lives there. It also supplies the holder
 * for an invite this user sent, which reuses item_chat_game_invite and fixes its side and avatar
 * once, when built.
 */
package com.yy.im.module.room.holder

import android.view.View
import android.view.Gravity
import android.widget.LinearLayout
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.chatim.IMContext

/**
 * Each getBinder here returns an anonymous ChatBinder that inflates item_chat_share and builds its
 * own class with the given context.
 */
class ChatSharePostSentHolder(v: View, c: IMvpContext) : ShareMessageHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_share) { override fun create(itemView: View) = ChatSharePostSentHolder(itemView, context) }
    }
}

class ChatSharePostReceivedHolder(v: View, c: IMvpContext) : ShareMessageHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_share) { override fun create(itemView: View) = ChatSharePostReceivedHolder(itemView, context) }
    }
}

class ChatLinkSentHolder(v: View, c: IMvpContext) : ShareMessageHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_share) { override fun create(itemView: View) = ChatLinkSentHolder(itemView, context) }
    }
}

class ChatLinkReceivedHolder(v: View, c: IMvpContext) : ShareMessageHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_share) { override fun create(itemView: View) = ChatLinkReceivedHolder(itemView, context) }
    }
}

/** A game invite this user sent: the invite card at the end, without an avatar. */
class ChatGameInviteNewSendHolder(v: View, c: IMvpContext) : AbstractChatGameInviteNewHolder(v, c) {
    /**
     * These views are changed once in init, because this class only ever shows the user's own
     * invites. The non-null dereference means the layout must contain iv_user_avatar and row.
     */
    init {
        itemView.findViewById<View>(R.id.iv_user_avatar).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.row).gravity = Gravity.END
    }

    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_game_invite) { override fun create(itemView: View) = ChatGameInviteNewSendHolder(itemView, context) }
    }
}
