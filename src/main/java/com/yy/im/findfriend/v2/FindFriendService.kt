/*
 * Loads the find-friend lists over HTTP and runs the contact, Facebook and Zalo permission steps
 * for that screen. loadFriends sends the caller's permission flags; on a success code it hands the
 * response to a FriendListTask on a background executor. That task maps the response with this
 * service's mappers and posts a FriendListUpdater to the main thread, which stores the list in
 * friendModuleData and then calls onSuccess. loadRecommend maps the page of unregistered contacts
 * inside the success callback and stores it in the same module data. Guest users are sent a login
 * message instead of a bind or auth request.
 */
package com.yy.im.findfriend.v2

import android.app.Activity
import android.os.Bundle
import android.os.Message
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.kvo.CheckStatus
import com.yy.appbase.kvo.moduledata.PlatformPermissionModuleData
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.PlatformPermissionModule
import com.yy.appbase.permission.helper.IPermissionListener
import com.yy.appbase.permission.helper.PermissionHelper
import com.yy.base.event.kvo.KvoSource
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.ProtoManager
import com.yy.im.findfriend.ThirdPartyBindHelper
import com.yy.im.findfriend.v2.data.ContactPersonItemData
import com.yy.im.findfriend.v2.datamapper.FriendItemMapper
import com.yy.im.findfriend.v2.datamapper.FriendListMapper
import com.yy.im.findfriend.v2.datamapper.FriendMapper
import com.yy.im.findfriend.v2.datamapper.OnlineFriendListMapper
import com.yy.im.findfriend.v2.datamapper.PartyFriendItemMapper
import com.yy.im.findfriend.v2.datamapper.UserInfoListMapper
import com.yy.im.findfriend.v2.datamapper.UserInfoMapper
import com.yy.im.findfriend.v2.datamapper.UserInfoPagedListMapper
import net.ihago.base.srv.apigateway.GetPlayWithFriendReq
import net.ihago.base.srv.apigateway.GetPlayWithFriendRes
import net.ihago.base.srv.apigateway.ListAddrlistFriendNotRegisterReq
import net.ihago.base.srv.apigateway.ListAddrlistFriendNotRegisterRes

class FindFriendService : IFindFriendService {

    private val TAG = "FindFriendService"

    /**
     * Each mapper is lazy with LazyThreadSafetyMode.NONE, so the first read builds it without
     * synchronization. onlineMapper, offlineMapper and notRelationMapper are internal so that
     * FriendListTask can reach them.
     */
    private val onlineMapperLazy = lazy(LazyThreadSafetyMode.NONE) {
        OnlineFriendListMapper(PartyFriendItemMapper())
    }
    internal val onlineMapper: OnlineFriendListMapper get() = onlineMapperLazy.value
    private val offlineMapperLazy = lazy(LazyThreadSafetyMode.NONE) {
        UserInfoPagedListMapper(FriendItemMapper())
    }
    internal val offlineMapper: UserInfoPagedListMapper get() = offlineMapperLazy.value
    private val notRelationMapperLazy = lazy(LazyThreadSafetyMode.NONE) {
        UserInfoListMapper(UserInfoMapper())
    }
    internal val notRelationMapper: UserInfoListMapper get() = notRelationMapperLazy.value
    private val contactMapperLazy = lazy(LazyThreadSafetyMode.NONE) {
        FriendListMapper(FriendMapper())
    }
    private val contactMapper: FriendListMapper get() = contactMapperLazy.value

    /**
     * The lookup runs once. If the module is absent or its data is not a
     * PlatformPermissionModuleData, null is cached, and every permission update that goes through
     * permissionData is then skipped.
     */
    private val permissionDataLazy = lazy(LazyThreadSafetyMode.NONE) {
        val platformModule = KvoModuleManager.getModule(PlatformPermissionModule::class.java)
        platformModule?.data as? PlatformPermissionModuleData
    }
    private val permissionData: PlatformPermissionModuleData? get() = permissionDataLazy.value

    /**
     * Created on the first requestPermission call and made again when a call comes from another
     * activity, so its feedback goes to the activity that asked.
     */
    private var facebookAuthHelper: ThirdPartyBindHelper? = null

    /**
     * Returns friendModuleData, the holder that both load paths write their results into.
     */
    override fun getModuleData(): KvoSource {
        return friendModuleData
    }

    override fun loadFriends(
        haveContactPermission: Boolean,
        haveFacebookPermission: Boolean,
        haveZaloPermission: Boolean,
        onSuccess: ((List<ListItemData>) -> Unit)?,
        onError: (() -> Unit)?
    ) {
        MLog.info(
            TAG,
            "fetch friends " +
                "contact: $haveContactPermission , " +
                "fb: $haveFacebookPermission , " +
                "zalo: $haveZaloPermission"
        )
        // The request carries only the three flags, with no paging, unlike loadRecommend.
        val request = GetPlayWithFriendReq.Builder()
            .have_contact_permission(haveContactPermission)
            .have_facebook_permission(haveFacebookPermission)
            .have_zalo_permission(haveZaloPermission)
            .build()
        // A reply with a non-success code and a transport error both end in onError. On success,
        // onSuccess is not called here; FriendListUpdater calls it later on the main thread.
        ProtoManager.getInstance().with().sendHttp(request, success = { res: GetPlayWithFriendRes, code, msg ->
            MLog.info(TAG, "fetch friends success code: $code , msg: $msg")
            if (ProtoManager.isSuccessCode(code)) {
                processFriendsResponse(res, onSuccess)
            } else {
                MLog.error(TAG, "fetch friends not success code")
                onError?.invoke()
            }
        }, error = { code, msg ->
            MLog.error(TAG, "fetch friends failed code: $code , msg: $msg")
            onError?.invoke()
        })
    }

    /**
     * Shared state: FriendListUpdater writes hagoFriendList here and applyContactsResponse writes
     * contactList.
     */
    val friendModuleData = FindFriendModuleData()

    override fun loadRecommend(
        page: ProtoManager.Page,
        onSuccess: ((List<ContactPersonItemData>) -> Unit)?,
        onError: (() -> Unit)?
    ) {
        MLog.info(TAG, "fetchContacts page: $page")
        // ProtoManager.obtainPage converts the caller's page into the request's page field.
        ListAddrlistFriendNotRegisterReq.Builder()
            .page(ProtoManager.obtainPage(page))
            .build()
            .let { req ->
                ProtoManager.getInstance().with().sendHttp(req, success = { res: ListAddrlistFriendNotRegisterRes, code, msg ->
                    MLog.info(TAG, "fetch contacts success code: $code , msg: $msg")
                    if (ProtoManager.isSuccessCode(code)) {
                        // Unlike loadFriends, the mapping and the store run directly in the
                        // success callback, on whatever thread sendHttp calls it from.
                        applyContactsResponse(res, onSuccess)
                    } else {
                        onError?.invoke()
                    }
                }, error = { code, msg ->
                    MLog.error(TAG, "fetch contacts failed code: $code , msg: $msg")
                    onError?.invoke()
                })
            }
    }

    private fun processFriendsResponse(
        res: GetPlayWithFriendRes,
        onSuccess: ((List<ListItemData>) -> Unit)?
    ) {
        // The service itself is passed to the task so that it can use the internal mappers and
        // friendModuleData off the main thread.
        YYTaskExecutor.execute(
            FriendListTask(
                this,
                res,
                onSuccess
            )
        )
    }

    private fun applyContactsResponse(
        res: ListAddrlistFriendNotRegisterRes,
        onSuccess: ((List<ContactPersonItemData>) -> Unit)?
    ) {
        // The mapped list is stored in contactList before onSuccess sees it, so observers of the
        // module data and the caller receive the same list.
        contactMapper.map(res.friend).also {
            friendModuleData.contactList.set(it)
            onSuccess?.invoke(it)
        }
    }

    override fun openContacts(activity: Activity) {
        // This only records the outcome: a grant sets the contact permissionState to AUTH and a
        // denial sets it to UNAUTH. Nothing is recorded if permissionData is null.
        PermissionHelper.requestContactPermission(activity, object : IPermissionListener {
            override fun onPermissionGranted(permission: Array<out String>) {
                permissionData?.contactState?.setValue("permissionState", CheckStatus.AUTH)
            }

            override fun onPermissionDenied(permission: Array<out String>) {
                permissionData?.contactState?.setValue("permissionState", CheckStatus.UNAUTH)
            }
        })
    }

    override fun requestPermission(activity: Activity) {
        // A new helper is made when none exists or when the stored activity differs, compared with
        // equals, which for an Activity is identity.
        if (facebookAuthHelper?.activity != activity) {
            facebookAuthHelper = ThirdPartyBindHelper(activity)
        }
        // Guests get a login message with type 1 and source 5 and return before any bind or auth.
        // The helper above is still created for them.
        if (AccountUtil.isLoginByGuest()) {
            Message.obtain().also {
                it.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE
                Bundle().apply {
                    putInt("key_login_type", 1)
                    putInt("key_login_source", 5)
                }.also(it::setData)
                MsgDispatcher.getInstance().sendMessage(it)
            }
            return
        }
        // UNAUTH starts a Facebook bind and EXPIRE starts a re-auth, each using the matching
        // callback from the helper. Any other state, or a null permissionData, does nothing.
        when (permissionData?.facebookState?.permissionState) {
            CheckStatus.UNAUTH -> {
                (KvoModuleManager.getModule(PlatformPermissionModule::class.java) as PlatformPermissionModule).bindFacebook(
                    facebookAuthHelper?.bindCallBack
                )
            }
            CheckStatus.EXPIRE -> {
                (KvoModuleManager.getModule(PlatformPermissionModule::class.java) as PlatformPermissionModule).authFacebook(
                    facebookAuthHelper?.thirdPartyAuthCallBack
                )
            }
        }
    }

    override fun refresh() {
        // Guests get the login message with type 7 and source 6. Signed-in users start a Zalo bind
        // with no callback.
        if (AccountUtil.isLoginByGuest()) {
            Message.obtain().also {
                it.what = BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE
                Bundle().apply {
                    putInt("key_login_type", 7)
                    putInt("key_login_source", 6)
                }.also(it::setData)
                MsgDispatcher.getInstance().sendMessage(it)
            }
        } else {
            val platformModule =
                KvoModuleManager.getModule(PlatformPermissionModule::class.java) as PlatformPermissionModule
            platformModule.bindZalo(null)
        }
    }
}
