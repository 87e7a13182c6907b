package com.yy.im.module.room.holder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.kvo.HeadFrameType
import com.yy.appbase.service.IHonorService
import com.yy.appbase.service.IServiceManager
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.appbase.ui.widget.headframe.HeadFrameImageView
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.YYImageUtils
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.R
import com.yy.im.model.ChatMessageData
import com.yy.im.ui.widget.ImTimeTextView

/** A row of a chat: one message, with its time and, for others' messages, the sender's avatar. */
abstract class ChatBaseHolder(itemView: View, mvpContext: IMvpContext) : MvpChatHolder<ChatMessageData>(itemView, mvpContext) {

    val serviceManager: IServiceManager
        get() = ServiceManagerProxy.getInstance()

    /** The head frame of the bound message's sender. */
    val otherHeadFrameType: HeadFrameType?
        get() = data?.message?.let { serviceManager.getService(IHonorService::class.java)?.getHeadFrameType(it.uid) }

    fun getUserInfo(uid: Long): UserInfoBean? = serviceManager.getService(IUserInfoService::class.java)?.getUserInfo(uid, null)

    /** The user's avatar, or the placeholder of the user's sex (1 male) until it loads. */
    fun showAvatar(view: RecycleImageView?, user: UserInfoBean?) {
        val placeholder = if (user?.sex == 1) R.drawable.icon_avatar_default_male else R.drawable.icon_avatar_default_female
        ImageLoader.loadImage(view, user?.avatar?.let { it + YYImageUtils.getThumbnailPostfix(75) }, placeholder, placeholder)
    }

    fun setFormatTimeInfo(view: TextView?, data: ChatMessageData?) {
        val message = data?.message ?: return
        view?.text = ImTimeTextView.format(if (message.sendTime > 0) message.sendTime else message.clientSendTime)
    }

    /**
     * Binds what every row of the shared layouts has: the time, the side (own messages at the end,
     * others' with the sender's avatar, whose click opens the profile) and the long press.
     */
    protected fun bindRow(data: ChatMessageData) {
        setFormatTimeInfo(itemView.findViewById(R.id.tv_time), data)
        val message = data.message
        itemView.findViewById<LinearLayout>(R.id.row)?.gravity = if (message.isSendByMe) Gravity.END else Gravity.START
        itemView.findViewById<HeadFrameImageView>(R.id.iv_avatar)?.run {
            visibility = if (message.isSendByMe) View.GONE else View.VISIBLE
            showAvatar(circleImageView, getUserInfo(message.uid))
            setOnClickListener { eventCallback?.onAvatarClick(message.uid, AVATAR_SOURCE) }
        }
        itemView.setOnLongClickListener {
            eventCallback?.onMessageLongClick(data, it)
            true
        }
    }

    companion object {
        /** The row kind given with avatar clicks. */
        const val AVATAR_SOURCE = 8
        val DEFAULT_PIC_SIZE = ResolutionUtils.dip2Px(100f)
        val MAX_PIC_SIZE = ResolutionUtils.dip2Px(160f)
    }
}

/** Makes the rows of one holder kind from [layout]; every kind's binder is a class of its own, which the chat's linker picks. */
abstract class ChatBinder(private val layout: Int) : BaseItemBinder<ChatMessageData, ChatBaseHolder>() {
    abstract fun create(itemView: View): ChatBaseHolder

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = create(inflater.inflate(layout, parent, false))
}
