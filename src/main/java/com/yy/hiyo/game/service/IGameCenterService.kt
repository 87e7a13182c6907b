package com.yy.hiyo.game.service

import com.yy.appbase.im.GameMessageModel
import com.yy.appbase.service.IService
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.bean.GameMatchContext
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.bean.GameTeamMatchContext
import com.yy.hiyo.game.service.protocol.GameLifeWrapper
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle

/** The game engine: starts, matches and plays games. */
interface IGameCenterService : IService {
    fun registerGameLifecycle(listener: GameLifeWrapper)

    fun registerGameMatchEvent(listener: IMatchGameLifecycle)

    /** A game is being played now. */
    fun isPlaying(): Boolean

    /** An invite that arrives while a game plays: the game shows it. */
    fun notifyGameInvite(message: GameMessageModel)

    fun joinGame(gameInfo: GameInfo, context: GamePlayContext)

    fun teamMatchGame(gameInfo: GameInfo, context: GameTeamMatchContext)

    /** [listener] hears this match besides the registered ones. */
    fun matchGame(gameInfo: GameInfo, context: GameMatchContext, listener: IMatchGameLifecycle?)

    /** Downloads the game when needed, then starts it. */
    fun startJoinGameFlow(gameInfo: GameInfo, from: GameContextDef.JoinFrom)
}
