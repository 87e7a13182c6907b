package com.yy.hiyo.game.base.bean

/** Which of the game lists changed. */
enum class GameInfoSource { IN_VOICE_ROOM }
