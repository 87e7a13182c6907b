/*
 * A window that holds an AddFriendPage in its base layer, built from the activity, callback,
 * dialog manager and source value. The init block's access creates the page, and the controller
 * reaches it through presenter.
 */
package com.yy.im.addfriend

import android.app.Activity
import com.yy.architecture.LifecycleWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.mvp.base.IMvpContext

class AddFriendWindow(
    context: Activity,
    val mCallback: AddFriendCallback,
    mvpContext: IMvpContext,
    mDialogLinkManager: DialogLinkManager,
    source: Int,
    name: String? = "NewAddFriends"
) : LifecycleWindow(mvpContext, mCallback as UICallBacks, name) {

    val presenter: AddFriendPage by lazy(LazyThreadSafetyMode.NONE) {
        AddFriendPage(context, mvpContext, mDialogLinkManager, mCallback, source)
    }

    init {
        baseLayer.addView(this.presenter)
    }
}
