package com.yy.im.module.room.inchatroom

import android.view.View

/** A click on the hint enters the followed user's room. */
class HintClickListener(private val helper: InChatRoomEntryHelper) : View.OnClickListener {
    override fun onClick(v: View?) {
        helper.enterRoom()
    }
}
