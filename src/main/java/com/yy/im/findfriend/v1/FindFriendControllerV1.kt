/*
 * Pushes a FindFriendsWindow and fills it from the permission state of three sources: contacts,
 * Facebook and Zalo. On attach it loads and binds to each source's CheckStatus through Kvo, and on
 * detach it drops the window and those bindings. A load chains the three permission checks, each
 * waiting for the one before, then asks IFindFriendService for friends and sets the list with an
 * auth row or a share-channel row in front. When contacts are granted, recommended contacts are
 * then appended under a title.
 */
package com.yy.im.findfriend.v1

import com.yy.appbase.account.AccountUtil
import com.yy.appbase.common.DataCallback
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.kvo.CheckStatus
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.PlatformPermissionModule
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.Environment
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.hiyo.share.base.ISharePage
import com.yy.im.R
import com.yy.im.findfriend.FindFriendStrategy
import com.yy.im.findfriend.v2.FindFriendsWindow
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.im.findfriend.v2.data.EmptyItemData
import com.yy.im.findfriend.v2.data.ShareChannelItemData
import com.yy.im.findfriend.v2.data.SlidableAuthItemData
import com.yy.im.findfriend.v2.data.TitleItemData

/**
 * The first play-with-friends screen: a row asking for the sources not granted yet (the share channels once
 * all are), the friends the granted sources find, then the contacts not on the app yet. It loads again
 * when a permission changes.
 */
class FindFriendControllerV1(env: Environment) : DefaultWindowController(env), FindFriendStrategy, ISharePage {
    private val permissionModule =
        KvoModuleManager.getModule(PlatformPermissionModule::class.java) as PlatformPermissionModule
    /**
     * The order is fixed as contacts, Facebook, Zalo; load() destructures the list in that same
     * order, so the two must stay aligned.
     */
    private val states = permissionModule.data.run { listOf(contactState, facebookState, zaloState) }
    private var window: FindFriendsWindow? = null

    override fun open() {
        window = FindFriendsWindow(activity, this)
        mWindowMgr.pushWindow(window, true)
    }

    override fun onWindowAttach(abstractWindow: AbstractWindow?) {
        super.onWindowAttach(abstractWindow)
        load()
        // onPermissionChanged skips sticky notifications, so only a real change after this point
        // starts another load.
        states.forEach { Kvo.addKvoBinding(it, this, "onPermissionChanged") }
    }

    override fun onWindowDetach(abstractWindow: AbstractWindow?) {
        super.onWindowDetach(abstractWindow)
        window = null
        // Callbacks still pending after detach write through window?., so with window cleared
        // their results go nowhere; the bindings removed here are the ones added on attach.
        states.forEach { Kvo.removeKvoBinding(it, this, "onPermissionChanged") }
    }

    /**
     * Runs on a change of the permissionState field of any of the three CheckStatus objects bound
     * on attach.
     */
    @KvoMethodAnnotation(name = "permissionState", sourceClass = CheckStatus::class, thread = 1)
    fun onPermissionChanged(event: KvoEventIntent) {
        if (!event.isStickyNotify) {
            load()
        }
    }

    private fun load() {
        val (contactState, facebookState, zaloState) = states
        // Each check runs inside the callback of the one before, so loadFriends gets all three
        // answers at once, and a null answer counts as not granted through answer().
        permissionModule.contactPermission(activity, contactState.permissionState, answer { contact ->
            permissionModule.facebookPermission(facebookState.permissionState, answer { facebook ->
                permissionModule.zaloPermission(zaloState.permissionState, answer { zalo ->
                    loadFriends(contact, facebook, zalo)
                })
            })
        })
    }

    private fun answer(then: (Boolean) -> Unit) = object : DataCallback<Boolean> {
        // data == true turns null into false, so a callback with null reads as denied.
        override fun onResult(data: Boolean?) = then(data == true)
    }

    private fun loadFriends(contact: Boolean, facebook: Boolean, zalo: Boolean) {
        // Without the service nothing loads and the window keeps whatever it shows.
        val service = ServiceManagerProxy.getService(IFindFriendService::class.java) ?: return
        // Used for both outcomes: the error path calls it with an empty list, so the header row
        // still appears when loading fails.
        val show = { friends: List<ListItemData> ->
            val needFacebook = !facebook && !AccountUtil.hideFacebookBind()
            val needZalo = !zalo && AccountUtil.isShowZaloBind()
            val list = ArrayList<ListItemData>()
            if (!contact || needFacebook || needZalo) {
                // Any missing source shows the auth row; Facebook counts only if AccountUtil does
                // not hide its bind, Zalo only if it shows it. E.g. contacts granted, Facebook
                // denied and not hidden, Zalo granted: SlidableAuthItemData(false, true, false).
                list.add(SlidableAuthItemData(!contact, needFacebook, needZalo))
            } else {
                val channels = ServiceManagerProxy.getService(IIntlShareService::class.java)?.getChannelsByPage(this)
                // A missing share service gives an empty channel list; the second argument says
                // whether any friends were found.
                list.add(ShareChannelItemData(channels.orEmpty(), friends.isNotEmpty()))
            }
            list.addAll(friends)
            window?.setItems(list)
            if (contact) {
                // Only with contacts granted: one page with limit 20, and the null error callback
                // means a failure adds nothing.
                service.loadRecommend(ProtoManager.Page().apply { limit = 20 }, {
                    if (it.isNotEmpty()) {
                        val title = TitleItemData(ResourceUtils.getString(R.string.title_find_friend_invite_contacts))
                        // Appended after setItems, so these follow the friends, with a spacer and
                        // the title first; an empty answer adds nothing.
                        window?.appendItems(listOf(EmptyItemData(), title) + it)
                    }
                }, null)
            }
        }
        service.loadFriends(contact, facebook, zalo, show, { show(emptyList()) })
    }

    override fun getPageName() = "play_with_friends"
}
