package com.yy.hiyo.game.service

import com.yy.appbase.service.IService

/** Short sounds of the game module, by key. */
interface IGameAudioService : IService {
    fun play(key: String)
}
