package com.yy.hiyo.game.service.protocol

import com.yy.hiyo.game.service.bean.GamePlayContext

/** Hears the life of the games the engine plays; override the steps of interest. */
open class GameLifeWrapper {
    /** The engine starts loading the game. */
    open fun onPreloadGame(gamePlayContext: GamePlayContext) {}

    open fun onGameExited(gameContext: GamePlayContext, exitReason: Int) {}
}
