/*
 * Names the changed red dot item by comparing it with the presenter's three tasks and logs that
 * name with the presenter's AI uid and visibility; it changes no state.
 */
package com.yy.im.module.room.ai

import com.yy.appbase.reddot.IRedDotListener
import com.yy.appbase.reddot.RedDotItem
import com.yy.base.logger.MLog

/** Logs which of the presenter's AI tasks went off or was cancelled. */
class RedDotChangedListener(private val presenter: AiPresenter) : IRedDotListener {
    override fun onRedDotChanged(item: RedDotItem, visible: Boolean) {
        // when compares by equality with each task in turn; an item matching none logs as other.
        val task = when (item) {
            presenter.sayHelloTask -> "sayHello"
            presenter.invitePkTask -> "invitePk"
            presenter.saySmileTask -> "saySmile"
            else -> "other"
        }
        MLog.info("AiPresenter", "task %s of ai %d pending: %b", task, presenter.aiUid, visible)
    }
}
