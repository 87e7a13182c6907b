package com.yy.im.module.room.inchatroom

import android.content.Context
import android.view.Gravity
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.im.R

/** The bar telling that the followed user is in a room (tap to join), or that the room has ended. */
class InChatRoomHintView(context: Context?) : YYTextView(context) {
    init {
        gravity = Gravity.CENTER
        val padding = ResolutionUtils.dip2Px(10f)
        setPadding(padding, padding, padding, padding)
    }

    fun onChannelViewing(viewing: Boolean) {
        setText(if (viewing) R.string.tips_in_chat_room_viewing else R.string.tips_in_chat_room_ended)
        setBackgroundColor(if (viewing) 0xFFE3F1FD.toInt() else 0xFFEEEEEE.toInt())
        setTextColor(if (viewing) 0xFF1F6FB2.toInt() else 0xFF999999.toInt())
    }
}
