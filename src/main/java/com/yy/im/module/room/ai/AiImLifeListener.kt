/*
 * Reacts to IM events on behalf of an AiPresenter. When the user invites the AI to pk, the AI's
 * pending pk invite is cancelled. When the user messages the AI, a delayed reply is queued through
 * the presenter's smile task. Both handlers act only when targetUid matches presenter.aiUid.
 */
package com.yy.im.module.room.ai

import com.yy.appbase.im.OnImLifeListener
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.MsgDispatcher
import com.yy.im.msg.ImMsgDef
import java.util.Random

/**
 * Business：监听 Ai 机器人发消息，邀请 pk 事件，用于控制红点这块
 */
class AiImLifeListener(private val presenter: AiPresenter) : OnImLifeListener {

    override fun onInvitePkEvent(targetUid: Long, gameId: String) {
        if (targetUid == presenter.aiUid && presenter.invitePkTask.visible) {
            MLog.info(TAG, "onInvitePkEvent, 用户主动邀请 AI，取消 AI 定时邀请用户pk任务")
            presenter.stopInvitePkTask()
        }
    }

    override fun onSendMsgEvent(targetUid: Long, content: String) {
        super.onSendMsgEvent(targetUid, content)
        // Setting sayHelloPending before posting stops later sends from queuing more smiles while
        // the flag stays true. The delay is 2000 + nextInt(2000), so 2000 to 3999 ms.
        if (targetUid == presenter.aiUid && !presenter.sayHelloPending && !presenter.sayHelloTask.visible) {
            presenter.sayHelloPending = true
            YYTaskExecutor.postToMainThread(presenter.saySmileTask, (2000 + Random().nextInt(2000)).toLong())
        }
        MsgDispatcher.getInstance().sendMessage(ImMsgDef.IM_SEND_MSG_EVENT)
    }

    override fun onSendMsgSuccessEvent(targetUid: Long, content: String) {
        super.onSendMsgSuccessEvent(targetUid, content)
    }

    companion object {
        private const val TAG = "AiPresenter"
    }
}
