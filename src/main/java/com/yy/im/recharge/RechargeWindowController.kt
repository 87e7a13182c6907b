/*
 * Hosts the recharge window, a chat page with a target user plus recharge tab and pay level
 * sections. handleMessage records the target uid and, on GOTO_RECHARGE_OFFICIAL_PAGE, builds a
 * fresh ChatController, window, RechargeHelper and presenters before pushing the window. IM
 * notifications registered at construction are forwarded to the window's page while it exists,
 * filtered to the target user when they carry a message bean. Window lifecycle callbacks fan out
 * to the chat controller and helper, and most room callbacks delegate to RoomUtils.
 */
package com.yy.im.recharge

import android.os.Message
import android.view.View
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.IDBService
import com.yy.framework.core.Environment
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.data.IIMdata
import com.yy.im.chatim.ChatController
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.RoomMessageList
import com.yy.im.module.room.callback.RoomCallback
import com.yy.im.module.room.utils.RoomUtils
import com.yy.im.msg.ImNotificationDef
import com.yy.im.recharge.base.RechargeHelper
import com.yy.im.recharge.paylevel.PayLevelPresenter
import com.yy.im.recharge.tab.RechargeTabPresenter

class RechargeWindowController(env: Environment) : DefaultWindowController(env),
        RoomCallback {

    /**
     * Set by any handled message carrying target_uid, not only the recharge one, and kept until
     * the next such message; 0 before any arrives.
     */
    private var targetUid = 0L
    private var rechargeWindow: RechargeWindow? = null
    private var chatController: ChatController? = null
    private var rechargeHelper: RechargeHelper? = null
    private var tabPresenter: RechargeTabPresenter? = null
    private var payLevelPresenter: PayLevelPresenter? = null


    /**
     * Registered for the controller's whole lifetime; notify does nothing with them while no
     * window exists.
     */
    init {
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_RECEIVE_NEW_MSG, this)
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_UPDATE_MSG, this)
        NotificationCenter.getGlobalInstance().register(ImNotificationDef.IM_ADD_NEW_MSG, this)
    }

    override fun handleMessage(msg: Message?) {
        val bundle = msg?.data
        // Read before the what check so that a message naming a new target updates it before
        // showRechargePage uses it.
        if (null != bundle && bundle.containsKey("target_uid")) {
            targetUid = bundle.getLong("target_uid")
        }
        if (msg?.what == AppbaseMsgDef.GOTO_RECHARGE_OFFICIAL_PAGE) {
            showRechargePage()
        }
    }

    override fun notify(notification: Notification?) {
        notification?.also {
            if (it.id == ImNotificationDef.IM_RECEIVE_NEW_MSG) {
                // New messages are forwarded without checking the target user.
                rechargeWindow?.page()?.onReceiveNewMessage()
            } else if (it.id == ImNotificationDef.IM_UPDATE_MSG) {
                val bean = it.extObj as ImMessageDBBean
                // Updates are forwarded only for messages sent to the target user.
                if (rechargeWindow != null && bean.toUserId == targetUid) {
                    rechargeWindow?.page()?.onMessageUpdated(bean)
                }
            } else if (it.id == ImNotificationDef.IM_ADD_NEW_MSG) {
                val bean = it.extObj as ImMessageDBBean
                // Added messages must belong to the session between the signed-in user and the
                // target; a bean with no sessionId is ignored.
                if (rechargeWindow != null && bean.sessionId != null && bean.sessionId == Utils.getSessionId(AccountUtil.getUid(), targetUid)) {
                    rechargeWindow?.page()?.onMessageAdded(bean)
                }
            }
        }
    }

    /**
     * Each read builds a new presenter bound to the current page's placeholder; null while no
     * helper exists.
     */
    private val rechargeTab: RechargeTabPresenter?
        get() {
            rechargeHelper?.let {
                return RechargeTabPresenter(mContext, rechargeWindow?.page()?.tabPlaceHolder(), it, rechargeWindow)
            }
            return null
        }

    private val payLevel: PayLevelPresenter?
        get() {
            rechargeHelper?.let {
                return PayLevelPresenter(mContext, rechargeWindow?.page()?.payLevelPlaceHolder(), it)
            }
            return null
        }

    /**
     * Creates the helper if missing; presenters are built only once the window has a page, since
     * both getters read its placeholders.
     */
    private fun initPresenters() {
        rechargeHelper ?: kotlin.run {
            rechargeHelper = RechargeHelper()
        }

        if (rechargeWindow?.page() != null) {
            tabPresenter = rechargeTab
            payLevelPresenter = payLevel
        }
    }

    private fun showRechargePage() {
        // An existing window is popped without animation so that only one recharge window is on
        // the stack.
        rechargeWindow?.let {
            mWindowMgr.popWindow(false, it)
        }

        // Order matters: the chat controller supplies the chat component the window is built with,
        // and the window must exist before initPresenters reads its page.
        chatController = ChatController(this, RoomCallbackAdapter(this))
        rechargeWindow = RechargeWindow(mContext, this, this, targetUid, chatController!!.chatComponent())
        initPresenters()
        mWindowMgr.pushWindow(rechargeWindow, true)
    }

    override fun getChatMessages(): List<IIMdata>? {
        // Null when no window or page is present.
        rechargeWindow?.page()?.messages()?.let {
            return it
        }
        return null
    }

    override fun onWindowAttach(window: AbstractWindow?) {
        super.onWindowAttach(window)
        // Attach, show, hide and detach each call the base class first, then the chat controller,
        // then the helper.
        chatController?.onAttach()
        window?.let {
            rechargeHelper?.onWindowAttach(it)
        }
    }

    override fun onWindowDetach(window: AbstractWindow?) {
        super.onWindowDetach(window)
        chatController?.onDetach()
        window?.let {
            rechargeHelper?.onWindowDetach(it)
        }
        // Detach discards the window, helper and presenters; the next showRechargePage rebuilds them
        // through initPresenters.
        rechargeWindow = null
        rechargeHelper = null
        tabPresenter = null
        payLevelPresenter = null
    }

    override fun onWindowShown(window: AbstractWindow?) {
        super.onWindowShown(window)
        chatController?.onShow()
        // Entering and leaving the chat page is announced with targetUid on show and hide, not on
        // attach and detach.
        NotificationCenter.getGlobalInstance()
                .notify(Notification.obtain(ImNotificationDef.IM_ENTER_CHAT_PAGE, targetUid))
        window?.let {
            rechargeHelper?.onWindowShown(it)
        }

    }

    override fun onWindowHidden(window: AbstractWindow?) {
        super.onWindowHidden(window)
        chatController?.onHide()
        NotificationCenter.getGlobalInstance()
                .notify(Notification.obtain(ImNotificationDef.IM_EXIT_CHAT_PAGE, targetUid))
        window?.let {
            rechargeHelper?.onWindowHidden(it)
        }
    }

    override fun onCloseClicked(v: View?) {
        rechargeWindow?.let {
            // Pops with animation; the helper and presenters stay until onWindowDetach clears
            // them.
            mWindowMgr.popWindow(true, it)
            rechargeWindow = null
        }
    }

    /**
     * Selecting a chat item does nothing, while clicks go to RoomUtils.
     */
    override fun onChatItemSelected(v: View?, data: ChatMessageData?) {

    }

    override fun onChatItemClicked(v: View?, data: ChatMessageData?) {
        RoomUtils.onChatItemClicked(v, data)
    }

    override fun onTopicChanged(topic: String?, oldTopic: String?) {
        RoomUtils.onTopicChanged(topic, oldTopic)
    }

    override fun onTopicCleared(topic: String?) {
        RoomUtils.onTopicCleared(topic)
    }

    override fun loadMessages(topic: String?, callback: RoomMessageList.RoomMessageCallback?) {
        if (callback == null) return
        // Messages come from the current user's ImMessageDBBean box; when there is no box, the
        // callback gets an empty list at once.
        val box = getServiceManager().getService(IDBService::class.java).boxForCurUser(ImMessageDBBean::class.java)
        if (box == null) {
            callback.onMessagesLoaded(ArrayList())
            return
        }
        // Results reach the callback through ChatMessagesCallBack, which is also given the topic
        // and the box.
        box.getAll(ChatMessagesCallBack(callback, topic, box))
    }

    override fun onRoomRefresh() {
        RoomUtils.onRoomRefresh()
    }

    override fun onUserSelected(uid: Long?) {
        RoomUtils.onUserSelected(uid)
    }

    /**
     * Room pause, exit and enter need no handling in this controller.
     */
    override fun onRoomPause() {}

    override fun onRoomExit() {}

    override fun onTextAction(source: String?) {
        RoomUtils.onTextAction(source)
    }

    override fun onRoomEnter() {}
}
