package com.yy.im.findfriend.v2.ui.viewholder

import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.share.base.ShareItemClickListener

/**
 * Stateless singleton, so one instance serves every holder.
 */
internal object ShareFindFriendClickListener2 : ShareItemClickListener {
    override fun onShareItemClick(shareChannelType: Int) {
        // The chosen channel type is forwarded as the first int argument. The handler of
        // MSG_SHARE_FIND_FRIEND does the sharing.
        MsgDispatcher.getInstance().sendMessage(
            BaseMsgDef.MSG_SHARE_FIND_FRIEND,
            shareChannelType,
            7,
            null
        )
    }
}
