/*
 * Binds an incoming channel-invite row. On top of the inherited invite rendering it shows the
 * sender's avatar, stores the bound message on the avatar for clicks, and keeps the avatar's head
 * frame in sync by binding a KvoBinder to otherHeadFrameType. Frame changes then arrive in
 * onOtherHeadFrameTypeChanged, which resolves the frame URL from IHonorService's cache.
 */
package com.yy.im.module.room.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.kvo.HeadFrameType
import com.yy.appbase.service.IHonorService
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.base.event.kvo.helper.KvoBinder
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.utils.DontProguardClass
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData

@DontProguardClass
class ChannelInviteReceiverViewHolder(itemView: View, mvpContext: IMvpContext) : AbstractChannelInviteHolder(itemView, mvpContext), View.OnClickListener {
    private val avatarIv = itemView.findViewById<HeadFrameImageView>(R.id.iv_avatar)
    private val frameBinder = KvoBinder(this)

    override fun setData(data: ChatMessageData) {
        super.setData(data)
        // uid 10 uses the bundled icon_public_msg_avatar drawable instead of the user-info lookup.
        if (data.message.uid == 10L) {
            avatarIv.circleImageView.setImageResource(R.drawable.icon_public_msg_avatar)
        } else {
            showAvatar(avatarIv.circleImageView, getUserInfo(data.message.uid))
        }
        // The message travels on the avatar's tag, so onClick reads whichever message the recycled
        // row holds now.
        avatarIv.setTag(R.id.chat_message_data, data)
        avatarIv.setOnClickListener(this)
        // Bound to this sender's frame only, so a recycled row drops the earlier sender's.
        otherHeadFrameType?.let {
            frameBinder.singleBindSourceTo(it)
        }
    }

    @KvoMethodAnnotation(name = "headFrameType", sourceClass = HeadFrameType::class)
    fun onOtherHeadFrameTypeChanged(event: KvoEventIntent) {
        avatarIv?.let {
            val frameType = (event.source() as HeadFrameType).headFrameType.toInt()
            val urlFromCache = serviceManager.getService(IHonorService::class.java).getHeadFrameUrlFromCache(frameType)
            avatarIv.setHeadFrame(urlFromCache)
        }
    }

    override fun onClick(v: View?) {
        v?.getTag(R.id.chat_message_data)?.let {
            if (it is ChatMessageData) {
                eventCallback?.onAvatarClick(it.message.uid, AVATAR_SOURCE)
            }
        }
    }

    companion object {
        fun getBinder(mvpContext: IMvpContext): BaseItemBinder<ChatMessageData, ChannelInviteReceiverViewHolder> {
            return object : BaseItemBinder<ChatMessageData, ChannelInviteReceiverViewHolder>() {
                /**
                 * Inflates with attachToRoot false so the list can add the row itself.
                 */
                override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChannelInviteReceiverViewHolder {
                    return ChannelInviteReceiverViewHolder(inflater.inflate(R.layout.item_channel_invite_receiver, parent, false), mvpContext)
                }
            }
        }
    }
}
