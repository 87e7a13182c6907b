/*
 * ChatCardHolder binds one card layout for many message kinds, and its subclasses change only the
 * title (title) or the click (onCardClick). ChatRoomInviteHolder swaps both for room invites, and
 * ChatCoinGiftHolder swaps the title. Each other class adds just a companion getBinder returning a
 * ChatBinder for R.layout.item_chat_card whose create builds that class with the given IMContext
 * as its IMvpContext. So most rows differ only in holder type, and the side a card sits on comes
 * from the message, not the class.
 */
package com.yy.im.module.room.holder

import android.view.View
import android.widget.TextView
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.ui.widget.image.RoundImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.utils.ResourceUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.ChatBubbleDrawables
import com.yy.im.R
import com.yy.im.chatim.IMContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.utils.RoomUtils

/**
 * A card (item_chat_card): its image (imageUrl), title (reserve1) and text (content), on the side of
 * its sender; a click opens what it links to (jumpUrl).
 */
open class ChatCardHolder(itemView: View, mvpContext: IMvpContext) : ChatBaseHolder(itemView, mvpContext) {
    /**
     * The bubble: it takes the sender-side background and the click.
     */
    private val container: View = itemView.findViewById(R.id.view_container)
    private val coverView: RoundImageView = itemView.findViewById(R.id.iv_cover)
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)
    private val descView: TextView = itemView.findViewById(R.id.tv_desc)

    /**
     * Calls the base setData first, then bindRow, then fills the card; every one of the four views
     * is set on each bind, so a reused holder keeps nothing from its last message.
     */
    override fun setData(data: ChatMessageData) {
        super.setData(data)
        bindRow(data)
        val message = data.message
        // Sent messages get the sent bubble, received ones the received bubble.
        container.setBackgroundResource(if (message.isSendByMe) ChatBubbleDrawables.sentBackground else ChatBubbleDrawables.receivedBackground)
        titleView.text = title(message)
        descView.text = message.content
        // A null or empty imageUrl hides the cover; the load call below still runs either way.
        coverView.visibility = if (message.imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageLoader.loadImage(coverView, message.imageUrl, R.drawable.icon_default_photo)
        // Set on each bind with the current data, so a click on a reused row reports the message
        // it shows now.
        container.setOnClickListener { onCardClick(it, data) }
    }

    /**
     * Subclasses override this to title the card with another field; the default is reserve1.
     */
    protected open fun title(message: ImMessageDBBean): CharSequence? = message.reserve1

    /**
     * The default click hands the clicked view and the row's data to RoomUtils.onChatItemClicked.
     */
    protected open fun onCardClick(v: View, data: ChatMessageData) = RoomUtils.onChatItemClicked(v, data)
}

/** An invite into a voice room: the room's name and the invite; a click enters the room. */
open class ChatRoomInviteHolder(itemView: View, mvpContext: IMvpContext) : ChatCardHolder(itemView, mvpContext) {
    /**
     * Room invites title the card with the room name instead of reserve1.
     */
    override fun title(message: ImMessageDBBean): CharSequence? = message.roomName

    /**
     * Replaces the default click, so an invite card never goes to RoomUtils.
     */
    override fun onCardClick(v: View, data: ChatMessageData) {
        val message = data.message
        // Sends the room id, password token, reserve2, sender uid and room source, with false as
        // the third argument; with no eventCallback the click does nothing.
        eventCallback?.onChannelInviteClick(message.roomeId, message.roomPwdToken, false, message.reserve2, message.uid, message.roomSource)
    }
}

/**
 * Adds nothing but a binder, like each plain subclass below: the text, bubble and click all come
 * from ChatCardHolder.
 */
class ChatProfileHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        /**
         * Each call makes a new ChatBinder; its create builds one holder for the given itemView.
         */
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatProfileHolder(itemView, context) }
    }
}

class ChatFavorMessageHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatFavorMessageHolder(itemView, context) }
    }
}

/**
 * Sent and received forms are separate classes on the same layout; the side still comes from
 * isSendByMe in setData, not from the class.
 */
class ChatMatchResultSentHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatMatchResultSentHolder(itemView, context) }
    }
}

class ChatMatchResultReceivedHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatMatchResultReceivedHolder(itemView, context) }
    }
}

/**
 * Same split into sent and received classes as the match results, with identical binding.
 */
class ChatGameResultSentHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatGameResultSentHolder(itemView, context) }
    }
}

class ChatGameResultReceivedHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatGameResultReceivedHolder(itemView, context) }
    }
}

/**
 * No override: the card shows reserve1, content and imageUrl, and a click goes to RoomUtils.
 */
class ChatSpecialGiftHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatSpecialGiftHolder(itemView, context) }
    }
}

/**
 * Gift cards, sent and received, bind the same way as the special gift above.
 */
class ChatGiftSentHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatGiftSentHolder(itemView, context) }
    }
}

class ChatGiftReceivedHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatGiftReceivedHolder(itemView, context) }
    }
}

/** A gift of coins: how many (diamondNum). */
class ChatCoinGiftHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    /**
     * diamondNum fills the argument of im_coin_gift for the title; content, image, bubble and
     * click stay the card's defaults.
     */
    override fun title(message: ImMessageDBBean): CharSequence = ResourceUtils.getString(R.string.im_coin_gift, message.diamondNum)

    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatCoinGiftHolder(itemView, context) }
    }
}

/**
 * No override: shows reserve1 and content like any card and opens through RoomUtils on click.
 */
class ChatRedPacketHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatRedPacketHolder(itemView, context) }
    }
}

/**
 * Plain invites use the default click; only the channel and voice room invites below enter a room.
 */
class ChatInviteSentHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatInviteSentHolder(itemView, context) }
    }
}

class ChatInviteReceivedHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatInviteReceivedHolder(itemView, context) }
    }
}

/**
 * Generic cards, sent and received, with no change to the base binding.
 */
class ChatCardSentHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatCardSentHolder(itemView, context) }
    }
}

class ChatCardReceivedHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatCardReceivedHolder(itemView, context) }
    }
}

/**
 * Activity cards, sent and received, with no change to the base binding.
 */
class ChatActivitySentHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatActivitySentHolder(itemView, context) }
    }
}

class ChatActivityReceivedHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatActivityReceivedHolder(itemView, context) }
    }
}

/**
 * Template, vote and album cards all bind through ChatCardHolder unchanged.
 */
class ChatTemplateHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatTemplateHolder(itemView, context) }
    }
}

class ChatVoteHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatVoteHolder(itemView, context) }
    }
}

class ChatAlbumHolder(v: View, c: IMvpContext) : ChatCardHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatAlbumHolder(itemView, context) }
    }
}

/**
 * Sent and received channel invites both extend ChatRoomInviteHolder, so both title with roomName
 * and enter the room on click.
 */
class ChatChannelInviteSendHolder(v: View, c: IMvpContext) : ChatRoomInviteHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatChannelInviteSendHolder(itemView, context) }
    }
}

class ChatChannelInviteReceiveHolder(v: View, c: IMvpContext) : ChatRoomInviteHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatChannelInviteReceiveHolder(itemView, context) }
    }
}

/**
 * Voice room invites take the same room name title and room-entering click as the channel invites
 * above.
 */
class ChatVoiceRoomInviteSendHolder(v: View, c: IMvpContext) : ChatRoomInviteHolder(v, c) {
    companion object {
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatVoiceRoomInviteSendHolder(itemView, context) }
    }
}

class ChatVoiceRoomInviteReceiveHolder(v: View, c: IMvpContext) : ChatRoomInviteHolder(v, c) {
    companion object {
        /**
         * Same binder shape as every other holder here: the layout stays item_chat_card and only
         * the created class differs.
         */
        fun getBinder(context: IMContext) = object : ChatBinder(R.layout.item_chat_card) { override fun create(itemView: View) = ChatVoiceRoomInviteReceiveHolder(itemView, context) }
    }
}
