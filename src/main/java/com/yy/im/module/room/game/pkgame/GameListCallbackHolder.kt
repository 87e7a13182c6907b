package com.yy.im.module.room.game.pkgame

import com.yy.hiyo.game.base.bean.GameInfo

/**
 * Nests the callback GameListPresenter uses to hand a non-empty game list to its view.
 */
interface GameListCallbackHolder {
    interface GameListCallback {
        fun onGameListLoaded(gameList: List<GameInfo>)
    }
}
