/*
 * Sends one GetGameListReq when the service is created. A success rebuilds the gid map and the IM
 * and voice-room lists, then tells every registered listener. An error reply or no answer is only
 * logged, so both lists stay null and no listener hears anything.
 */
package com.yy.hiyo.game.impl

import com.yy.base.logger.MLog
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.base.bean.GameInfoSource
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.hiyo.game.service.callback.OnGameInfoChangedListener
import com.yy.hiyo.mvp.base.with
import com.yy.hiyo.proto.ProtoManager
import net.ihago.game.api.GetGameListReq
import net.ihago.game.api.GetGameListRes
import java.util.concurrent.CopyOnWriteArrayList

/** Loads the server's game list at the start and tells the listeners when it arrives. */
class GameInfoServiceImpl : IGameInfoService {
    /**
     * Cleared and refilled in server order on each list, so onAllGameInfo lists games in that
     * order; a repeated gid keeps the later GameInfo.
     */
    private val games = LinkedHashMap<String, GameInfo>()
    /**
     * addIfAbsent keeps each listener once, and the copy-on-write list lets onGameList iterate
     * while listeners are added.
     */
    private val listeners = CopyOnWriteArrayList<OnGameInfoChangedListener>()
    override var imGameInfoList: List<GameInfo>? = null
        private set
    override var inVoiceRoomGameInfoList: List<GameInfo>? = null
        private set

    init {
        ProtoManager.getInstance().with().sendHttp<GetGameListRes>(GetGameListReq(), { res, code, msg ->
            if (ProtoManager.isSuccessCode(code)) onGameList(res) else MLog.error(TAG, "game list: %d %s", code, msg)
        }, { code, reason -> MLog.error(TAG, "game list: no answer %d %s", code, reason) })
    }

    override fun getGameInfoByGid(gid: String?): GameInfo? = gid?.let { games[it] }

    override fun addGameInfoListener(listener: OnGameInfoChangedListener, notifyNow: Boolean) {
        listeners.addIfAbsent(listener)
        // A non-null imGameInfoList means a list has loaded; both lists are set together, so the
        // !! in notify holds then.
        if (notifyNow && imGameInfoList != null) {
            notify(listener)
        }
    }

    private fun onGameList(res: GetGameListRes) {
        val inIm = ArrayList<GameInfo>()
        val inVoiceRoom = ArrayList<GameInfo>()
        games.clear()
        for (item in res.games) {
            val info = GameInfo().apply {
                gid = item.gid
                gname = item.gname
                iconUrl = item.icon_url
                imIconUrl = item.im_icon_url
                // Missing game_mode becomes 0; ext is copied into a new map, not shared with the
                // response.
                gameMode = item.game_mode ?: 0
                modulerVer = item.version
                ext = HashMap<String, Any>(item.ext)
            }
            games[info.gid] = info
            // A null flag counts as false; a game may sit in both lists or neither, but always in
            // games.
            if (item.in_im == true) inIm.add(info)
            if (item.in_voice_room == true) inVoiceRoom.add(info)
        }
        imGameInfoList = inIm
        inVoiceRoomGameInfoList = inVoiceRoom
        listeners.forEach { notify(it) }
    }

    private fun notify(listener: OnGameInfoChangedListener) {
        // Listeners get fresh copies, so changing them leaves the service's map and lists
        // untouched; only the IN_VOICE_ROOM source is reported.
        listener.onAllGameInfo(ArrayList(games.values))
        listener.onGameInfoChanged(GameInfoSource.IN_VOICE_ROOM, ArrayList(inVoiceRoomGameInfoList!!))
    }

    companion object {
        private const val TAG = "GameInfoService"
    }
}
