/*
 * Drives a simulated AI chat partner with three RedDotTask timers: one makes the AI greet, one
 * makes it invite the user to pk, and one makes it reply with a smile. Each task requests an AI
 * behavior from AnalogAiModel. The greeting and pk timers start in the constructor. bindLifeEvents
 * then supplies the AI uid and registers AiImLifeListener, whose callbacks stop or queue tasks
 * through the internal fields. All tasks sit in one red dot container watched by
 * RedDotChangedListener. onDestroy unregisters the listener and removes pending posts.
 */
package com.yy.im.module.room.ai

import android.widget.Toast
import com.yy.appbase.analogai.AnalogAiModel
import com.yy.appbase.im.ImLifeEventDispatcher
import com.yy.appbase.reddot.IRedDotContainer
import com.yy.appbase.reddot.RedDot
import com.yy.appbase.reddot.RedDotContainer
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.im.R
import net.ihago.social.api.aiencourage.ExtendKey
import net.ihago.social.api.aiencourage.InvokeType
import java.util.Random

/**
 * Business：Ai 单聊机器人，相关的业务处理
 */
class AiPresenter {
    /**
     * Stays 0 until bindLifeEvents, and each task uses whatever value this holds when it fires.
     */
    internal var aiUid = 0L
    private lateinit var imLifeDispatcher: ImLifeEventDispatcher

    //红点管理器：管理各任务红点，并监听其状态变化
    private val redDotContainer: IRedDotContainer = RedDotContainer()

    /**
     * This init block must come after redDotContainer's declaration. Property initializers and
     * init blocks run in source order, and initRedDots uses the container.
     */
    init {
        initRedDots()
    }

    private val imLifeListener by lazy { AiImLifeListener(this) }

    internal var sayHelloPending = false
    internal lateinit var sayHelloTask: RedDotTask
    internal lateinit var invitePkTask: RedDotTask
    internal lateinit var saySmileTask: RedDotTask

    /**
     * 初始化红点任务
     * (3秒后，AI 打招呼)
     * (4秒后，AI 邀请 pk)
     */
    private fun initRedDots() {
        invitePkTask = RedDotTask(RedDot.obtain(true)) { sendInvitePk() }
        sayHelloTask = RedDotTask(RedDot.obtain(true)) { sayHello() }
        saySmileTask = RedDotTask(
                RedDot.obtain(true)
        ) {
            saySmile()
        }

        // Timers start at construction, not at binding: the greeting fires after 3000 ms and the
        // pk invite after 4000 ms.
        YYTaskExecutor.postToMainThread(sayHelloTask, 3000)
        scheduleInvitePkTask()

        redDotContainer.addRedDot(invitePkTask)
        redDotContainer.addRedDot(sayHelloTask)
        redDotContainer.addRedDot(saySmileTask)
        redDotContainer.addListener(RedDotChangedListener(this))
    }

    /**
     * Must run before onDestroy, which reads the lateinit imLifeDispatcher and would throw if it
     * was never set.
     */
    fun bindLifeEvents(aiUid: Long, imLifeDispatcher: ImLifeEventDispatcher) {
        this.imLifeDispatcher = imLifeDispatcher
        this.aiUid = aiUid
        imLifeDispatcher.addOnImLifeListener(imLifeListener)
    }

    private fun sayHello() {
        MLog.info(TAG, "sayHello %d", aiUid)
        // nextInt(3) yields 0 to 2, so each greeting has an equal chance; the else branch only
        // satisfies when on an Int.
        val sayHelloContent: String = when (Random().nextInt(3)) {
            0 -> ResourceUtils.getString(R.string.short_summary_im_ai_say_hello_a)
            1 -> ResourceUtils.getString(R.string.short_summary_im_ai_say_hello_b)
            2 -> ResourceUtils.getString(R.string.short_summary_im_ai_say_hello_c)
            else -> ResourceUtils.getString(R.string.short_summary_im_ai_say_hello_a)
        }
        val extendInfo = mapOf(ExtendKey.ForwardIMMsg.value to sayHelloContent)
        AnalogAiModel.getInstance().requestAiBehavior(
                InvokeType.AiSendIMMsg.value, aiUid,
                extendInfo, AiBehaviorLogCallback("AiPresenter sayHello")
        )
        if (RuntimeContext.sIsDebuggable) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, "debug: AI 打招呼", Toast.LENGTH_SHORT)
        }
    }

    fun saySmile() {
        MLog.info(TAG, "saySmile %d", aiUid)
        val extendInfo = mapOf(ExtendKey.ForwardIMMsg.value to "\uD83D\uDE00")
        AnalogAiModel.getInstance().requestAiBehavior(
                InvokeType.AiSendIMMsg.value, aiUid,
                extendInfo, AiBehaviorLogCallback("AiPresenter saySmile")
        )
        if (RuntimeContext.sIsDebuggable) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, "debug: AI 发送smile emoji", Toast.LENGTH_SHORT)
        }
    }

    /**
     * Removing first keeps at most one post of invitePkTask pending when it is rescheduled.
     */
    private fun scheduleInvitePkTask() {
        MLog.info(TAG, "startInvitePkTaskDelay")
        YYTaskExecutor.removeTask(invitePkTask)
        YYTaskExecutor.postToMainThread(invitePkTask, 4000)
    }


    private fun sendInvitePk() {
        MLog.info(TAG, "invitePk aiUid %d", aiUid)
        AnalogAiModel.getInstance().requestAiBehavior(
                InvokeType.AiInviteGame.value, aiUid,
                null, AiBehaviorLogCallback("AiPresenter invitePk")
        )
        if (RuntimeContext.sIsDebuggable) {
            ToastUtils.showToast(RuntimeContext.sApplicationContext, "debug: AI 邀请pk", Toast.LENGTH_SHORT)
        }
    }

    fun stopInvitePkTask() {
        MLog.info(TAG, "stopInvitePkTask")
        YYTaskExecutor.removeTask(invitePkTask)
        // Clearing visible also makes AiImLifeListener skip later invite events, so repeated user
        // invites do not stop it again.
        invitePkTask.visible = false
    }

    fun onDestroy() {
        MLog.info(TAG, "onDestroy")
        imLifeDispatcher.removeOnImLifeListener(imLifeListener)
        stopInvitePkTask()
        YYTaskExecutor.removeTask(sayHelloTask)
        YYTaskExecutor.removeTask(saySmileTask)
    }

    companion object {
        private const val TAG = "AiPresenter"
    }
}
