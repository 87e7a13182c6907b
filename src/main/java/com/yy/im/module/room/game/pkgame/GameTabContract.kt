package com.yy.im.module.room.game.pkgame

import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.game.base.bean.GameInfo

/** What the chat tells the PK game tab: which games to show, the game chosen and the one to bring into view. */
interface GameTabContract {
    fun updateGameFilter(filter: String?, removeFilter: Boolean)

    fun onGameSelected(gameInfo: GameInfo?)

    fun onBasicGameSelected(basicGameInfo: BasicGameInfo?)

    fun onGameFocused(gameInfo: GameInfo?)

    /** Values the tab adds to what the chat sends with an invite. */
    fun getExtras(): Map<String, Any>
}
