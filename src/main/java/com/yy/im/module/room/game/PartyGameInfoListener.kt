/*
 * Turns voice-room game info updates into the owner's party game list. After four fixed game ids
 * are dropped, a null or fully filtered list clears the party list at once. Otherwise a background
 * task reads the owner's cached games: if the cache is empty the list is replaced with the
 * filtered games, and if not the filtered games are merged with the cache.
 */
package com.yy.im.module.room.game

import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.bean.GameInfoSource
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener

class PartyGameInfoListener(private val owner: ImGameServiceImpl) : OnGameInfoChangedListener {

    override fun onGameInfoChanged(source: GameInfoSource, list: MutableList<GameInfo>?) {
        // Updates from other sources are ignored.
        if (source == GameInfoSource.IN_VOICE_ROOM) {
            // filter some game
            val filteredList = list?.filter {
                !(it.gid == "pickme"
                        || it.gid == "base"
                        || it.gid == "multivideo"
                        || it.gid == "ludoyuyinfang")
            }
            if (filteredList.isNullOrEmpty()) {
                owner.gameModuleData.partyGameList.set(emptyList())
            } else {
                YYTaskExecutor.execute {
                    val cachedList = owner.readCachedGames()
                    if (cachedList.isEmpty()) {
                        owner.updatePartyGameList(filteredList)
                    } else {
                        owner.mergePartyGameList(filteredList, cachedList)
                    }
                }
            }
        }
    }
}
