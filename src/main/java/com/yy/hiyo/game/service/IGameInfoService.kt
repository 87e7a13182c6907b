package com.yy.hiyo.game.service

import com.yy.appbase.service.IService
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener

/** The games the server offers. */
interface IGameInfoService : IService {
    fun getGameInfoByGid(gid: String?): GameInfo?

    /** The games of the IM game panel; null until loaded. */
    val imGameInfoList: List<GameInfo>?

    /** The games that can be played in a voice room; null until loaded. */
    val inVoiceRoomGameInfoList: List<GameInfo>?

    /** [notifyNow]: the listener also hears the lists already loaded, at once. */
    fun addGameInfoListener(listener: OnGameInfoChangedListener, notifyNow: Boolean)
}
