/*
 * Binds a bubble row inflated from item_chat_msg. A ChatBinder inflates the layout and calls
 * create, and setData then fills the row: the base holder takes the data, bindRow sets the time,
 * the side, the avatar and the long press, and the bubble shows either an image or text. Each
 * class below differs from ChatMsgHolder only in its name, its binder and sometimes its format
 * string. Which class a message gets is decided where these binders are registered.
 */
package com.yy.im.module.room.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.ChatBubbleDrawables
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.model.ChatMessageData

/**
 * A message bubble (item_chat_msg): its image when it is one (contentType 2), otherwise its text:
 * content, or with [format] the text made of reserve1 (e.g. a voice clip's length).
 */
open class ChatMsgHolder(itemView: View, mvpContext: IMvpContext, private val format: Int = 0) : ImageMessageHolder(itemView, mvpContext) {
    /**
     * All three views are looked up once per holder and typed non-null, so building the holder
     * fails if item_chat_msg lacks any of these ids.
     */
    private val contentView: TextView = itemView.findViewById(R.id.tv_content)
    private val imageView: RoundImageView = itemView.findViewById(R.id.iv_image)
    private val loadingView: ImageView = itemView.findViewById(R.id.iv_loading)

    override fun setData(data: ChatMessageData) {
        // The base holder gets the data before anything else here uses it.
        super.setData(data)
        bindRow(data)
        val message = data.message
        val image = message.contentType == 2
        contentView.visibility = if (image) View.GONE else View.VISIBLE
        if (image) {
            showImage(loadingView, imageView, data)
        } else {
            // Holders are reused, so a text message hides the picture and the loading view that an
            // earlier image message may have left visible.
            imageView.visibility = View.GONE
            loadingView.visibility = View.GONE
            // The bubble is set on every bind because a reused holder may last have shown a
            // message from the other side.
            contentView.setBackgroundResource(if (message.isSendByMe) ChatBubbleDrawables.selfBubble else ChatBubbleDrawables.receivedBubble)
            // With format set, reserve1 fills the format string. For example, ChatAudioHolder with
            // reserve1 "12" shows im_audio_message formatted with "12", and a null reserve1 is
            // formatted as an empty string.
            contentView.text = if (format == 0) message.content else ResourceUtils.getString(format, message.reserve1.orEmpty())
        }
    }
}

/**
 * Like every holder below, its getBinder returns an anonymous ChatBinder that inflates
 * item_chat_msg and builds this class with the given context.
 */
class ChatSentMessageHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatSentMessageHolder(itemView, context) }
    }
}

class ChatReceivedMessageHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatReceivedMessageHolder(itemView, context) }
    }
}

/**
 * A photo row still goes through ChatMsgHolder, so whether it shows a picture depends on
 * contentType being 2, not on this class.
 */
class ChatPhotoHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatPhotoHolder(itemView, context) }
    }
}

class ChatEmojiHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatEmojiHolder(itemView, context) }
    }
}

class ChatStickerHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatStickerHolder(itemView, context) }
    }
}

class ChatChallengeSendMessageHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatChallengeSendMessageHolder(itemView, context) }
    }
}

class ChatChallengeReceivedMessageHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatChallengeReceivedMessageHolder(itemView, context) }
    }
}

/** A voice clip: its length in seconds (reserve1). */
class ChatAudioHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c, R.string.im_audio_message) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatAudioHolder(itemView, context) }
    }
}

/** A voice call: its length (reserve1). */
class ChatVoiceCallSentHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c, R.string.im_voice_call) {
    /**
     * The sent and received voice call rows use the same format string, and only bindRow's check
     * of isSendByMe puts them on different sides.
     */
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatVoiceCallSentHolder(itemView, context) }
    }
}

class ChatVoiceCallReceivedHolder(v: View, c: IMvpContext) : ChatMsgHolder(v, c, R.string.im_voice_call) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_msg) { override fun create(itemView: View) = ChatVoiceCallReceivedHolder(itemView, context) }
    }
}
