/*
 * Tracks who has visited the signed-in user's home page. After the startup-finished notification,
 * and only if the growth config neither hides the entrance nor blacklists the uid, it loads the
 * saved start time for that uid. It then fetches access records over RPC and subscribes to access
 * notifications, each of which triggers another fetch. Each successful response stores the
 * returned page and start time, writes the records to the local box, and reloads the whole box,
 * sorted newest first, into a list shared with the window. Opening the list pushes a window that
 * is created once over that same list.
 */
package com.yy.im.controller

import android.os.Message
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultController
import com.yy.appbase.data.AccessRecordDbBean
import com.yy.appbase.data.BaseDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.notify.NotificationIdDef
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.GrowthBusinessConfig
import com.yy.base.event.fw.FWEvent
import com.yy.base.event.fw.FWEventActionKey
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import com.yy.hiyo.proto.callback.IProtoNotify
import com.yy.im.module.whohasseenme.WhoHasSeenMeStatistics
import com.yy.im.module.whohasseenme.WhoHasSeenMeWindow
import com.yy.im.msg.ImNotificationDef
import common.Page
import net.ihago.base.api.accessrecords.AccessInfo
import net.ihago.base.api.accessrecords.AccessNotify
import net.ihago.base.api.accessrecords.EAccessNotifyUri
import net.ihago.base.api.accessrecords.GetUserHomePageAccessRecordsReq
import net.ihago.base.api.accessrecords.GetUserHomePageAccessRecordsRsp

class WhoHasSeenMeController(env: Environment) : DefaultController(env) {
    private val logTag = "WhoHasSeenMeController"

    /**
     * The uid is appended to this key, so each account keeps its own start time.
     */
    private val lastRequestStartTimeKey = "key_last_request_start_time"

    /**
     * Sent with every request and replaced by the page from each successful response, so the next
     * request sends back what the server last returned.
     */
    private var page = Page(0, 0, 50, 0)

    /**
     * Read for the signed-in uid when tracking starts; falls back to 1 when nothing has been
     * saved for that uid.
     */
    private var startTime: Long = 1

    /**
     * May be null; both database paths check for that before using it.
     */
    private val recordBox by lazy { AccessRecordBoxProvider.get() }

    private var whoHasSeenMeWindow: WhoHasSeenMeWindow? = null

    /**
     * The window holds this same list object, so it is only changed in place (clear, addAll,
     * sort); assigning a new list would leave the window showing the old one.
     */
    private var accessRecords = mutableListOf<AccessRecordDbBean>()

    /**
     * Kept in memory for the next request and persisted under the uid-suffixed key, so a later
     * startup resumes from it.
     */
    private fun saveStartTime(time: Long) {
        MLog.debug(logTag, "update getAccessRecords startTime:$time")
        this.startTime = time
        SettingFlags.setLongValue(lastRequestStartTimeKey + AccountUtil.getUid(), time)
    }

    override fun notify(notification: Notification) {
        super.notify(notification)
        // Tracking starts only here; a hidden entrance skips both the first fetch and the notify
        // registration.
        if (notification.id == NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS) {
            if (isEntranceHidden()) {
                MLog.info(logTag, "return by hideEntrance.")
                return
            }

            registerNotify()
        }
    }

    private fun registerNotify() {
        MLog.debug(logTag, "register success.")
        // Must be read before requestAccessRecords, which puts startTime into the request.
        startTime = SettingFlags.getLongValue(lastRequestStartTimeKey + AccountUtil.getUid(), 1)
        requestAccessRecords()
        ProtoManager.getInstance().registerNotify(notifyCallback)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The config check runs before every message, so a hidden entrance also blocks opening the
        // list.
        if (isEntranceHidden()) {
            MLog.info(logTag, "handleMessage return by hideEntrance.")
            return
        }
        when (msg.what) {
            BaseMsgDef.OPEN_WHO_HAS_SEEN_ME_LIST -> {
                showWindow()
            }
        }
    }

    private fun showWindow() {
        MLog.info(logTag, "showWindow")
        // The window is built once and reused; its close callback pops this same instance.
        if(whoHasSeenMeWindow == null) {
            whoHasSeenMeWindow = WhoHasSeenMeWindow(mContext, this@WhoHasSeenMeController, accessRecords) {
                mWindowMgr.popWindow(whoHasSeenMeWindow, true)
            }
        }
        mWindowMgr.pushWindow(whoHasSeenMeWindow, true);

        whoHasSeenMeWindow?.refreshData()
        // Reports the size of the whole cached list, not only the records from the latest
        // response.
        WhoHasSeenMeStatistics.setUnreadCount(accessRecords.size)
    }

    /**
     * Only a success code changes state; timeouts and errors are just logged, and both retry hooks
     * return false.
     */
    private fun requestAccessRecords() {
        MLog.info(logTag, "start getAccessRecords")
        val req =
            GetUserHomePageAccessRecordsReq.Builder().page(page).start_time(startTime).build()
        ProtoManager.getInstance().sendRpc(req, object : IProtoCallback<GetUserHomePageAccessRecordsRsp>{


            override fun onResponse(
                message: GetUserHomePageAccessRecordsRsp,
                code: Long,
                msg: String?
            ) {
                MLog.debug(
                    logTag,
                    "getAccessRecords onResponse, code:$code, msg:$msg, message:$message"
                )
                if (ProtoManager.isSuccessCode(code)) {
                    this@WhoHasSeenMeController.page = message.page
                    // The start time is saved before the records are written, so it is stored even
                    // if the box is unavailable.
                    saveStartTime(message.start_time)
                    saveAccessInfos(message.items)
                    val notification = Notification.obtain(NotificationIdDef.WHO_HAS_SEEN_ME_NEW_MSG)
                    // The notification carries only this response's raw items. The visitor-add
                    // event is sent only when items is non-null, with their count as its argument.
                    notification.extObj = message.items
                    NotificationCenter.getGlobalInstance().notify(notification)
                    if (message.items != null)
                        FWEvent.sendEventAsync(
                            2,
                            this@WhoHasSeenMeController,
                            FWEventActionKey.FWAction_On_Visitor_Add,
                            arrayOf(message.items.size))
                }
            }
        override fun retryWhenTimeout(canRetry: Boolean): Boolean {
            MLog.error(logTag, "getAccessRecords timeout.")
            return false
        }

        override fun retryWhenError(
            canRetry: Boolean,
            reason: String?,
            code: Int
        ): Boolean {
            MLog.error(logTag, "getAccessRecords error:$reason")
            return false
        }
    })}

    /**
     * Hidden when the switch is on or the current uid is in the blacklist; a missing config or one
     * of another type counts as visible.
     */
    private fun isEntranceHidden(): Boolean {
        val configData = UnifyConfig.getConfigData(BssCode.GROWTH_BUSINESS)
        MLog.info(logTag, "hideEntrance config:$configData")
        if (configData is GrowthBusinessConfig) {
            if (configData.data.whoHasSeenMe.hideEntrance) {
                MLog.info(logTag, "hideEntrance:true, by switch.")
                return true
            }

            if (configData.data.whoHasSeenMe.blacklist.contains(AccountUtil.getUid())) {
                MLog.info(logTag, "hideEntrance: true, by blacklist.")
                return true
            }
        }

        return false
    }

    private fun saveAccessInfos(list: List<AccessInfo>) {
        if (recordBox == null) {
            MLog.error(logTag, "DBService is not available.")
            return
        }

        // Each AccessInfo becomes one bean built from its user fields, page value and access time.
        recordBox.updateItems(list.map {
            AccessRecordDbBean(
                it.user.uid,
                it.pageValue,
                it.access_time,
                it.user.nick,
                it.user.avatar,
                it.user.birthday, it.user.sex, it.user.hometown
            )
        }.toList(), true)

        // refresh
        refreshRecordsFromDb()
    }

    private fun refreshRecordsFromDb() {
        if (recordBox == null) {
            MLog.error(logTag, "DBService is not available.")
            return
        }

        // The load result arrives in a callback; a null list leaves accessRecords untouched and
        // posts nothing.
        recordBox.getAll(object : MyBox.IGetItemsCallBack<BaseDBBean> {
            override fun onLoaded(list: ArrayList<BaseDBBean>?) {
                list?.let { beans ->
                    accessRecords.clear()
                    // This unchecked cast assumes the box holds only AccessRecordDbBean entries.
                    accessRecords.addAll(beans as List<AccessRecordDbBean>)
                    // newest visit first
                    accessRecords.sortWith(Comparator { first, second ->
                        second.accessTime.compareTo(first.accessTime)
                    })

                    // Posts the newest access time, or the current time when the list is empty.
                    // For example, access times 300, 900 and 500 sort to 900, 500, 300, so 900 is
                    // posted.
                    NotificationCenter.getGlobalInstance().notify(
                        Notification.obtain(
                            ImNotificationDef.IM_UPDATE_WHO_HAS_SEEN_ENTRANCE_TIME,
                            if (accessRecords.isEmpty()) {
                                System.currentTimeMillis()
                            } else {
                                accessRecords.first().accessTime
                            }
                        )
                    )
                }
            }
        })
    }

    /**
     * Set during construction, so it exists before registerNotify can run.
     */
    private val notifyCallback = object : IProtoNotify<AccessNotify> {

        override fun serviceName(): String {
            return "net.ihago.base.api.accessrecords"
        }

        override fun onNotify(notify: AccessNotify) {
            // Only home-page access URIs start a new fetch; other URIs are ignored.
            if (notify.uri == EAccessNotifyUri.kUriAccessUserHomePage) {
                MLog.info(logTag, "AccessInfo notify:$notify")
                requestAccessRecords()
            }
        }
    }
}
