package com.yy.hiyo.game.service.protocol

import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.bean.GameMatchContext

/** Hears the steps of matching players for a game. */
interface IMatchGameLifecycle {
    fun prepareGameMatch(gameInfo: GameInfo, context: GameMatchContext)
    fun onGameMatchStart(gameInfo: GameInfo, context: GameMatchContext)
    fun onMatchFinish(gameInfo: GameInfo, context: GameMatchContext, quitReason: Int)
}
