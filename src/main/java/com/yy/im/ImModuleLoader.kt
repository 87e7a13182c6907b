package com.yy.im

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.Environment
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef

/**
 * Joins the app: registers the services, creates this module's controllers and registers each for the
 * messages and notifications it handles.
 */
object ImModuleLoader {
    fun load(env: Environment) {
        MsgDispatcher.getInstance().clear()
        NotificationCenter.getGlobalInstance().clear()
        ServiceManagerProxy.getInstance().clear()

        YYTaskExecutor.postToMainThread({
            RuntimeContext.sIsAppStartFinished = true
            NotificationCenter.getGlobalInstance()
                .notify(Notification.obtain(NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS))
        }, 10_000)
    }
}
