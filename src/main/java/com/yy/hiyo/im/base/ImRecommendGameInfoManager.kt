package com.yy.hiyo.im.base

import com.yy.hiyo.game.base.bean.GameInfo
import java.util.concurrent.ConcurrentHashMap

/** The games recommended to play with each chat partner, as the server gave them. */
object ImRecommendGameInfoManager {
    private val lists = ConcurrentHashMap<Long, List<GameInfo>>()

    fun setImRecommendGameInfoList(uid: Long, list: List<GameInfo>) {
        lists[uid] = list
    }

    /** Null until the server gave a list for [uid]. */
    @JvmStatic
    fun getImRecommendGameInfoList(uid: Long): List<GameInfo>? = lists[uid]
}
