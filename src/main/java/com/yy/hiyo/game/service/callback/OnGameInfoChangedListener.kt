package com.yy.hiyo.game.service.callback

import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.bean.GameInfoSource

/** Hears the game lists of IGameInfoService; each listener takes the calls it needs. */
interface OnGameInfoChangedListener {
    /** All games, each time the full list is loaded. */
    fun onAllGameInfo(allInfo: MutableList<GameInfo>) {}

    /** The list of one source changed. */
    fun onGameInfoChanged(source: GameInfoSource, list: MutableList<GameInfo>?) {}
}
