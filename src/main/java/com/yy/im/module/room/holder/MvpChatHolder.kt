/*
 * Base view holder for chat rows, backed by an MVP context. It exposes that context's Android
 * Context and, for OfficialContext or IMContext only, its room event callback; for any other
 * context the callback is null.
 */
package com.yy.im.module.room.holder

import android.content.Context
import android.view.View
import com.yy.appbase.ui.adapter.BaseItemBinder
import com.yy.hiyo.mvp.base.IMvpContext
import com.yy.im.chatim.IMContext
import com.yy.im.chatim.OfficialContext
import com.yy.im.module.room.refactor.RoomEventCallback

abstract class MvpChatHolder<T>(itemView: View, private val iMvpContext: IMvpContext) : BaseItemBinder.ViewHolder<T>(itemView) {

    val context: Context
        get() = iMvpContext.getContext()

    val eventCallback: RoomEventCallback?
        get() {
            if (iMvpContext is OfficialContext) {
                return iMvpContext.getEventCallback()
            } else if (iMvpContext is IMContext) {
                return iMvpContext.getEventCallback()
            }
            return null
        }

    /**
     * These do nothing by default; subclasses override them to react when the row is shown or
     * hidden.
     */
    protected open fun onItemViewShow() {}
    protected open fun onItemViewHide() {}
}
