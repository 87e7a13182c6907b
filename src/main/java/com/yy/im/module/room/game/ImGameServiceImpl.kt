/*
 * Keeps the IM party game list. It builds the list from game info, orders it, and caches it as
 * JSON in a per-account file. It then publishes the list to ImGameModuleData on the main thread.
 * Once IGameInfoService is available, it registers a PartyGameInfoListener over this service.
 * loadPartyGames only records the given id as the last played game, which mergePartyGameList later
 * moves to the front. The file write happens on the calling thread before the main-thread post, so
 * callers should be on a worker thread.
 */
package com.yy.im.module.room.game

import androidx.annotation.WorkerThread
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.filestorage.FileStorageUtils
import com.yy.base.utils.json.JsonParser
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener
import com.yy.im.ImSettingFlag
import com.yy.im.module.room.game.partygame.PartyGameItemData

class ImGameServiceImpl : ImGameModuleService {

    private val tag = "ImGameService"
    /**
     * The uid is read once when the service is built, so the file name follows the account active
     * at that time.
     */
    private val partyGameListFileName = "ImPartyGameList" + AccountUtil.getUid()

    internal val gameModuleData = ImGameModuleData()

    override fun getModuleData(): ImGameModuleData {
        return gameModuleData
    }

    init {
        ServiceManagerProxy.getServiceManager()
            ?.observeService(IGameInfoService::class.java, ServiceCallback { gameService ->
                gameService.addGameInfoListener(PartyGameInfoListener(this), true)
            })
    }

    /**
     * Runs on YYTaskExecutor rather than the calling thread, so the id is stored asynchronously.
     */
    override fun loadPartyGames(gid: String) {
        YYTaskExecutor.execute(LastPlayedSaveTask(gid))
    }

    /**
     * 更新游戏列表数据源
     */
    internal fun updatePartyGameList(gameList: List<GameInfo>) {
        var chatModel: PartyGameItemData? = null
        var ktvModel: PartyGameItemData? = null
        var others = ArrayList<PartyGameItemData>()
        gameList.forEach { gameInfo ->
            when (gameInfo.gid) {
                "chat" -> chatModel = PartyGameItemData(
                    gameInfo.gid,
                    gameInfo.imIconUrl ?: "",
                    gameInfo.gname ?: ""
                )
                "ktv" -> ktvModel = PartyGameItemData(
                    gameInfo.gid,
                    gameInfo.imIconUrl ?: "",
                    gameInfo.gname ?: ""
                )
                else -> others.add(
                    PartyGameItemData(
                        gameInfo.gid,
                        gameInfo.imIconUrl ?: "",
                        gameInfo.gname ?: ""
                    )
                )
            }
        }

        // Inserting ktv and then chat at index 0 puts chat first, ktv second, and the rest in
        // input order; for example, [a, ktv, chat, b] becomes [chat, ktv, a, b]. If chat or ktv
        // appears more than once, only the last one seen is kept.
        ktvModel?.let { others.add(0, it) }
        chatModel?.let { others.add(0, it) }

        // 先写到文件中，再更新到内存中
        cacheGameList(others)

        YYTaskExecutor.postToMainThread(
            Runnable {
                gameModuleData.partyGameList.set(others)
            },
            0
        )
    }

    /**
     * 拉取游戏后和本地缓存游戏数据合并
     */
    internal fun mergePartyGameList(
        serverList: List<GameInfo>,
        cachedList: List<PartyGameItemData>
    ) {

        // Example: with cached [A, B, C], server [B, C, D, E] and last played C, the kept cached
        // list is [B], the new list is [D, E], and the final list is [C, D, E, B].
        var newList = ArrayList<PartyGameItemData>()
        var last: PartyGameItemData? = null

        // the last played game is left out of the cached order and put first
        val lastId = getLastPlayedGameId()
        val newCachedList = ArrayList<PartyGameItemData>()
        cachedList.forEach {
            if (it.gid == lastId) {
                return@forEach
            }
            // Cached games no longer on the server are dropped. Kept games take a fresh icon and
            // name from the server entry.
            serverList.find { service ->
                it.gid == service.gid
            }?.let { game ->
                newCachedList.add(
                    PartyGameItemData(
                        game.gid ?: "",
                        game.imIconUrl ?: "", game.gname ?: ""
                    )
                )
            }
        }

        serverList.forEach {
            if (it.gid == lastId) {
                last = PartyGameItemData(it.gid ?: "", it.imIconUrl ?: "", it.gname ?: "")
                return@forEach
            }
            if (cachedList.none { cached -> it.gid == cached.gid }) {
                newList.add(PartyGameItemData(it.gid ?: "", it.imIconUrl ?: "", it.gname ?: ""))
            }
        }

        // new games go before the cached ones
        if (newList.isNotEmpty()) {
            newCachedList.addAll(0, newList)
        }

        // The last played game is placed first only if the server still lists it.
        last?.let { newCachedList.add(0, it) }

        // 先写到文件中，再更新到内存中
        cacheGameList(newCachedList)

        YYTaskExecutor.postToMainThread(
            Runnable {
                gameModuleData.partyGameList.set(newCachedList)
            },
            0
        )
    }

    /**
     * 从缓存中读取游戏数据
     */
    @WorkerThread
    internal fun readCachedGames(): List<PartyGameItemData> {
        val fileStorageUtils = FileStorageUtils.getInstance()
        val gameListStr = fileStorageUtils.getStrFromFile(true, partyGameListFileName)
        // A parse exception is logged and yields an empty list instead of propagating.
        return try {
            JsonParser.parseJsonList(gameListStr, PartyGameItemData::class.java)
        } catch (e: Exception) {
            MLog.error(tag, "parse jsonStr: $gameListStr error: $e")
            emptyList()
        }
    }

    /**
     * 缓存游戏数据
     */
    @WorkerThread
    private fun cacheGameList(serializable: List<PartyGameItemData>) {
        val json = JsonParser.toJson(serializable)
        val fileStorageUtils = FileStorageUtils.getInstance()
        fileStorageUtils.saveToFile(true, json, partyGameListFileName)
    }

    private fun getLastPlayedGameId(): String? {
        return ImSettingFlag.instance.getString("last_played_party_game_id", null)
    }

    class LastPlayedSaveTask(private val gid: String?) : Runnable {
        override fun run() {
            // A null id leaves the stored last played id unchanged; the key matches the one
            // getLastPlayedGameId reads.
            if (gid == null) {
                return
            }
            ImSettingFlag.instance.putString(
                "last_played_party_game_id",
                gid
            )
        }
    }

}
