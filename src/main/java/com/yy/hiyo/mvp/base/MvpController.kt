package com.yy.hiyo.mvp.base

import com.yy.appbase.core.DefaultWindowController
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager

/** A window controller whose pages are built with an [IMvpContext] and share one dialog manager. */
open class MvpController(environment: Environment) : DefaultWindowController(environment) {
    val mvpContext: IMvpContext = object : IMvpContext {
        override fun getContext() = environment.activity
    }
    val mDialogLinkManager = DialogLinkManager(environment.activity)
}
