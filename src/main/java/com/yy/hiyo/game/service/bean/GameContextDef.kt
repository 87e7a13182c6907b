package com.yy.hiyo.game.service.bean

class GameContextDef {
    /** Where the start of a game came from. */
    enum class JoinFrom { FROM_NOTIFY, FROM_DEEP_LINK, FROM_IM }

    /** The "game_from" value a game context carries. */
    enum class GameFrom(val id: Int) { GAME_ACCEPT_GAME(1) }
}
