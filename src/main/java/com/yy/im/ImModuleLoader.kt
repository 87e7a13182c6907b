package com.yy.im

import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.env.RuntimeContext
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.AbstractController
import com.yy.framework.core.Environment
import com.yy.framework.core.INotify
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.hiyo.proto.ProtoManager

/**
 * Joins the app: registers the services, creates this module's controllers and registers each for the
 * messages and notifications it handles.
 */
object ImModuleLoader {
    fun load(env: Environment) {
        MsgDispatcher.getInstance().clear()
        NotificationCenter.getGlobalInstance().clear()
        ServiceManagerProxy.getInstance().clear()
        ProtoManager.getInstance().unRegisterAll()
        KvoModuleManager.clear()
        registerServices(env)
        registerControllers(env)

        YYTaskExecutor.postToMainThread({
            RuntimeContext.sIsAppStartFinished = true
            NotificationCenter.getGlobalInstance()
                .notify(Notification.obtain(NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS))
        }, 10_000)
    }

    private fun registerServices(env: Environment) {
        val services = ServiceManagerProxy.getInstance()
    }

    private fun registerControllers(env: Environment) {
    }

    private fun messages(controller: AbstractController, vararg ids: Int) {
        ids.forEach { MsgDispatcher.getInstance().registerMessage(it, controller) }
    }

    private fun notifications(observer: INotify, vararg ids: Int) {
        ids.forEach { NotificationCenter.getGlobalInstance().register(it, observer) }
    }
}
