/*
 * A window whose only content is a RechargePage. The page is a vertical layout that hosts the
 * given RoomMessageList, a back button wired to the room callback, and two placeholders that
 * presenters fill with the pay level and the product tabs. The page is created with the window and
 * reached through page(), and its message methods forward to the message list.
 */
package com.yy.im.recharge

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.hiyo.im.Utils
import com.yy.im.R
import com.yy.im.module.room.RoomMessageList
import com.yy.im.module.room.callback.RoomCallback
import com.yy.im.ui.widget.PlaceHolderView

/** The recharge official account's page: the chat with [targetUid], the user's pay level and the recharge tab. */
class RechargeWindow(
    context: Context,
    callBacks: UICallBacks,
    roomCallback: RoomCallback,
    targetUid: Long,
    chatComponent: RoomMessageList
) : DefaultWindow(context, callBacks, "RechargeWindow") {
    /**
     * Built in the field initializer so it exists before init adds it to the base layer.
     */
    private val page = RechargePage(context, roomCallback, targetUid, chatComponent)

    init {
        baseLayer.addView(page)
    }

    fun page(): RechargePage = page
}

class RechargePage(context: Context, roomCallback: RoomCallback, targetUid: Long, private val messageList: RoomMessageList) :
    YYLinearLayout(context) {
    private val tabHolder: PlaceHolderView
    private val payLevelHolder: PlaceHolderView

    init {
        orientation = VERTICAL
        inflate(context, R.layout.layout_im_recharge_page, this)
        tabHolder = findViewById(R.id.tab_holder)
        payLevelHolder = findViewById(R.id.pay_level_holder)
        findViewById<View>(R.id.iv_back).setOnClickListener { roomCallback.onCloseClicked(it) }
        // The topic is the session id derived from the signed-in uid and targetUid, so the list is
        // scoped to this one chat.
        messageList.topic = Utils.getSessionId(AccountUtil.getUid(), targetUid)
        // A View can have only one parent, so this message list can sit in only one page at a
        // time.
        findViewById<ViewGroup>(R.id.message_container).addView(messageList)
    }

    /**
     * A new message reloads the whole list, while updates and additions pass the single bean.
     */
    fun onReceiveNewMessage() = messageList.reload()

    fun onMessageUpdated(bean: ImMessageDBBean) = messageList.update(bean)

    fun onMessageAdded(bean: ImMessageDBBean) = messageList.add(bean)

    fun tabPlaceHolder() = tabHolder

    fun payLevelPlaceHolder() = payLevelHolder

    fun messages() = messageList.messages()
}
