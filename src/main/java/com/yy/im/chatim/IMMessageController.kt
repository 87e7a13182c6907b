/*
 * Runs one chat window at a time and what happens in it. On IM_ROOM_SHOW it pops any open chat,
 * builds a window for the target uid, wires the title, send and photo buttons, pushes the window
 * and loads the stored session. Texts and PK invites become pending ImMessageDBBean records, saved
 * before the send adapter posts them and stores the outcome; picked photos go to the image
 * adapter. Notifications keep the open window in step with the store, and row callbacks enter
 * rooms, accept game invites, open profiles and act on long-pressed text.
 */
package com.yy.im.chatim

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.view.View
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultWindowController
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.callback.OnProfileListCallback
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
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.singlegame.indie.IndieGamePlayContext
import com.yy.hiyo.game.base.teamgame.TeamInviteResCodeHelper
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.IGameInviteService
import com.yy.hiyo.game.service.IGameService
import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback
import com.yy.hiyo.im.Utils
import com.yy.hiyo.im.base.IMsgReqCallback
import com.yy.hiyo.im.base.ImMsgReqParam
import com.yy.hiyo.im.base.MsgContentCreator
import com.yy.hiyo.im.base.SendImMsgRes
import com.yy.hiyo.user.base.UserMsgDef
import com.yy.hiyo.user.base.profilesource.ProfileReportBean
import com.yy.im.MsgProtocolHelper
import com.yy.im.chatim.adapter.AbsSendMsgAdapter
import com.yy.im.chatim.adapter.ImageSendAdapter
import com.yy.im.chatim.ui.IMMessageWindow
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.SingleUserIMTitleLayout
import com.yy.im.module.room.game.pkgame.BottomGameTab
import com.yy.im.module.room.holder.ChatBaseHolder
import com.yy.im.module.room.refactor.RoomEventCallback
import com.yy.im.module.room.utils.RoomUtils
import com.yy.im.msg.ImNotificationDef
import okhttp3.Call
import java.io.File

/**
 * Opens the chat with a user (BaseMsgDef.IM_ROOM_SHOW, Bundle "target_uid"), one chat at a time, keeps it in step
 * with the stored messages, and does what its rows ask: enter an invite's room, accept a game invite, open a
 * profile, copy a message. It sends what the user types, a photo picked on the device (BaseMsgDef.ACTIVITY_RESULT)
 * and an invite to a PK game tapped in the panel.
 */
class IMMessageController(env: Environment) : DefaultWindowController(env), RoomEventCallback,
    BottomGameTab.GameClickListener, SingleUserIMTitleLayout.VoiceStateListener {
    /**
     * Both senders store through this model, and each save raises IM_UPDATE_MSG with the bean,
     * which notify() maps onto a single row.
     */
    private val msgModel = ChatMsgModel()
    /**
     * No listeners are given, so status changes reach the window only through the stored copy.
     */
    private val sender = AbsSendMsgAdapter(msgModel, emptyList())
    private val imageSender = ImageSendAdapter(msgModel, emptyList())
    private var window: IMMessageWindow? = null

    override fun handleMessage(msg: Message) {
        if (msg.what == BaseMsgDef.IM_ROOM_SHOW) {
            // An open chat is popped without animation before the new window takes its place.
            window?.let { mWindowMgr.popWindow(false, it) }
            val chat = IMMessageWindow(mContext, this, IMContext(mContext, this), msg.data.getLong("target_uid"), this)
            window = chat
            bindTitle(chat)
            chat.sendButton.setOnClickListener { sendText(chat) }
            chat.photoButton.setOnClickListener {
                activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO)
            }
            mWindowMgr.pushWindow(chat, true)
            // Once loaded, the session's stored messages fill the list, replacing whatever it
            // showed.
            reload(chat)
        } else if (msg.what == BaseMsgDef.ACTIVITY_RESULT && msg.arg1 == REQUEST_PICK_PHOTO && msg.arg2 == Activity.RESULT_OK) {
            // A result with no chat open, or with no data URI, sends nothing.
            val chat = window ?: return
            (msg.obj as? Intent)?.data?.let { sendPhoto(chat, it) }
        }
    }

    /** The partner on the title bar (fetched when not known yet): back closes the chat, avatar and name open the profile. */
    private fun bindTitle(chat: IMMessageWindow) {
        val title = chat.titleLayout
        title.setBackClickListener { mWindowMgr.popWindow(true, chat) }
        title.setAvatarClickListener { onAvatarClick(chat.targetUid, ChatBaseHolder.AVATAR_SOURCE) }
        title.setNameClickListener { onAvatarClick(chat.targetUid, ChatBaseHolder.AVATAR_SOURCE) }
        title.setVoiceListener(this)
        val users = serviceManager.getService(IUserInfoService::class.java)
        // A locally known user with a non-empty nick is bound at once; a null result or an empty
        // nick falls through to the request below.
        val known = users.getUserInfo(chat.targetUid, null)
        if (!known?.nick.isNullOrEmpty()) {
            title.bindUser(known)
            return
        }
        users.getUserInfo(chat.targetUid, object : OnProfileListCallback {
            // The first user returned is bound, or null for an empty list; errors leave the title
            // unbound.
            override fun onUISuccess(list: List<UserInfoBean>) = title.bindUser(list.firstOrNull())

            override fun onError(call: Call?, e: Exception?, id: Int) {}

            override fun onResponseError(code: Int, msg: String?, method: String?) {}
        })
    }

    override fun onVoiceToggle(view: View, isOpen: Boolean) = window?.titleLayout?.updateMyVoiceStatus(if (isOpen) 1 else 0) ?: Unit

    /** A new message of the user to the partner, not sent yet (status 2), with [content] as the rows show it. */
    private fun outgoing(chat: IMMessageWindow, type: Int, contentType: Int, content: String?) = ImMessageDBBean().apply {
        clientSendTime = System.currentTimeMillis()
        // msgId reuses the client time, which also orders the message in ChatMsgModel.ofSession
        // until sendTime is set. For example, a bean built at 5000 ms has msgId 5000 and sorts at
        // 5000.
        msgId = clientSendTime
        msgType = type
        this.contentType = contentType
        this.content = content
        isSendByMe = true
        uid = AccountUtil.getUid()
        toUserId = chat.targetUid
        sessionId = chat.sessionId
        // Status 2 marks the message as pending; the send adapter rewrites it to 0 on success or 1
        // on failure.
        status = 2
    }

    private fun request(chat: IMMessageWindow, type: Int, content: String?) =
        ImMsgReqParam.newBuilder().msg(content).sessionId(chat.sessionId).toUid(chat.targetUid).msgType(type).build()

    /** Stores and shows [bean], then sends it with [content]; [callback] hears the server's answer. */
    private fun send(chat: IMMessageWindow, bean: ImMessageDBBean, content: String, callback: IMsgReqCallback<SendImMsgRes>? = null) {
        // Saving first stores the pending copy before the network call, so the outcome the adapter
        // stores later overwrites it.
        msgModel.saveMessage(bean)
        sender.sendMsg(MsgProtocolHelper.Instance.initMsgReq(request(chat, bean.msgType, content)), chat.targetUid, bean, callback)
    }

    private fun sendText(chat: IMMessageWindow) {
        val text = chat.input.text.toString()
        // Empty input sends nothing; text made only of whitespace is sent as typed.
        if (text.isEmpty()) return
        chat.input.setText("")
        val uid = chat.targetUid
        // Type 0 with contentType 1: the row shows the raw text, while the server gets
        // MsgContentCreator's text content.
        send(chat, outgoing(chat, 0, 1, text), MsgContentCreator.Instance.initMsgTextContent(text), object : IMsgReqCallback<SendImMsgRes> {
            override fun onSuccess(res: SendImMsgRes) = chat.imLifeEvents.onSendMsgSuccessEvent(uid, text)

            override fun onFailed(code: Long, msg: String?) {}
        })
        // Fires as the send starts, before the server's answer that triggers the success event.
        chat.imLifeEvents.onSendMsgEvent(uid, text)
    }

    /** The picked photo, copied to a local file, goes through the image send (compressed, uploaded, then sent). */
    private fun sendPhoto(chat: IMMessageWindow, uri: Uri) {
        // Each pick gets its own cache file, named by the current time in milliseconds.
        val photo = File(mContext.cacheDir, "im_pick_${System.currentTimeMillis()}")
        // If the resolver gives no stream, the send ends quietly; the copy runs within this call.
        mContext.contentResolver.openInputStream(uri)?.use { input -> photo.outputStream().use { input.copyTo(it) } } ?: return
        // contentType 2 with no content; the path of the local file travels in reserve2.
        val bean = outgoing(chat, 0, 2, null).apply { reserve2 = photo.path }
        // Unlike send(), this path does not save the bean here, and no callback hears the result.
        imageSender.sendImageMsg(request(chat, 0, null), bean, null)
    }

    /** A tapped PK game invites the partner to it. */
    override fun onGameClicked(game: GameInfo?, row: Int, position: Int, totalRows: Int, hasSliding: Boolean) {
        val chat = window ?: return
        game ?: return
        val invite = MsgContentCreator.Instance.initMsgGameInviteContent(game)
        // Type 19 shows the game's name and keeps the invite in reserve3, where onContentClick
        // reads a gameId.
        send(chat, outgoing(chat, 19, 1, game.gname).apply { reserve3 = invite }, invite)
        chat.imLifeEvents.onInvitePkEvent(chat.targetUid, game.gid)
    }

    override fun handleMessageSync(msg: Message): Any? {
        handleMessage(msg)
        return null
    }

    private fun reload(chat: IMMessageWindow) = msgModel.loadMessages(chat.sessionId) { chat.setMessages(it) }

    override fun notify(notification: Notification) {
        val chat = window ?: return
        val bean = notification.extObj as? ImMessageDBBean
        // A newly received message reloads the whole session, whichever session it came from. Any
        // other notification carrying a message of the open session updates or appends only that
        // row.
        if (notification.id == ImNotificationDef.IM_RECEIVE_NEW_MSG) {
            reload(chat)
        } else if (bean != null && bean.sessionId == chat.sessionId) {
            chat.onMessageChanged(bean)
        }
    }

    /**
     * Showing and hiding a chat broadcast IM_ENTER/EXIT_CHAT_PAGE with the partner uid, the pair
     * from which ImServiceImpl tracks currChatUid.
     */
    override fun onWindowShown(window: AbstractWindow) = chatPage(window, ImNotificationDef.IM_ENTER_CHAT_PAGE)

    override fun onWindowHidden(window: AbstractWindow) = chatPage(window, ImNotificationDef.IM_EXIT_CHAT_PAGE)

    private fun chatPage(window: AbstractWindow, id: Int) {
        val uid = (window as? IMMessageWindow)?.targetUid ?: return
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(id, uid))
    }

    override fun onWindowDetach(window: AbstractWindow) {
        // The identity check stops the late detach of a popped chat from clearing the chat that
        // replaced it.
        if (window === this.window) this.window = null
    }

    override fun onChannelInviteClick(roomId: String?, pwdToken: String?, isBackToList: Boolean, inviteExt: String?, inviterUid: Long, roomSource: Int) {
        // The invite's room is entered as invited, with its password token and inviter; without a
        // room service nothing happens.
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
        // reserve3 is read as JSON for gameId; a missing info service or an unknown game ends the
        // tap.
        val game = serviceManager.getService(IGameInfoService::class.java)
            ?.getGameInfoByGid(JsonParser.obtainJSONObject(message.reserve3).optString("gameId")) ?: return
        val gameService = serviceManager.getService(IGameService::class.java)
        // A game that is not valid on the device is only downloaded, so a later tap is needed to
        // accept the invite.
        if (!gameService.isGameValid(game)) {
            gameService.downloadGame(game)
            return
        }
        serviceManager.getService(IGameInviteService::class.java).getMsgInviteService().indepGameAccept(message.roomeId, object : IIndepGameAcceptCallback {
            override fun onIndepGameAcceptSuccess(extendJson: String?) {
                // The accept answer's payload and the invite's room go into the play context used
                // for joining.
                val context = IndieGamePlayContext.Builder(GameContextDef.JoinFrom.FROM_IM).roomId(message.roomeId).payload(extendJson).build()
                serviceManager.getService(IGameCenterService::class.java).joinGame(game, context)
            }

            override fun onIndepGameAcceptFail(code: Long, msg: String?) = TeamInviteResCodeHelper.showToast(code)
        })
    }

    companion object {
        /**
         * The request code passed to startActivityForResult and matched against arg1 when the
         * result comes back.
         */
        const val REQUEST_PICK_PHOTO = 0x1a0
    }
}
