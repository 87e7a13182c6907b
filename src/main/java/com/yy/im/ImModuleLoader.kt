/*
 * Wires the app at startup. load empties the message dispatcher, notification center, service
 * registry, proto registrations and Kvo modules, then sets each service under its interface, then
 * builds the controllers and registers each for its message or notification ids. Some objects sit
 * in two places, such as ImServiceImpl as a service and a notification observer, and
 * IntlShareService as a service and a message handler. Ten seconds after load, the main thread
 * marks startup finished and posts N_STARTUP_FINISHED_AFTER_10_SECONDS, which
 * WhoHasSeenMeController is registered to hear.
 */
package com.yy.im

import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.extlayer.ExtViewService
import com.yy.appbase.extlayer.IExtViewService
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.ImModule
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.IYYUriService
import com.yy.appbase.service.IWebService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.home.HomeService
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.web.WebService
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.user.interest.IInterestLabelService
import com.yy.hiyo.user.interest.InterestLabelService
import com.yy.im.msg.ImNotificationDef
import com.yy.im.pushnotify.NotifyPushToastController
import com.yy.im.viewmodel.FriendListViewModel
import com.yy.appbase.service.impl.DBService
import com.yy.appbase.service.impl.UserInfoService
import com.yy.appbase.service.impl.YYUriService
import com.yy.base.env.RuntimeContext
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.framework.core.AbstractController
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.INotify
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.hiyo.amongus.base.IAmongUsService
import com.yy.hiyo.amongus.impl.AmongUsServiceImpl
import com.yy.hiyo.channel.base.IChannelCenterService
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.channel.impl.ChannelServiceImpl
import com.yy.hiyo.game.impl.GameAudioServiceImpl
import com.yy.hiyo.game.impl.GameCenterServiceImpl
import com.yy.hiyo.game.impl.GameInfoServiceImpl
import com.yy.hiyo.game.impl.GameInviteServiceImpl
import com.yy.hiyo.game.service.IGameAudioService
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.IGameInviteService
import com.yy.hiyo.game.service.IGameService
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.relation.RelationService
import com.yy.hiyo.relation.base.IRelationService
import com.yy.im.controller.WhoHasSeenMeController
import com.yy.im.module.room.game.ImGameModuleService
import com.yy.im.module.room.game.ImGameServiceImpl
import com.yy.im.parse.ImPushReceiver
import com.yy.im.parse.MsgParseHandler
import com.yy.im.recharge.RechargeWindowController
import com.yy.im.session.SessionMsgUIMapper
import com.yy.hiyo.bbs.DiscoverPeopleService
import com.yy.hiyo.bbs.base.service.IBbsDiscoverPeopleService
import com.yy.hiyo.im.IAddFriendService
import com.yy.hiyo.login.FacebookPlatform
import com.yy.hiyo.login.ThirdPartyLoginController
import com.yy.hiyo.share.IntlShareService
import com.yy.hiyo.share.base.IIntlShareService
import com.yy.im.addfriend.AddFriendController
import com.yy.im.addfriend.AddFriendService
import com.yy.im.findfriend.FindFriendController
import com.yy.im.findfriend.v2.FindFriendService
import com.yy.im.findfriend.v2.IFindFriendService
import com.yy.socialplatformbase.ThirdPartyPlatformHelper
import com.yy.appbase.service.IHonorService
import com.yy.hiyo.im.ImService
import com.yy.im.chatim.HonorServiceImpl
import com.yy.im.chatim.ImServiceImpl
import com.yy.im.chatim.IMMessageController

/**
 * Joins the app: registers the services, creates this module's controllers and registers each for the
 * messages and notifications it handles.
 */
object ImModuleLoader {
    fun load(env: Environment) {
        // MainActivity.onCreate calls load each time the activity is created, so registrations
        // from an earlier load are dropped before the new ones are added.
        MsgDispatcher.getInstance().clear()
        NotificationCenter.getGlobalInstance().clear()
        ServiceManagerProxy.getInstance().clear()
        ProtoManager.getInstance().unRegisterAll()
        KvoModuleManager.clear()
        // Services go in before controllers are built, so a controller that looks a service up
        // while being created finds it.
        registerServices(env)
        registerControllers(env)

        // Posted only after every registration above, so observers of the startup notification are
        // in place when it fires 10_000 ms later on the main thread.
        YYTaskExecutor.postToMainThread({
            // The flag is set before the notification, so observers that read it while handling
            // the notification see true.
            RuntimeContext.sIsAppStartFinished = true
            NotificationCenter.getGlobalInstance()
                .notify(Notification.obtain(NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS))
        }, 10_000)
    }

    private fun registerServices(env: Environment) {
        val services = ServiceManagerProxy.getInstance()
        // Each object is set under the interface it is looked up by; where one object serves two
        // interfaces, it is set once for each.
        services.setService(IUserInfoService::class.java, UserInfoService())
        services.setService(IRelationService::class.java, RelationService())
        services.setService(IDBService::class.java, DBService(env.activity.applicationContext))
        services.setService(IYYUriService::class.java, YYUriService())
        services.setService(IGameInfoService::class.java, GameInfoServiceImpl())
        // One instance serves both IGameCenterService and IGameService, so state kept in it is
        // shared by callers of either.
        val games = GameCenterServiceImpl()
        services.setService(IGameCenterService::class.java, games)
        services.setService(IGameService::class.java, games)
        services.setService(IGameAudioService::class.java, GameAudioServiceImpl())
        services.setService(IGameInviteService::class.java, GameInviteServiceImpl(env))
        // Likewise one instance serves IRoomService and IChannelCenterService.
        val channels = ChannelServiceImpl()
        services.setService(IRoomService::class.java, channels)
        services.setService(IChannelCenterService::class.java, channels)
        services.setService(IAmongUsService::class.java, AmongUsServiceImpl())
        services.setService(IHonorService::class.java, HonorServiceImpl())
        val im = ImServiceImpl()
        services.setService(ImService::class.java, im)
        // The same ImServiceImpl also observes entering and leaving the chat page.
        notifications(im, ImNotificationDef.IM_ENTER_CHAT_PAGE, ImNotificationDef.IM_EXIT_CHAT_PAGE)
        services.setService(ImGameModuleService::class.java, ImGameServiceImpl())
        services.setService(IExtViewService::class.java, ExtViewService(env))
        services.setService(IWebService::class.java, WebService(env))
        services.setService(IHomeService::class.java, HomeService())
        // The interest label service opens its window through the window manager of the controller
        // built from this environment.
        services.setService(IInterestLabelService::class.java, InterestLabelService(env))
        services.setService(IFindFriendService::class.java, FindFriendService())
        services.setService(IAddFriendService::class.java, AddFriendService(env))
        // The same instance is also registered for MSG_SHARE_FIND_FRIEND, which is how its
        // handleMessage receives the find-friends share.
        services.setService(IIntlShareService::class.java, IntlShareService(env).also { messages(it, BaseMsgDef.MSG_SHARE_FIND_FRIEND) })
        services.setService(IBbsDiscoverPeopleService::class.java, DiscoverPeopleService())
        ThirdPartyPlatformHelper.getInstance().addPlatform(FacebookPlatform())
        (KvoModuleManager.getModule(ImModule::class.java) as ImModule).setSessionMsgUIMapper(SessionMsgUIMapper.PAGE_STRANGER, SessionMsgUIMapper.strangers(env))
    }

    private fun registerControllers(env: Environment) {
        // Registers the push receiver again with ProtoManager, whose earlier registrations load
        // removed with unRegisterAll.
        ProtoManager.getInstance().registerNotify(ImPushReceiver(MsgParseHandler(env.activity)))
        val whoHasSeenMe = WhoHasSeenMeController(env)
        // Registered here, before load posts the delayed notification, so it hears that
        // notification.
        notifications(whoHasSeenMe, NotificationDef.N_STARTUP_FINISHED_AFTER_10_SECONDS)
        messages(whoHasSeenMe, BaseMsgDef.OPEN_WHO_HAS_SEEN_ME_LIST)
        messages(RechargeWindowController(env), AppbaseMsgDef.GOTO_RECHARGE_OFFICIAL_PAGE)
        val chat = IMMessageController(env)
        // ACTIVITY_RESULT is the message MainActivity sends from onActivityResult, so activity
        // results reach the chat controller.
        messages(chat, BaseMsgDef.IM_ROOM_SHOW, BaseMsgDef.ACTIVITY_RESULT)
        notifications(chat, ImNotificationDef.IM_UPDATE_MSG, ImNotificationDef.IM_ADD_NEW_MSG, ImNotificationDef.IM_RECEIVE_NEW_MSG)
        // One controller takes every toast and float notice message listed here.
        messages(NotifyPushToastController(env), BaseMsgDef.NOTIFY_RECEIVE_PK, ImBaseMsgDef.OPEN_MATCH_SUCCESS_TOAST,
            ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST, BaseMsgDef.VOICE_ROOM_INVITE_TOAST, BaseMsgDef.CHANNEL_INVITE_TOAST,
            BaseMsgDef.SHOW_CHANNEL_TOAST_MSG, BaseMsgDef.SHOW_DEEPLINK_GAME_TOAST, BaseMsgDef.OFFICIAL_GAME_TO_CHANNEL,
            BaseMsgDef.MSG_BBS_TYPE, BaseMsgDef.MSG_DISABLE_SHOW_NOTIFY_TOAST, BaseMsgDef.MSG_SHOW_NOTIFY_TOAST,
            ImBaseMsgDef.MSG_SHOW_FLOAT_NOTICE, ImBaseMsgDef.MSG_HIDE_FLOAT_NOTICE, ImBaseMsgDef.MSG_UPDATE_FLOAT_NOTICE,
            BaseMsgDef.MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM, ImBaseMsgDef.MSG_HAGO_CERTIFICATION, ImBaseMsgDef.MSG_PLAT_FRIEND,
            ImBaseMsgDef.MSG_SHOW_GAME_OFFICIAL_TOAST_NOTIFY, BaseMsgDef.SHOW_INTEREST_LABEL_NOTIFY_TOAST)
        // A view model, not a controller, observes this notification; notifications accepts any
        // INotify.
        notifications(FriendListViewModel(), ImNotificationDef.IM_CHECK_RELATIONSHIP)
        messages(FindFriendController(env), ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS, ImBaseMsgDef.SEARCH_FRIEND_WITH_SEARCH_TEXT)
        messages(AddFriendController(env), ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE)
        messages(ThirdPartyLoginController(env), AppbaseMsgDef.BIND_FACEBOOK, AppbaseMsgDef.AUTH_FACEBOOK, AppbaseMsgDef.BIND_ZALO,
            BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE, BaseMsgDef.MSG_FACEBOOK_SWITCH_BIND)
    }

    /**
     * Registers the controller under each id in order; with no ids nothing is registered.
     */
    private fun messages(controller: AbstractController, vararg ids: Int) {
        ids.forEach { MsgDispatcher.getInstance().registerMessage(it, controller) }
    }

    /**
     * Registers the observer under each notification id in order; with no ids nothing is
     * registered.
     */
    private fun notifications(observer: INotify, vararg ids: Int) {
        ids.forEach { NotificationCenter.getGlobalInstance().register(it, observer) }
    }
}
