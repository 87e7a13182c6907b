package com.yy.im.findfriend.v2.ui.viewholder

import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.share.base.ShareItemClickListener

/**
 * Stateless singleton, so one instance serves every holder.
 */
object ShareFindFriendClickListener : ShareItemClickListener {
    override fun onShareItemClick(channelType: Int) {
        // Forwards the chosen channel type as the first message argument. The handler of
        // MSG_SHARE_FIND_FRIEND does the sharing.
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.MSG_SHARE_FIND_FRIEND, channelType, 7, null)

    }
}
