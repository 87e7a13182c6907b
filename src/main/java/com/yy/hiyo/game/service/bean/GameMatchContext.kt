package com.yy.hiyo.game.service.bean

/** A game that starts with a match: once matched, the engine plays it with this context. */
open class GameMatchContext(joinFrom: GameContextDef.JoinFrom) : GamePlayContext(joinFrom)
