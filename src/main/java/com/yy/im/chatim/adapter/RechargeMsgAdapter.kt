/*
 * Persists and announces recharge order messages as their order state changes. Only order states
 * 1, 2, 10, 11 and 12 do anything. For these, a toast message is dispatched and the current user's
 * message box is searched for a stored recharge message (type 26) with the same order id in the
 * same session. A match has its state and order fields updated, and otherwise the incoming bean is
 * handed to the base state handling and saved. Status updates go through the base updateOrderState
 * rather than this override, so they don't trigger another lookup or toast.
 */
package com.yy.im.chatim.adapter

import android.os.Bundle
import android.os.Message
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.extensions.isNotNullOrEmpty
import com.yy.appbase.extensions.onUi
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.utils.FP
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.StringUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.base.IMsgSendListener
import com.yy.hiyo.im.base.R
import com.yy.im.chatim.ChatMsgModel

class RechargeMsgAdapter(msgModel: ChatMsgModel, listeners: List<IMsgSendListener>) : AbsSendMsgAdapter(msgModel, listeners) {


    /**
     * States outside the listed five are ignored entirely, and the base implementation is not
     * called for them.
     */
    override fun updateOrderState(bean: ImMessageDBBean?) {
        if (bean == null) {
            return
        }
        if (1 == bean.orderState
                || 10 == bean.orderState
                || 11 == bean.orderState
                || 12 == bean.orderState
                || 2 == bean.orderState) {
            //开始更新分支
            checkRechargeResult(bean.orderId, bean.orderState, bean, bean.uid)
            // The toast is sent right away and doesn't depend on what the database lookup finds.
            notifyRechargeResult(bean.orderId, bean.diamondNum, bean.orderState)
        }

    }

    private fun notifyRechargeResult(orderId: String, diamondNum: Long, orderState: Int) {
        var content: String? = null
        var pushSource: String? = null
        // State 2 announces diamonds, with source "12", and only when diamondNum is positive.
        // State 11 announces a successful recharge with the order id, with source "11". Every
        // other state returns without a message.
        if (2 == orderState) {
            if (diamondNum <= 0) {
                MLog.info(TAG, "notifyRechargeResult return")
                return
            }
            content = String.format(ResourceUtils.getString(R.string.short_tip_push_diamond), diamondNum.toString())
            pushSource = "12"
        } else if (11 == orderState) {
            content = String.format(ResourceUtils.getString(R.string.short_tip_push_recharge_success), orderId)
            pushSource = "11"
        } else {
            return
        }

        val msg = Message.obtain()
        msg.what = BaseMsgDef.MSG_SHOW_NOTIFY_TOAST
        val info = NotifyPushToastInfo()
        info.pushType = 1
        info.pushContent = content
        info.jumpType = 0
        info.extraString1 = pushSource
        info.extraString2 = orderId
        val data = Bundle()
        // The toast info and its source are put in the bundle for whichever MsgDispatcher handler
        // consumes MSG_SHOW_NOTIFY_TOAST.
        data.putSerializable("base_toast_info_type", info)
        data.putString("push_source", pushSource)
        msg.data = data
        MsgDispatcher.getInstance().sendMessage(msg)
    }

    private fun checkRechargeResult(payload: String?, state: Int, transfer: ImMessageDBBean, uid: Long) {
        // Without the database service or a box for the current user, nothing is updated or saved.
        val box = ServiceManagerProxy.getServiceManager()?.getService(IDBService::class.java)?.boxForCurUser(ImMessageDBBean::class.java)
        if (box == null) {
            return
        }
        MLog.info(TAG, "checkRechargeResultOfficeMsg payload = %s, state = %d purchasePropId =%s", payload, state, transfer.postId)
        val sessionId = com.yy.hiyo.im.Utils.getSessionId(AccountUtil.getUid(), uid)
        box.getAll(object : MyBox.IGetItemsCallBack<ImMessageDBBean> {
            override fun onLoaded(dbList: ArrayList<ImMessageDBBean>?) {
                MLog.info(TAG, "checkRechargeResultOfficeMsg onLoaded dbList.size: %d", FP.size(dbList))
                // A match needs the same session, message type 26 and an orderId equal to the
                // non-null payload. The first such row wins.
                val messageBean: ImMessageDBBean? = if(FP.empty(dbList)) null else dbList?.firstOrNull { ele -> ele != null && payload != null && StringUtils.equal(ele.sessionId, sessionId) && ele.msgType == 26
                        && payload == ele.orderId
                }
                if(messageBean != null) {
                    // A stored message that is already in state 2 is left untouched when state 2
                    // arrives again.
                    if(state == 2 && messageBean.orderState == 2) return
                    updateGiftBagName(transfer, messageBean)
                    // The stored row, not the incoming bean, takes the new state and gpOrderId,
                    // and then status 0 through updateStatus.
                    messageBean.orderState = state
                    messageBean.gpOrderId = transfer.gpOrderId
                    updateStatus(messageBean, 0)
                } else {
                    // The base implementation is named explicitly, because calling this class's
                    // override here would start the lookup and toast again.
                    super@RechargeMsgAdapter.updateOrderState(transfer)
                    MLog.info(TAG, "dbListHasResult payload = %s, state = %d", payload, state)
                    // State 10 with no stored row only runs the base state handling, and the bean
                    // is not saved.
                    if(state != 10) {
                        updateMsgBean(transfer)
                    }
                }
            }
        })

    }

    private fun updateGiftBagName(transfer: ImMessageDBBean, messageBean: ImMessageDBBean) {
        MLog.info(TAG, "updateGiftBagName ${transfer.postId} name ${transfer.toUserName}")
        // Empty or null names and ids in the incoming bean never overwrite what is already stored.
        if(transfer.postId.isNotNullOrEmpty()) {
            messageBean.postId = transfer.postId
        }
        if(transfer.toUserName.isNotNullOrEmpty()) {
            messageBean.toUserName = transfer.toUserName
        }

    }

    override fun updateStatus(bean: ImMessageDBBean?, status: Int) {
        if(bean == null) {
            return
        }
        bean.status = status
        // The base updateOrderState is used so that a status change can't loop back into
        // checkRechargeResult. The UI-side update then runs through UpdateStatusTask on the main
        // thread.
        super.updateOrderState(bean)
        onUi(UpdateStatusTask(bean))
    }

}
