package com.yy.hiyo.game.service

import com.yy.appbase.service.IService
import com.yy.hiyo.game.base.bean.GameInfo

/** The games' packages on this device. */
interface IGameService : IService {
    /** The game's package of its current version is installed and can be played. */
    fun isGameValid(gameInfo: GameInfo): Boolean

    /** Downloads the game's package; its GameDownloadInfo follows the download. */
    fun downloadGame(gameInfo: GameInfo)
}
