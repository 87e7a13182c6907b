/*
 * Returns drawable resource ids for chat bubbles and backgrounds: the new-style variant when
 * RoomBubbleUtils reports the new style, and the older one otherwise. Each getter checks the style
 * again on every read, so callers pick up a style change.
 */
package com.yy.im

import com.yy.im.module.room.utils.RoomBubbleUtils

object ChatBubbleDrawables {

    val receivedBubble: Int
        get() = if (RoomBubbleUtils.isNewStyle()) R.drawable.im_new_bg_c_basic_msg else R.drawable.im_chat_received_bg_2_new

    val selfBubble: Int
        get() = if (RoomBubbleUtils.isNewStyle()) R.drawable.im_new_bg_c_basic_self_msg else R.drawable.im_chat_sent_bg_2_new

    val outOfLineBubble: Int
        get() = if (RoomBubbleUtils.isNewStyle()) R.drawable.bg_im_chat_out_of_line_new else R.drawable.bg_im_chat_out_of_line

    val sentBackground: Int
        get() = if (RoomBubbleUtils.isNewStyle()) R.drawable.im_chat_sent_bg_new else R.drawable.im_chat_sent_bg_2_new

    val receivedBackground: Int
        get() = if (RoomBubbleUtils.isNewStyle()) R.drawable.im_chat_received_bg_new else R.drawable.im_chat_received_bg_2_new
}
