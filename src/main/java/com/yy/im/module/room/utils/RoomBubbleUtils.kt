package com.yy.im.module.room.utils

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine

/** The style of the chat bubbles: the new one for the B group of the bubble-style test. */
object RoomBubbleUtils {
    fun isNewStyle() = NewABDefine.IM_BUBBLE_STYLE.test == NAB.B
}
