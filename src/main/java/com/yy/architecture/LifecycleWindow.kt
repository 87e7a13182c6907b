package com.yy.architecture

import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.UICallBacks
import com.yy.hiyo.mvp.base.IMvpContext

/** A window built from a page's [IMvpContext]. */
open class LifecycleWindow(mvpContext: IMvpContext, callBacks: UICallBacks, name: String?) :
    DefaultWindow(mvpContext.getContext(), callBacks, name)
