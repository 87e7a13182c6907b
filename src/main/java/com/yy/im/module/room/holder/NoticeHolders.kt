/*
 * Binds notices inflated from item_chat_notice. ChatNoticeHolder runs bindRow, puts the result of
 * the overridable text(message) on the content view, and passes clicks to
 * RoomUtils.onChatItemClicked, which opens jumpUrl only when it is non-empty. Most subclasses
 * below differ only in their binder. Two replace the text: one with a fixed string, one with a
 * string naming the sender. One restyles the bubble once, at construction. Each binder inflates
 * item_chat_notice and builds its own class with the given context.
 */
package com.yy.im.module.room.holder

import android.view.View
import android.widget.TextView
import com.yy.appbase.data.ImMessageDBBean
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.ChatBubbleDrawables
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.utils.RoomUtils

/** A notice of the chat itself, in the middle (item_chat_notice): its text; a click opens what it links to (jumpUrl). */
open class ChatNoticeHolder(itemView: View, mvpContext: IMvpContext) : ChatBaseHolder(itemView, mvpContext) {
    /**
     * It is protected so that subclasses can restyle it. It is non-null typed, so the layout must
     * contain tv_content.
     */
    protected val contentView: TextView = itemView.findViewById(R.id.tv_content)

    override fun setData(data: ChatMessageData) {
        super.setData(data)
        // bindRow reaches its views through safe calls, so a notice layout without a row or an
        // avatar view is simply skipped there. Only the time and the long press then apply.
        bindRow(data)
        // Subclasses change only what text returns; setting it and handling clicks stay here.
        contentView.text = text(data.message)
        // A new listener is set on every bind, so a reused holder opens the current message's
        // link. A message without a jumpUrl does nothing when clicked.
        contentView.setOnClickListener { RoomUtils.onChatItemClicked(it, data) }
    }

    /**
     * By default this is the raw content, which may be null; a null text leaves the view empty.
     */
    protected open fun text(message: ImMessageDBBean): CharSequence? = message.content
}

class ChatSysNoticeHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatSysNoticeHolder(itemView, context) }
    }
}

class ChatLocalSystemMessageHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatLocalSystemMessageHolder(itemView, context) }
    }
}

class ChatPushNoticeHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatPushNoticeHolder(itemView, context) }
    }
}

class ChatMatchTimeMessageHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatMatchTimeMessageHolder(itemView, context) }
    }
}

class ChatGoSettingHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatGoSettingHolder(itemView, context) }
    }
}

/** The other user is offline: the notice on the offline bubble. */
class ChatOutOfLineHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    /**
     * The background is set once at construction rather than per bind, because holders of this
     * class only ever show offline notices. It replaces the layout's default bubble.
     */
    init {
        contentView.setBackgroundResource(ChatBubbleDrawables.outOfLineBubble)
    }

    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatOutOfLineHolder(itemView, context) }
    }
}

class ChatFriendGuideHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatFriendGuideHolder(itemView, context) }
    }
}

class ChatGroupNoticeHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatGroupNoticeHolder(itemView, context) }
    }
}

class ChatSysEventReceivedHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatSysEventReceivedHolder(itemView, context) }
    }
}

class ChatSysEventSentHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatSysEventSentHolder(itemView, context) }
    }
}

class ChatTopicHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatTopicHolder(itemView, context) }
    }
}

class ChatRovokedSentHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    /**
     * The message itself is ignored; every sent recall shows the same fixed string.
     */
    override fun text(message: ImMessageDBBean): CharSequence = ResourceUtils.getString(R.string.im_msg_revoked_self)

    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatRovokedSentHolder(itemView, context) }
    }
}

/** The sender recalled a message: the sender's nick. */
class ChatRevokedRevHolder(v: View, c: IMvpContext) : ChatNoticeHolder(v, c) {
    /**
     * The nick comes from getUserInfo(uid). When that gives null, or the nick is null, the string
     * is formatted with an empty nick instead of failing.
     */
    override fun text(message: ImMessageDBBean): CharSequence =
        ResourceUtils.getString(R.string.im_msg_revoked, getUserInfo(message.uid)?.nick.orEmpty())

    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_notice) { override fun create(itemView: View) = ChatRevokedRevHolder(itemView, context) }
    }
}
