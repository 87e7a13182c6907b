/*
 * Binds the sending side of a channel invite. All rendering comes from
 * AbstractChannelInviteHolder, and this class only adds a binder factory that uses the sender
 * layout.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.base.utils.DontProguardClass
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

@DontProguardClass
class ChannelInviteSenderHolder(itemView: View, mvpContext: IMvpContext) : AbstractChannelInviteHolder(itemView, mvpContext) {
    companion object {
        fun getBinder(mvpContext: IMvpContext): BaseItemBinder<ChatMessageData, ChannelInviteSenderHolder> {
            return object : BaseItemBinder<ChatMessageData, ChannelInviteSenderHolder>() {
                /**
                 * Each call inflates item_channel_invite_sender without attaching it, leaving the
                 * list to add the row.
                 */
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChannelInviteSenderHolder {
                    return ChannelInviteSenderHolder(inflater.inflate(R.layout.item_channel_invite_sender, parent, false), mvpContext)
                }
            }
        }
    }
}
