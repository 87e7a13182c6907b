/*
 * Opens the add-friends window when it gets OPEN_NEW_ADD_FRIENDS_PAGE, and keeps that window so
 * closeWindow can pop it. It also forwards window shown and hidden events to the window's
 * presenter as onShow and onHide.
 */
package com.yy.im.addfriend

import android.app.Activity
import android.os.Message
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.mvp.base.MvpController

class AddFriendController(environment: Environment) : MvpController(environment), AddFriendCallback {
    private var window: AddFriendWindow? = null

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE -> {
                // The window needs an Activity. If the context is not one, the message is ignored
                // and nothing is pushed. msg.arg1 is passed on as the source value.
                val activity = context as? Activity
                if (activity != null) {
                    window = AddFriendWindow(activity, this, mvpContext, mDialogLinkManager, msg.arg1)
                    mWindowMgr.pushWindow(window, true)
                }
            }
        }
    }

    override fun closeWindow() {
        window?.also {
            mWindowMgr.popWindow(true, it)
        }
        // Cleared after popping, so later shown or hidden callbacks do not reach a closed window's
        // presenter.
        window = null
    }

    override fun onWindowShown(abstractWindow: AbstractWindow?) {
        super.onWindowShown(abstractWindow)
        window?.presenter?.onShow()
    }


    override fun onWindowHidden(abstractWindow: AbstractWindow?) {
        super.onWindowHidden(abstractWindow)
        window?.presenter?.onHide()
    }
}
