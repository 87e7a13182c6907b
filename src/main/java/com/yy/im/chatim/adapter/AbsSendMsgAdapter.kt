package com.yy.im.chatim.adapter

import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.extensions.onUi
import com.yy.base.logger.MLog
import com.yy.hiyo.im.base.IMsgReqCallback
import com.yy.hiyo.im.base.IMsgSendListener
import com.yy.hiyo.im.base.ImMsgReqParam
import com.yy.hiyo.im.base.SendImMsgRes
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.ProtoManager
import com.yy.im.MsgProtocolHelper
import com.yy.im.chatim.ChatMsgModel
import ikxd.msg.IM
import ikxd.msg.SendIMReq
import ikxd.msg.SendIMRes

/**
 * Sends chat messages of one kind to the server and keeps their stored copies and send status (0 sent,
 * 1 failed) up to date; the listeners hear each status change on the main thread.
 */
open class AbsSendMsgAdapter(protected val msgModel: ChatMsgModel, private val listeners: List<IMsgSendListener>) {

    /** An image message whose image is uploaded already (its URL in the request) is sent as it is. */
    open fun sendImageMsg(param: ImMsgReqParam?, bean: ImMessageDBBean?, callback: IMsgReqCallback<SendImMsgRes>?) {
        param ?: return
        sendMsg(MsgProtocolHelper.Instance.initMsgReq(param), param.toUid, bean, callback)
    }

    /** Stores the bean's state (status, order) over its stored copy. */
    open fun updateOrderState(bean: ImMessageDBBean?) {
        bean?.let { msgModel.updateMessage(it) }
    }

    fun updateMsgBean(bean: ImMessageDBBean?) {
        bean?.let { msgModel.saveMessage(it) }
    }

    open fun updateStatus(bean: ImMessageDBBean?, status: Int) {
        bean ?: return
        bean.status = status
        updateMsgBean(bean)
        onUi(UpdateStatusTask(bean))
    }

    fun sendMsg(msg: IM, toUid: Long, bean: ImMessageDBBean?, callback: IMsgReqCallback<SendImMsgRes>? = null) {
        ProtoManager.getInstance().with().sendHttp<SendIMRes>(SendIMReq(toUid, msg), { res, code, tip ->
            if (ProtoManager.isSuccessCode(code)) {
                bean?.sendTime = res.send_time ?: 0
                updateStatus(bean, 0)
                callback?.onSuccess(SendImMsgRes(code, res.msg_id ?: 0, res.send_time ?: 0))
            } else {
                MLog.info(TAG, "sendMsg to %d failed: %d %s", toUid, code, tip)
                updateStatus(bean, 1)
                callback?.onFailed(code, tip)
            }
        }, { code, reason ->
            updateStatus(bean, 1)
            callback?.onFailed(code.toLong(), reason)
        })
    }

    /** Tells the listeners the bean's new status. */
    inner class UpdateStatusTask(private val bean: ImMessageDBBean) : Runnable {
        override fun run() = listeners.forEach { it.onMsgStatusChanged(bean) }
    }

    companion object {
        const val TAG = "SendMsgAdapter"
    }
}
