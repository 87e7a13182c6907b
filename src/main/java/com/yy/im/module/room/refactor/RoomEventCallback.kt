package com.yy.im.module.room.refactor

import android.view.View
import com.yy.im.model.ChatMessageData

/** What the rows of a chat tell the chat they are shown in. */
interface RoomEventCallback {
    /** Enter the room an invite leads to; [inviterUid] sent it from room source [roomSource]. */
    fun onChannelInviteClick(roomId: String?, pwdToken: String?, isBackToList: Boolean, inviteExt: String?, inviterUid: Long, roomSource: Int)

    fun onChannelInviteLongClick(view: View, data: ChatMessageData)

    /** [source]: the kind of row whose avatar was clicked, for the profile page's reports. */
    fun onAvatarClick(uid: Long, source: Int)

    fun onContentClick(view: View, data: ChatMessageData)

    fun onMessageLongClick(data: ChatMessageData, view: View)
}
