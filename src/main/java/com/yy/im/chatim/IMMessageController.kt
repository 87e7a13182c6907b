package com.yy.im.chatim

import android.os.Message
import android.view.View
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.data.ImMessageDBBean
import com.yy.base.utils.json.JsonParser
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.ui.AbstractWindow
import com.yy.hiyo.channel.base.EnterParam
import com.yy.hiyo.channel.base.EntryInfo
import com.yy.hiyo.channel.base.FirstEntType
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext
import com.yy.hiyo.game.base.teamgame.TeamInviteResCodeHelper
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.IGameInviteService
import com.yy.hiyo.game.service.IGameService
import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback
import com.yy.hiyo.im.Utils
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.chatim.ui.IMMessageWindow
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.refactor.RoomEventCallback
import com.yy.im.module.room.utils.RoomUtils
import com.yy.im.msg.ImNotificationDef

/**
 * Opens the chat with a user (BaseMsgDef.IM_ROOM_SHOW, Bundle "target_uid"), one chat at a time, keeps it in step
 * with the stored messages, and does what its rows ask: enter an invite's room, accept a game invite, open a
 * profile, copy a message.
 */
class IMMessageController(env: Environment) : DefaultWindowController(env), RoomEventCallback {
    private val msgModel = ChatMsgModel()
    private var window: IMMessageWindow? = null

    override fun handleMessage(msg: Message) {
        if (msg.what == BaseMsgDef.IM_ROOM_SHOW) {
            window?.let { mWindowMgr.popWindow(false, it) }
            val chat = IMMessageWindow(mContext, this, IMContext(mContext, this), msg.data.getLong("target_uid"))
            window = chat
            mWindowMgr.pushWindow(chat, true)
            reload(chat)
        }
    }

    override fun handleMessageSync(msg: Message): Any? {
        handleMessage(msg)
        return null
    }

    private fun reload(chat: IMMessageWindow) = msgModel.loadMessages(chat.sessionId) { chat.setMessages(it) }

    override fun notify(notification: Notification) {
        val chat = window ?: return
        val bean = notification.extObj as? ImMessageDBBean
        if (notification.id == ImNotificationDef.IM_RECEIVE_NEW_MSG) {
            reload(chat)
        } else if (bean != null && bean.sessionId == chat.sessionId) {
            chat.onMessageChanged(bean)
        }
    }

    override fun onWindowShown(window: AbstractWindow) = chatPage(window, ImNotificationDef.IM_ENTER_CHAT_PAGE)

    override fun onWindowHidden(window: AbstractWindow) = chatPage(window, ImNotificationDef.IM_EXIT_CHAT_PAGE)

    private fun chatPage(window: AbstractWindow, id: Int) {
        val uid = (window as? IMMessageWindow)?.targetUid ?: return
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(id, uid))
    }

    override fun onWindowDetach(window: AbstractWindow) {
        if (window === this.window) this.window = null
    }

    override fun onChannelInviteClick(roomId: String?, pwdToken: String?, isBackToList: Boolean, inviteExt: String?, inviterUid: Long, roomSource: Int) {
        val param = EnterParam.of(roomId).entry(13).pwdToken(pwdToken).showTipsUis(inviterUid).isInvited(true)
            .isBackToList(isBackToList).entryInfo(EntryInfo(FirstEntType.IM, "2", roomSource.toString())).build()
        serviceManager.getService(IRoomService::class.java)?.enterRoom(param)
    }

    override fun onChannelInviteLongClick(view: View, data: ChatMessageData) = RoomUtils.onTextAction(data.message.content)

    override fun onMessageLongClick(data: ChatMessageData, view: View) = RoomUtils.onTextAction(data.message.content)

    override fun onAvatarClick(uid: Long, source: Int) {
        val bean = ProfileReportBean()
        bean.uid = uid
        bean.source = source
        MsgDispatcher.getInstance().sendMessage(UserMsgDef.OPEN_WINDOW_NEW_PROFILE, -1, -1, bean)
    }

    /**
     * A game invite (gameId in reserve3, the game's room in roomeId): a game not on this device is downloaded
     * first; otherwise the invite is accepted and the game joins the room.
     */
    override fun onContentClick(view: View, data: ChatMessageData) {
        val message = data.message
        val game = serviceManager.getService(IGameInfoService::class.java)
            ?.getGameInfoByGid(JsonParser.obtainJSONObject(message.reserve3).optString("gameId")) ?: return
        val gameService = serviceManager.getService(IGameService::class.java)
        if (!gameService.isGameValid(game)) {
            gameService.downloadGame(game)
            return
        }
        serviceManager.getService(IGameInviteService::class.java).getMsgInviteService().indepGameAccept(message.roomeId, object : IIndepGameAcceptCallback {
            override fun onIndepGameAcceptSuccess(extendJson: String?) {
                val context = IndieGamePlayContext.Builder(GameContextDef.JoinFrom.FROM_IM).roomId(message.roomeId).payload(extendJson).build()
                serviceManager.getService(IGameCenterService::class.java).joinGame(game, context)
            }

            override fun onIndepGameAcceptFail(code: Long, msg: String?) = TeamInviteResCodeHelper.showToast(code)
        })
    }
}
