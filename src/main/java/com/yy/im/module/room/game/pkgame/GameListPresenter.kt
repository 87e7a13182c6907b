/*
 * Chooses which games the bottom panel offers for the current chat: the recommended list for that
 * chat's uid when it has entries, otherwise the general IM game list from the game info service.
 * The choice is made synchronously and passed to the callback only when it is non-empty; a null or
 * empty result is only logged, so the view never hears back in that case.
 */
package com.yy.im.module.room.game.pkgame

import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.im.ImService
import com.yy.hiyo.im.base.ImRecommendGameInfoManager
import com.yy.im.module.room.game.pkgame.GameListCallbackHolder.GameListCallback

class GameListPresenter(
    private val listener: GameListCallback
) {
    fun loadGameList() {
        // ImService must be registered, because a null result fails at currChatUid.
        val service = ServiceManagerProxy.getService(ImService::class.java)
        val currChatUid = service.currChatUid
        val recommendList =
            ImRecommendGameInfoManager.getImRecommendGameInfoList(
                currChatUid
            )
        val list =
            if (recommendList != null && recommendList.size != 0) {
                MLog.info("ImBottomGameListPresenter", "imRecommendGameInfoList")
                recommendList
            } else {
                ServiceManagerProxy.getService(IGameInfoService::class.java).imGameInfoList
            }
        // Returns early after delivering, so the fallback log line marks only the case where no
        // games were found.
        if (list != null && list.isNotEmpty()) {
            MLog.info("ImBottomGameListPresenter", "onImGameInfoGet,[list:$list")
            listener.onGameListLoaded(list)
            return
        }
        MLog.info("ImBottomGameListPresenter", "requestGameData is null")
    }
}
