package com.yy.hiyo.game.service.bean

import com.yy.appbase.kvo.UserInfoKS
import com.yy.hiyo.game.base.bean.GameInfo

/** What the game engine needs to start a game: the game, its room and players, and extra values. */
open class GamePlayContext(val joinFrom: GameContextDef.JoinFrom) {
    var gameInfo: GameInfo? = null
    var gameUrl: String? = null
    var roomId: String? = null
    val users = LinkedHashMap<Long, UserInfoKS>()
    val extendValues = HashMap<String, Any?>()

    fun updateUserInfo(uid: Long, user: UserInfoKS) {
        users[uid] = user
    }

    fun addExtendValue(key: String, value: Any?) {
        extendValues[key] = value
    }

    fun addAllKV(values: Map<String, Any?>) {
        extendValues.putAll(values)
    }
}
