/*
 * Receive-side game invite holder: the companion supplies its item binder, and setData adds the
 * sender's avatar with a click listener.
 */
package com.yy.im.module.room.holder

import android.view.View
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.base.utils.DontProguardClass
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

@DontProguardClass
class ChatGameInviteNewReceiveHolder(itemView: View, adapter: IMvpContext) :
    AbstractChatGameInviteNewHolder(itemView, adapter) {

    companion object BinderFactory {
        /**
         * A new binder is returned on each call, though the return type allows null.
         */
        fun getBinder(context: IMvpContext): BaseItemBinder<ChatMessageData, ChatGameInviteNewReceiveHolder>? {
            return NewReceiveBinder(context)
        }
    }

    override fun setData(data: ChatMessageData?) {
        super.setData(data)
        // The base class receives the null before this early return.
        if (data == null) return
        data.message?.apply {
            itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar)
                    .setOnClickListener(AvatarClickListener(this, this@ChatGameInviteNewReceiveHolder))
            itemView.findViewById<HeadFrameImageView>(R.id.iv_user_avatar)
                    .apply {
                        // The avatar shows the user info looked up by the message's uid.
                        showAvatar(this.circleImageView, getUserInfo(data.message.uid))
                    }
        }
    }
}
