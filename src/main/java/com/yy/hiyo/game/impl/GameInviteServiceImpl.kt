/*
 * Registers itself for ImInviteNotify pushes when created. A kUriInvite push records the pk id
 * with its expiry and posts the invite as a GameMessageModel; kUriInviteCancel drops it and posts
 * the pk id. isGameInviteExist checks that map against the clock, and removeGameInvite drops an
 * entry. The same object serves as the indie, team and PK sub-services, each sending one HTTP
 * request and turning the reply or a transport failure into listener calls.
 */
package com.yy.hiyo.game.impl

import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.push.NotificationManager
import com.yy.base.logger.MLog
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.game.base.BaseGameReqBean
import com.yy.hiyo.game.base.IMPKAcceptReqBean
import com.yy.hiyo.game.base.IMPKAcceptResBean
import com.yy.hiyo.game.base.teamgame.TeamInviteResCodeHelper
import com.yy.hiyo.game.service.IGameInviteService
import com.yy.hiyo.game.service.callback.IIMPKGameListener
import com.yy.hiyo.game.service.callback.IIMTeamGameListener
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback
import com.yy.hiyo.im.ImMsgUtils
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoNotify
import net.ihago.game.api.EImInviteUri
import net.ihago.game.api.ImInvite
import net.ihago.game.api.ImInviteNotify
import net.ihago.game.api.ImPkAcceptReq
import net.ihago.game.api.ImPkAcceptRes
import net.ihago.game.api.IndieGameAcceptReq
import net.ihago.game.api.IndieGameAcceptRes
import net.ihago.game.api.TeamInviteAcceptReq
import net.ihago.game.api.TeamInviteAcceptRes

/**
 * The game invites this user received: the server pushes each one, which is kept by pk id until it is
 * answered, taken back or expires, and shown through BaseMsgDef.NOTIFY_RECEIVE_PK. The answers go to the server.
 */
class GameInviteServiceImpl(env: Environment) : IGameInviteService, IGameInviteService.IMsgInviteService,
    IGameInviteService.IGameTeamInviteService, IGameInviteService.IPkGameInviteService, IProtoNotify<ImInviteNotify> {

    /** pk id -> the time (ms) the invite expires, 0 for never. */
    private val invites = HashMap<String, Long>()

    /** The invite of the notification-bar push that opened the app, if it was one. */
    private val pushPkId: String? = env.activity.intent?.getStringExtra(NotificationManager.EXTRA_PAYLOAD)
        ?.let { ImMsgUtils.parseMsgJson(it).first.optString("pk_id") }?.ifEmpty { null }

    init {
        ProtoManager.getInstance().registerNotify(this)
    }

    override fun serviceName() = "net.ihago.game.api"

    override fun onNotify(notify: ImInviteNotify) {
        // A push without an invite is dropped without a log.
        val invite = notify.invite ?: return
        when (notify.uri) {
            EImInviteUri.kUriInvite -> {
                // A missing expire_at is stored as 0, which isGameInviteExist reads as never
                // expiring; a repeated pk id overwrites its expiry.
                invites[invite.pk_id] = invite.expire_at ?: 0
                MsgDispatcher.getInstance().sendMessage(BaseMsgDef.NOTIFY_RECEIVE_PK, 0, 0, invite.toModel())
            }
            EImInviteUri.kUriInviteCancel -> {
                // The cancel is posted even for a pk id that was never recorded.
                invites.remove(invite.pk_id)
                MsgDispatcher.getInstance().sendMessage(BaseMsgDef.NOTIFY_CANCEL_PK, 0, 0, invite.pk_id)
            }
            else -> MLog.info(TAG, "invite notify %s ignored", notify.uri)
        }
    }

    override fun getPushPkId() = pushPkId

    override fun isGameInviteExist(pkId: String?): Boolean {
        // A null or unknown pk id gives false. Example: expireAt 1000 holds at clock 999 and not
        // at 1000, since the check is strictly greater; expired entries stay in the map.
        val expireAt = invites[pkId ?: return false] ?: return false
        return expireAt == 0L || expireAt > System.currentTimeMillis()
    }

    override fun removeGameInvite(pkId: String?) {
        invites.remove(pkId)
    }

    /**
     * All three getters return this object, so the nullable ones never give null here.
     */
    override fun getMsgInviteService() = this

    override fun getGameTeamInviteService() = this

    override fun getPkGameInviteService() = this

    override fun indepGameAccept(roomId: String?, callback: IIndepGameAcceptCallback) {
        // A success passes extend_json on; a server error passes its code and msg; a transport
        // failure widens its code to Long.
        ProtoManager.getInstance().with().sendHttp<IndieGameAcceptRes>(IndieGameAcceptReq(roomId), { res, code, msg ->
            if (ProtoManager.isSuccessCode(code)) callback.onIndepGameAcceptSuccess(res.extend_json) else callback.onIndepGameAcceptFail(code, msg)
        }, { code, reason -> callback.onIndepGameAcceptFail(code.toLong(), reason) })
    }

    override fun teamImInviteAccept(gid: String?, template: Int, teamId: String?, accept: Boolean, inviterUid: Long, listener: IIMTeamGameListener) {
        val req = TeamInviteAcceptReq(gid, template, teamId, accept, inviterUid)
        ProtoManager.getInstance().with().sendHttp<TeamInviteAcceptRes>(req, { res, code, msg ->
            if (ProtoManager.isSuccessCode(code)) {
                // A missing accept counts as false and a missing multi_mode_code as 0.
                listener.onTeamGameImInviteAcceptRes(res.gid, res.team_id, res.accept == true, res.multi_mode_code ?: 0)
            } else {
                // isDismiss is true only for the out-of-date code, the same one
                // TeamInviteResCodeHelper answers by hiding the invite; the gid reported is the
                // requested one, and a transport failure is never a dismiss.
                listener.onTeamGameImInviteAcceptFailRes(gid, msg, code == TeamInviteResCodeHelper.OUT_OF_DATE, code)
            }
        }, { code, reason -> listener.onTeamGameImInviteAcceptFailRes(gid, reason, false, code.toLong()) })
    }

    override fun pkGameImPkAcceptReq(req: IMPKAcceptReqBean, listener: IIMPKGameListener) {
        val rpc = ImPkAcceptReq(req.pkId, req.accept, req.isGoldGame, req.gameVersion)
        // There is no success check: every server reply, error codes included, goes to
        // onPkAcceptRes with its code in the bean, and only a transport failure calls onPkFail
        // with the pk id.
        ProtoManager.getInstance().with().sendHttp<ImPkAcceptRes>(rpc, { res, code, _ ->
            val resource = IMPKAcceptResBean.Resource(res.resource?.url, res.resource?.room_id, res.resource?.payload)
            listener.onPkAcceptRes(IMPKAcceptResBean(code, req.pkId, res.gid, res.accept == true, res.is_gold_game == true, resource))
        }, { _, _ -> listener.onPkFail(BaseGameReqBean(req.pkId, null)) })
    }

    /**
     * Missing strings become "", numbers 0 and flags false; isFromTeamInvite is true only for a
     * non-empty team_id, so "" gives false.
     */
    private fun ImInvite.toModel() = GameMessageModel().also {
        it.pkId = pk_id.orEmpty()
        it.gameId = gid.orEmpty()
        it.roomId = room_id.orEmpty()
        it.teamId = team_id.orEmpty()
        it.infoPayload = payload.orEmpty()
        it.gameTemplate = template ?: 0
        it.toUserId = to_uid ?: 0
        it.fromUserId = from_uid ?: 0
        it.shadowUid = shadow_uid ?: 0
        it.fromUserAvatar = from_avatar.orEmpty()
        it.fromUserName = from_nick.orEmpty()
        it.fromUserSex = from_sex ?: 0
        it.inviteType = invite_type ?: 0
        it.source = source ?: 0
        it.gameTimeLimitType = time_limit_type ?: 0
        it.isGoldGame = is_gold_game == true
        it.isFromTeamInvite = !team_id.isNullOrEmpty()
    }

    companion object {
        private const val TAG = "GameInviteService"
    }
}
