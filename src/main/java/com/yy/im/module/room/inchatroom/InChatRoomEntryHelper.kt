/*
 * Manages the in-chat-room entry for a followed user. At construction it registers a lifecycle
 * listener and asks the channel center service which channel that user is in, with the answer
 * going to QueryUsersCallback. showPlaceHolder lazily attaches a hint view whose click goes
 * through HintClickListener, and enterRoom opens the room for roomId. Once destroyed is set, both
 * stop working.
 */
package com.yy.im.module.room.inchatroom

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.utils.FP
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.EntryInfo
import com.yy.hiyo.channel.base.FirstEntType
import com.yy.hiyo.channel.base.IChannelCenterService
import com.yy.hiyo.channel.base.IRoomService
import com.yy.im.module.room.lifecycle.LifecycleDispatcher
import com.yy.im.ui.widget.PlaceHolderView

class InChatRoomEntryHelper(placeHolderView: PlaceHolderView, internal val followUid: Long, private var dispatcher: LifecycleDispatcher) {

    private var placeHolderView: PlaceHolderView? = placeHolderView
    internal var roomId: String? = null
    internal var destroyed: Boolean = false
    /**
     * The handler is built once by HandlerFactory on first access, which happens in init.
     */
    private val handlerLazy = lazy(HandlerFactory(this))
    private var hintView: InChatRoomHintView? = null

    init {
        dispatcher.addListener(getEventHandler())
        // Runs from the constructor, so the result arrives asynchronously after construction.
        queryUserChannel(followUid)
    }

    private fun getEventHandler(): InChatRoomEventHandler {
        return handlerLazy.value
    }

    internal fun queryUserChannel(uid: Long) {
        val targetUids = ArrayList<Long>()
        targetUids.add(uid)
        // If the service manager or the service is missing, the safe-call chain skips the query
        // silently.
        ServiceManagerProxy.getServiceManager()?.getService(IChannelCenterService::class.java)?.queryUserInWhereChannel(
            false,
            true,
            targetUids,
            QueryUsersCallback(this, uid))
    }

    //展示占位：在群聊中（点击跳转）、已结束（不可跳转）
    fun showPlaceHolder(channelViewing: Boolean) {
        if (destroyed) {
            return
        }
        // A hint view is created only for the viewing state; later calls with false reuse the
        // existing view to show the ended state.
        if (!channelViewing && hintView == null) {
            return
        }
        if (hintView == null) {
            hintView = InChatRoomHintView(placeHolderView?.context)
            placeHolderView?.attachView(hintView!!)
        }
        hintView?.onChannelViewing(channelViewing)
        // The click listener is reset on every call, replacing the previous one.
        hintView?.setOnClickListener(HintClickListener(this))
    }

    //拉起原生界面
    internal fun enterRoom() {
        if (destroyed) {
            return
        }
        // Does nothing while roomId is empty by FP.empty, for example before it has been set.
        if (FP.empty(roomId)) {
            return
        }
        val param = EnterParam.of(roomId!!)
            .entry(13) //im into channel
            .entryInfo(EntryInfo(FirstEntType.IM, "2", "3"))
            .build()
        param.setExtra("follow_uid", followUid.toString())

        ServiceManagerProxy.getServiceManager()?.getService(IRoomService::class.java)?.enterRoom(param)
    }
}
