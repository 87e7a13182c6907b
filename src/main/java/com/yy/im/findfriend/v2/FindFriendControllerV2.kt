/*
 * Drives the find-friends screen by checking the contact, Facebook and Zalo permissions in a fixed
 * chain, then loading friends and choosing which list to show. Attaching the window starts the
 * chain. Each check runs the next one from its callback, and the last one calls refreshContent
 * with firstEnter set to true. The result of the friend load picks the default, share or
 * permission layout, and recommendation rows are appended under it afterwards. Permission-state
 * observers are bound after the first load and re-run the refresh when access is granted.
 * Detaching the window clears its reference and removes every binding.
 */
package com.yy.im.findfriend.v2

import android.os.Message
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.common.DataCallback
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.extension.isTrue
import com.yy.appbase.http.BaseResponseBean
import com.yy.appbase.http.INetRespCallback
import com.yy.appbase.kvo.CheckStatus
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.PlatformPermissionModule
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.ICheckNeedUpload
import com.yy.appbase.service.model.NetCheckUpload
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.list.KvoList
import com.yy.base.logger.MLog
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.bbs.base.bean.DiscoverUserItem
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.bbs.base.bean.discoverpeople.DiscoverPeopleModuleData
import com.yy.hiyo.bbs.base.service.DiscoverPeopleShowLocation
import com.yy.hiyo.bbs.base.service.DiscoverPeopleSource
import com.yy.hiyo.bbs.base.service.IBbsDiscoverPeopleService
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.im.findfriend.FindFriendStrategy
import com.yy.im.findfriend.v2.data.ContactPersonItemData
import com.yy.im.findfriend.v2.data.EmptyItemData
import com.yy.im.findfriend.v2.data.EmptyRecommendItemData
import com.yy.im.findfriend.v2.data.GuideAuthorizeItemData
import com.yy.im.findfriend.v2.data.NoHagoFriendItemData
import com.yy.im.findfriend.v2.data.RecommendFriendItemData
import com.yy.im.findfriend.v2.data.ShareChannelItemData
import com.yy.im.findfriend.v2.data.ShareLinkItemData
import com.yy.im.findfriend.v2.data.SlidableAuthItemData
import com.yy.im.findfriend.v2.data.TitleItemData
import com.yy.im.msg.ImMsgDef
import com.yy.socialplatformbase.PlatformMsgDef
import com.yy.socialplatformbase.ThirdPartyPlatformHelper
import okhttp3.Call

/**
 * 找朋友页面抽取，详细内容件[FindFriendsWindow]
 *
 * @see SlidableAuthItemData 授权布局
 * @see ShareChannelItemData 分享布局
 * @see RecommendFriendItemData 推荐列表布局
 * @see NoHagoFriendItemData 无Hago好友布局
 * @see EmptyItemData 空布局
 */
class FindFriendControllerV2(env: Environment) : DefaultWindowController(env), ISharePage, FindFriendStrategy {
    private val logTag = "FindFriendControllerV2"

    /**
     * These flags hold the latest known grant for each source. The permission chain sets them
     * first, and the observer methods update them later. The refresh callbacks read these fields
     * rather than their own parameters.
     */
    private var hasContactPermission = false
    private var hasFacebookPermission = false
    private var hasZaloPermission = false

    /**
     * The module is resolved on first use without locking, so it assumes all access happens on one
     * thread.
     */
    private val permissionModuleLazy = lazy(LazyThreadSafetyMode.NONE) {
        KvoModuleManager.getModule(PlatformPermissionModule::class.java) as PlatformPermissionModule
    }
    private val permissionModule: PlatformPermissionModule
        get() = permissionModuleLazy.value
    private val permissionModuleDataLazy = lazy(LazyThreadSafetyMode.NONE) {
        KvoModuleManager.getModuleData(PlatformPermissionModule::class.java) as PlatformPermissionModuleData
    }
    private val permissionModuleData: PlatformPermissionModuleData
        get() = permissionModuleDataLazy.value

    /**
     * The state object is cached on first access. Because of this, bindPermissionListeners and
     * unbindPermissionListeners always add and remove bindings on the same instance.
     */
    private val contactStateLazy = lazy(LazyThreadSafetyMode.NONE) { permissionModuleData.contactState }
    private val contactState: CheckStatus by contactStateLazy

    private val facebookStateLazy = lazy(LazyThreadSafetyMode.NONE) { permissionModuleData.facebookState }
    private val facebookState: CheckStatus by facebookStateLazy

    private val zaloStateLazy = lazy(LazyThreadSafetyMode.NONE) { permissionModuleData.zaloState }
    private val zaloState: CheckStatus by zaloStateLazy

    private var controllerWindow: FindFriendsWindow? = null
    /**
     * The first page, with limit 20 and offset 0, is held in one shared object. Every
     * loadRecommendFriends call passes this same instance rather than a fresh one.
     */
    private val defaultPageLazy = lazy(LazyThreadSafetyMode.NONE) {
        ProtoManager.Page().apply {
            total = 0L
            limit = 20L
            offset = 0L
            snap = 0L
        }
    }
    private val defaultPage: ProtoManager.Page by defaultPageLazy
    /**
     * This page has the same values as defaultPage but is a separate instance, used only for the
     * discover-people fetch.
     */
    private val fallbackPageLazy = lazy(LazyThreadSafetyMode.NONE) {
        ProtoManager.Page().apply {
            total = 0L
            limit = 20L
            offset = 0L
            snap = 0L
        }
    }
    private val fallbackPage: ProtoManager.Page by fallbackPageLazy

    /**
     * Registering here is what lets handleMessage receive the close request.
     */
    init {
        registerMessage(ImMsgDef.MSG_CLOSE_FIND_FRIEND_WINDOW)
    }

    /**
     * A null message is ignored after the superclass has seen it. The close request only pops a
     * window that is still attached. After detach, controllerWindow is null and the request does
     * nothing.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        if (msg == null) {
            return
        }

        // 关闭找朋友窗口
        when (msg.what) {
            ImMsgDef.MSG_CLOSE_FIND_FRIEND_WINDOW -> controllerWindow?.run {
                mWindowMgr.popWindow(false, this)
            }
        }
    }

    /**
     * A new window is created on every call and replaces the stored reference. Pushing it leads to
     * onWindowAttach, which starts the permission chain.
     */
    override fun open() {
        controllerWindow = FindFriendsWindow(activity, this)
        mWindowMgr.pushWindow(controllerWindow!!, true)
    }

    override fun onWindowAttach(abstractWindow: AbstractWindow?) {
        super.onWindowAttach(abstractWindow)

        // The chain runs contact, then Facebook, then Zalo, then refreshContent. Content is only
        // built once all three flags have been set.
        checkContactPermission()
    }

    override fun onWindowShown(abstractWindow: AbstractWindow?) {
        super.onWindowShown(abstractWindow)
        // Loading is shown while the chain and the friend load are still pending.
        controllerWindow?.showLoadingIfEmpty()
    }

    /**
     * The stored permission state is passed in. A null result counts as not granted before the
     * chain moves on.
     */
    private fun checkContactPermission() {
        permissionModule.contactPermission(
            activity,
            contactState.permissionState,
            object : DataCallback<Boolean> {
                override fun onResult(data: Boolean?) {
                    hasContactPermission = data ?: false
                    MLog.info(logTag, "check has contact permission: $hasContactPermission")
                    checkFacebookPermission()
                }
            })
    }

    private fun checkFacebookPermission() {
        // When Facebook binding is hidden, the permission is treated as denied without asking the
        // module, and the chain continues.
        if (AccountUtil.hideFacebookBind()) {
            hasFacebookPermission = false
            checkZaloPermission()
        } else {
            permissionModule.facebookPermission(facebookState.permissionState, object : DataCallback<Boolean> {
                override fun onResult(data: Boolean?) {
                    // 检测token是否生效
                    val socialService = ThirdPartyPlatformHelper.getInstance().getPlatform(5)
                    val msg = Message.obtain().apply {
                        what = PlatformMsgDef.MSG_FB_TOKEN__IS_VALID
                    }
                    val isValid = socialService?.handleMessageSync(msg) as? Boolean
                    // The expired state is written through setValue so that observers of
                    // permissionState hear it. During the first chain this controller is not yet
                    // bound, so its own Facebook handler is not triggered.
                    if (!isValid.isTrue()) {
                        facebookState.setValue("permissionState", CheckStatus.EXPIRE)
                    }
                    // Both the module result and the token check must be true. For example, data
                    // true with isValid false gives false.
                    hasFacebookPermission = data.isTrue() && isValid.isTrue()
                    MLog.info(logTag, "check has fb permission: $hasFacebookPermission")
                    checkZaloPermission()
                }
            })
        }
    }

    private fun checkZaloPermission() {
        // Zalo is checked only when its binding is shown. Otherwise it counts as denied and the
        // refresh runs at once. Either way, refreshContent is called with firstEnter true.
        if (AccountUtil.isShowZaloBind()) {
            permissionModule.zaloPermission(zaloState.permissionState, object : DataCallback<Boolean> {
                override fun onResult(data: Boolean?) {
                    hasZaloPermission = data ?: false
                    MLog.info(logTag, "check has zalo permission: $hasZaloPermission")
                    refreshContent(hasContactPermission, hasFacebookPermission, hasZaloPermission, true)
                }
            })
        } else {
            hasZaloPermission = false
            refreshContent(hasContactPermission, hasFacebookPermission, hasZaloPermission, true)
        }
    }

    /**
     * The parameters only shape the loadFriends request. firstEnter defaults to false, so
     * refreshes started by observers never bind listeners again.
     */
    private fun refreshContent(
        hasContactPermission: Boolean,
        hasFacebookPermission: Boolean,
        hasZaloPermission: Boolean,
        firstEnter: Boolean = false
    ) {
        val service = ServiceManagerProxy.getService(IFindFriendService::class.java)
        // 回调里读取的是当前的授权状态，而不是参数
        service?.loadFriends(hasContactPermission, hasFacebookPermission, hasZaloPermission, {
            // An empty friend list leads to the guide when nothing is granted, and to the share
            // list when any source is granted. For example, contact false, Facebook true and Zalo
            // false with an empty result shows the share list.
            if (it.isEmpty()) {
                if (!this.hasContactPermission && !this.hasFacebookPermission && !this.hasZaloPermission) { // 都没有允许
                    showDefaultList()
                } else {
                    showShareList()
                }
            } else {
                // A non-empty result shows the permission layout with the returned friends
                // appended after its header rows.
                showPermissionList(it)
            }
            // Only the first load binds the permission listeners, and only while the window is
            // still open. Refreshes triggered by those listeners pass firstEnter = false.
            if (firstEnter && controllerWindow != null) {
                bindPermissionListeners()
            }
        }, {
            // A failed load takes the same path as an empty success, based on the current flags.
            if (!this.hasContactPermission && !this.hasFacebookPermission && !this.hasZaloPermission) {
                showDefaultList()
            } else {
                showShareList()
            }
            if (firstEnter && controllerWindow != null) {
                bindPermissionListeners()
            }
        })
    }

    /**
     * This replaces the whole list with a single guide row, flagged by which bind options are
     * visible. No recommendations are loaded on this path.
     */
    private fun showDefaultList() {
        val list = ArrayList<ListItemData>()
        val slidable = GuideAuthorizeItemData(!AccountUtil.hideFacebookBind(), AccountUtil.isShowZaloBind())
        list.add(slidable)
        controllerWindow?.setItems(list)
    }

    /**
     * The header and a spacer come first. Then either a prompt for the missing permissions or the
     * share channels, then the spacer again. The same EmptyItemData instance is added twice.
     */
    private fun showShareList() {
        val list = ArrayList<ListItemData>()

        val recommendTitle = EmptyRecommendItemData()
        list.add(recommendTitle)

        val space = EmptyItemData()
        list.add(space)

        // A source only counts as missing when it is both ungranted and visible. For example,
        // contact granted, Facebook hidden and Zalo shown but ungranted gives
        // NoHagoFriendItemData(false, false, true).
        val checkFb = !hasFacebookPermission && !AccountUtil.hideFacebookBind()
        val checkZalo = !hasZaloPermission && AccountUtil.isShowZaloBind()
        if (!hasContactPermission || checkFb || checkZalo) {
            val noFriend = NoHagoFriendItemData(!hasContactPermission, checkFb, checkZalo)
            list.add(noFriend)
        } else {
            // 分享列表
            val channelService = serviceManager.getService(IIntlShareService::class.java)
            // Share channels are requested with this controller as the ISharePage.
            val channelList = channelService.getChannelsByPage(this)
            val shareList = ShareChannelItemData(channelList, false)
            list.add(shareList)
        }
        list.add(space)
        controllerWindow?.setItems(list)

        // Recommendations are appended after setItems. With contact access, contact
        // recommendations are tried first and fall back on an empty or failed result. Without it,
        // the flow goes straight to the discover-people fallback.
        if (hasContactPermission) {
            loadRecommendFriends(defaultPage, true)
        } else {
            loadFallbackRecommendFriends()
        }
    }

    /**
     * This layout has the same header as showShareList. Missing permissions add the slidable auth
     * row and a share link. Full access adds the share channels, with true as the second flag,
     * plus a spacer. The loaded friends go last.
     */
    private fun showPermissionList(dataList: List<ListItemData>) {
        // 导航标题
        val list = ArrayList<ListItemData>()
        val recommendTitle = EmptyRecommendItemData()
        list.add(recommendTitle)

        val space = EmptyItemData()
        list.add(space)

        val checkFb = !hasFacebookPermission && !AccountUtil.hideFacebookBind()
        val checkZalo = !hasZaloPermission && AccountUtil.isShowZaloBind()
        if (!hasContactPermission || checkFb || checkZalo) {
            // 授权
            val slidable = SlidableAuthItemData(!hasContactPermission, checkFb, checkZalo)
            list.add(slidable)
            // 间隔
            list.add(ShareLinkItemData())
        } else {
            // 分享
            val channelService = serviceManager.getService(IIntlShareService::class.java)
            val channelList = channelService.getChannelsByPage(this)
            val shareList = ShareChannelItemData(channelList, true)
            list.add(shareList)

            // 间隔
            list.add(EmptyItemData())
        }

        list.addAll(dataList)
        controllerWindow?.setItems(list)

        // Passing false means an empty or failed contact recommendation adds nothing and never
        // falls back to discover-people.
        if (hasContactPermission) {
            loadRecommendFriends(defaultPage, false)
        }

        // This is reported every time the layout is built, including refreshes started by
        // observers.
        FindFriendStatistics.reportFriendsListShow()
    }

    /**
     * The needRequestRecommendFriends flag only decides whether an empty or failed result falls
     * back to discover-people. A non-empty result is always appended.
     */
    private fun loadRecommendFriends(page: ProtoManager.Page, needRequestRecommendFriends: Boolean) {
        val service = ServiceManagerProxy.getService(IFindFriendService::class.java)
        service?.loadRecommend(page, {
            if (it.isEmpty()) {
                if (needRequestRecommendFriends) {
                    loadFallbackRecommendFriends()
                }
            } else {
                showRecommendList(it)
            }
        }, {
            if (needRequestRecommendFriends) {
                loadFallbackRecommendFriends()
            }
        })
    }

    /**
     * Rows are appended rather than set, so they land below whatever the last setItems call
     * placed.
     */
    private fun showRecommendList(rList: List<ContactPersonItemData>) {
        val list = ArrayList<ListItemData>()
        // 空布局
        val space = EmptyItemData()
        list.add(space)
        // 推荐标题
        val rTitle = TitleItemData(ResourceUtils.getString(com.yy.im.R.string.title_find_friend_invite_contacts))
        list.add(rTitle)
        // 推荐列表
        list.addAll(rList)
        // 更新
        controllerWindow?.appendItems(list)
    }

    /**
     * The binding is removed before it is added, so repeated calls leave one binding. It is set up
     * before the fetch so the fetched data reaches onRecommendFriendsChanged. If the service is
     * absent, nothing is bound and nothing is fetched.
     */
    private fun loadFallbackRecommendFriends() {
        val service = ServiceManagerProxy.getService(IBbsDiscoverPeopleService::class.java)
        if (service != null) {
            val moduleData = service.getModuleData()
            if (moduleData != null) {
                Kvo.removeKvoBinding(moduleData, this, "onRecommendFriendsChanged")
                Kvo.addKvoBinding(moduleData, this, "onRecommendFriendsChanged")
            }
        }

        ServiceManagerProxy.getService(IBbsDiscoverPeopleService::class.java)?.fetchDiscoverPeople(DiscoverPeopleShowLocation.HOME, DiscoverPeopleSource.DISCOVER_TAB, fallbackPage)
    }

    /**
     * This is bound to contactState by method name, so renaming the method breaks the binding.
     * Sticky notifications are skipped, so only later changes have an effect.
     */
    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus::class, thread = 1)
    fun onContactPermissionChanged(item: KvoEventIntent) {
        if (item.isStickyNotify) {
            return
        }
        // Only CheckStatus.AUTH counts as granted. A null or default value leaves the flag false.
        val permissionState = item.caseNewValue(CheckStatus.UNCHECK) as Int?
        hasContactPermission = permissionState == CheckStatus.AUTH
        MLog.info(logTag, "onContactPermissionChanged hasPermission: $hasContactPermission")
        // Only a grant triggers upload work and a refresh. A revocation clears the flag without
        // redrawing the list.
        if (hasContactPermission) {
            // When the state already says an upload is needed, it goes straight to the upload
            // guard. Otherwise it first asks through checkUploadContacts.
            if (contactState.checkNeedUpload.need) {
                uploadContactsIfNeeded()
            } else {
                checkUploadContacts()
            }
            refreshContent(hasContactPermission, hasFacebookPermission, hasZaloPermission)
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus::class, thread = 1)
    fun onFacebookPermissionChanged(item: KvoEventIntent) {
        if (item.isStickyNotify) {
            return
        }
        val permissionState = item.caseNewValue(CheckStatus.UNCHECK) as Int?
        hasFacebookPermission = permissionState == CheckStatus.AUTH
        MLog.info(logTag, "onFacebookPermissionChanged hasPermission: $hasFacebookPermission")
        if (hasFacebookPermission) {
            if (facebookState.checkNeedUpload.need) {
                uploadFacebookFriendsIfNeeded()
            } else {
                checkUploadFacebook()
            }
            refreshContent(hasContactPermission, hasFacebookPermission, hasZaloPermission)
        }
    }

    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus::class, thread = 1)
    fun onZaloPermissionChanged(item: KvoEventIntent) {
        if (item.isStickyNotify) {
            return
        }

        val permissionState = item.caseNewValue(CheckStatus.UNCHECK) as Int?
        hasZaloPermission = permissionState == CheckStatus.AUTH
        MLog.info(logTag, "onZaloPermissionChanged hasPermission: $hasZaloPermission")

        // This reads zaloState itself rather than the event value. The refresh below runs on every
        // non-sticky change, whether access was granted or revoked.
        if (zaloState.permissionState == CheckStatus.AUTH) {
            zaloState.setValue("hasUpload", true)
        }

        refreshContent(hasContactPermission, hasFacebookPermission, hasZaloPermission)
    }

    /**
     * This acts as a one-shot. The binding added by loadFallbackRecommendFriends is removed after
     * the first non-empty list has been appended.
     */
    @KvoMethodAnnotation(name = "homeDiscoverPeople", sourceClass = DiscoverPeopleModuleData::class)
    fun onRecommendFriendsChanged(item: KvoEventIntent) {
        if (item.isStickyNotify) {
            return
        }
        // A null or empty list returns early and keeps the binding, so a later update can still
        // fill the rows.
        val rList = item.newValue() as KvoList<DiscoverUserItem>?
        rList ?: return
        if (rList.isEmpty()) {
            return
        }

        val dataList = ArrayList<ListItemData>()
        // A null avatar or nickname becomes an empty string.
        rList.forEach {
            val data = RecommendFriendItemData(
                it.user.uid,
                it.user.avatar ?: "",
                it.user.nick ?: "",
                it.reason,
                it.online
            )
            dataList.add(data)
        }
        if (dataList.isEmpty()) {
            return
        }

        // Unbinding here stops later homeDiscoverPeople updates from appending a second
        // recommendation block.
        val service = ServiceManagerProxy.getService(IBbsDiscoverPeopleService::class.java)
        if (service != null) {
            val moduleData = service.getModuleData()
            moduleData?.run {
                Kvo.removeKvoBinding(this, this@FindFriendControllerV2, "onRecommendFriendsChanged")
            }
        }

        // 推荐标题
        val rTitle = TitleItemData(ResourceUtils.getString(com.yy.im.R.string.title_find_friend_recommend_to_you))
        val list = ArrayList<ListItemData>()
        list.add(rTitle)
        list.addAll(dataList)
        controllerWindow?.appendItems(list)
    }

    /**
     * An upload happens only when access is AUTH, the state says an upload is needed and no upload
     * has been done yet. If any one of these fails, for example hasUpload being true, the upload
     * is skipped.
     */
    private fun uploadContactsIfNeeded() {
        if (contactState.permissionState != CheckStatus.AUTH ||
            !contactState.checkNeedUpload.need || contactState.hasUpload
        ) {
            MLog.info(logTag, "no need upload contacts, contact state: $contactState")
            return
        }
        MLog.info(logTag, "start upload contacts.")
        permissionModule.uploadContacts()
    }

    /**
     * The check is skipped once hasUpload is set. On success the returned state is not used; the
     * guard in uploadContactsIfNeeded is simply re-run.
     */
    private fun checkUploadContacts() {
        if (!contactState.hasUpload) {
            permissionModule.checkUploadContacts(object : ICheckNeedUpload {
                override fun onSuccess(state: NetCheckUpload?) {
                    uploadContactsIfNeeded()
                }

                // A failed check is only logged and is not retried.
                override fun onError(errorCode: Int, message: String?) {
                    MLog.error(logTag, "checkUploadContacts onError code: $errorCode , msg: $message")
                }
            })
        }
    }

    private fun uploadFacebookFriendsIfNeeded() {
        if (facebookState.permissionState != CheckStatus.AUTH ||
            !facebookState.checkNeedUpload.need || facebookState.hasUpload
        ) {
            MLog.info(logTag, "no need upload fb friends , fb state: $facebookState")
            return
        }
        MLog.info(logTag, "start upload facebook friends.")
        permissionModule.uploadFacebookFriendList()
    }

    /**
     * Only a response marked successful re-runs the Facebook upload guard. A null response or an
     * error does nothing.
     */
    private fun checkUploadFacebook() {
        if (!facebookState.hasUpload) {
            permissionModule.checkUploadFb(object : INetRespCallback<NetCheckUpload> {
                override fun onResponse(response: String?, res: BaseResponseBean<NetCheckUpload>?, id: Int) {
                    if (res?.isSuccess.isTrue()) {
                        uploadFacebookFriendsIfNeeded()
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                }
            })
        }
    }

    /**
     * Clearing the window makes later callbacks skip UI updates. It also stops the firstEnter
     * check in refreshContent from binding listeners after detach.
     */
    override fun onWindowDetach(abstractWindow: AbstractWindow?) {
        super.onWindowDetach(abstractWindow)
        controllerWindow = null
        unbindPermissionListeners()
    }

    /**
     * All three permission bindings are removed even when a source was never bound. The
     * discover-people binding is removed in case the fallback is still waiting.
     */
    private fun unbindPermissionListeners() {
        Kvo.removeKvoBinding(contactState, this, "onContactPermissionChanged")
        Kvo.removeKvoBinding(facebookState, this, "onFacebookPermissionChanged")
        Kvo.removeKvoBinding(zaloState, this, "onZaloPermissionChanged")

        val service = ServiceManagerProxy.getService(IBbsDiscoverPeopleService::class.java)
        if (service != null) {
            val moduleData = service.getModuleData()
            moduleData?.run {
                Kvo.removeKvoBinding(this, this@FindFriendControllerV2, "onRecommendFriendsChanged")
            }
        }
    }

    /**
     * Facebook and Zalo are observed only when their bindings are visible, matching the conditions
     * used in the permission chain.
     */
    private fun bindPermissionListeners() {
        Kvo.addKvoBinding(contactState, this, "onContactPermissionChanged")
        if (!AccountUtil.hideFacebookBind()) {
            Kvo.addKvoBinding(facebookState, this, "onFacebookPermissionChanged")
        }
        if (AccountUtil.isShowZaloBind()) {
            Kvo.addKvoBinding(zaloState, this, "onZaloPermissionChanged")
        }
    }

    /**
     * This name identifies the page in its role as an ISharePage.
     */
    override fun getPageName(): String {
        return "new_play_with_friends"
    }
}
