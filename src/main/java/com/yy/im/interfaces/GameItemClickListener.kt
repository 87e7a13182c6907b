package com.yy.im.interfaces

import com.yy.hiyo.game.base.bean.GameInfo

/** A game of a game grid was clicked, at [position]: in grid [row] and [column]. */
interface GameItemClickListener {
    fun onGameItemClick(gameInfo: GameInfo?, position: Int, row: Int, column: Int)
}
