package com.yy.hiyo.game.base.singlegame.indie

import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.bean.GamePlayContext

/** A game whose room is run by the game itself; [payload] is what the invite carried for it. */
class IndieGamePlayContext private constructor(joinFrom: GameContextDef.JoinFrom) : GamePlayContext(joinFrom) {
    var payload: String? = null
        private set

    class Builder(joinFrom: GameContextDef.JoinFrom) {
        private val context = IndieGamePlayContext(joinFrom)

        fun roomId(roomId: String?) = apply { context.roomId = roomId }

        fun payload(payload: String?) = apply { context.payload = payload }

        fun build() = context
    }
}
