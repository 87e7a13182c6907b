package com.yy.hiyo.game.service

import com.yy.appbase.service.IService
import com.yy.hiyo.game.base.IMPKAcceptReqBean
import com.yy.hiyo.game.service.callback.IIMPKGameListener
import com.yy.hiyo.game.service.callback.IIMTeamGameListener
import com.yy.hiyo.game.service.callback.IIndepGameAcceptCallback

/** The game invites this user received, and the answers to them sent to the server. */
interface IGameInviteService : IService {
    /** The PK invite the last push opened, if any. */
    fun getPushPkId(): String?

    fun isGameInviteExist(pkId: String?): Boolean

    fun removeGameInvite(pkId: String?)

    fun getMsgInviteService(): IMsgInviteService

    fun getGameTeamInviteService(): IGameTeamInviteService?

    fun getPkGameInviteService(): IPkGameInviteService?

    /** Invites into indie games' rooms. */
    interface IMsgInviteService {
        fun indepGameAccept(roomId: String?, callback: IIndepGameAcceptCallback)
    }

    interface IGameTeamInviteService {
        /** [template]: the team's game template the invite was made with. */
        fun teamImInviteAccept(gid: String?, template: Int, teamId: String?, accept: Boolean, inviterUid: Long, listener: IIMTeamGameListener)
    }

    interface IPkGameInviteService {
        fun pkGameImPkAcceptReq(req: IMPKAcceptReqBean, listener: IIMPKGameListener)
    }
}
