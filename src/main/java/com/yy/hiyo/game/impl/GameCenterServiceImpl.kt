/*
 * Serves as both the engine-facing game center and the package service. Joins and matches put the
 * game on the context and hand it to GameEngine. startJoinGameFlow plays at once when isGameValid
 * holds, and otherwise joins only after a complete download. A package counts as installed when
 * the "game_packages" store holds, under the game's gid, a version equal to its modulerVer;
 * download writes that entry only on a complete download. GameAudioServiceImpl passes sound keys
 * to DeviceSound.
 */
package com.yy.hiyo.game.impl

import com.yy.appbase.im.GameMessageModel
import com.yy.base.utils.SimpleSettingFlag
import com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadState
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameAudioService
import com.yy.hiyo.game.service.IGameCenterService
import com.yy.hiyo.game.service.IGameService
import com.yy.hiyo.game.service.bean.GameContextDef
import com.yy.hiyo.game.service.bean.GameMatchContext
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.bean.GameTeamMatchContext
import com.yy.hiyo.game.service.protocol.GameLifeWrapper
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle
import com.yy.stubs.device.DeviceSound
import com.yy.stubs.game.GameCdn
import com.yy.stubs.game.GameEngine

/**
 * The games on this device: their packages (downloaded from the CDN, the version of each kept in the
 * "game_packages" store) and the engine that plays them.
 */
class GameCenterServiceImpl : IGameCenterService, IGameService {
    val engine = GameEngine()
    private val cdn = GameCdn()
    private val packages = SimpleSettingFlag.of("game_packages")

    override fun registerGameLifecycle(listener: GameLifeWrapper) {
        engine.addLifecycle(listener)
    }

    override fun registerGameMatchEvent(listener: IMatchGameLifecycle) {
        engine.addMatchListener(listener)
    }

    override fun isPlaying() = engine.isPlaying

    override fun notifyGameInvite(message: GameMessageModel) = engine.showInvite(message)

    override fun joinGame(gameInfo: GameInfo, context: GamePlayContext) {
        // Set before play, so the context the engine gets carries its game.
        context.gameInfo = gameInfo
        engine.play(gameInfo, context)
    }

    /**
     * No extra listener, so only the registered match listeners hear a team match.
     */
    override fun teamMatchGame(gameInfo: GameInfo, context: GameTeamMatchContext) = matchGame(gameInfo, context, null)

    override fun matchGame(gameInfo: GameInfo, context: GameMatchContext, listener: IMatchGameLifecycle?) {
        context.gameInfo = gameInfo
        engine.match(gameInfo, context, listener)
    }

    override fun startJoinGameFlow(gameInfo: GameInfo, from: GameContextDef.JoinFrom) {
        if (isGameValid(gameInfo)) {
            joinGame(gameInfo, GamePlayContext(from))
        } else {
            // If a download of this game is already starting or running, download returns at once
            // and this join is dropped; a failed download never joins.
            download(gameInfo) { joinGame(gameInfo, GamePlayContext(from)) }
        }
    }

    /**
     * Example: modulerVer "1.2" with stored "1.2" is valid; stored "1.1" or nothing is not, since
     * the null default never equals a non-empty version. A null or empty modulerVer is never
     * valid.
     */
    override fun isGameValid(gameInfo: GameInfo): Boolean =
        !gameInfo.modulerVer.isNullOrEmpty() && packages.getString(gameInfo.gid, null) == gameInfo.modulerVer

    override fun downloadGame(gameInfo: GameInfo) = download(gameInfo) {}

    /** A download already under way is not started again; [then] runs once the game can be played. */
    private fun download(gameInfo: GameInfo, then: () -> Unit) {
        // Only download_start and downloading block a new request; every other state,
        // download_wait, download_pause and download_fail included, starts the CDN download.
        val state = gameInfo.downloadInfo.state
        if (state == DownloadState.download_start || state == DownloadState.downloading) {
            return
        }
        cdn.download(gameInfo) { complete ->
            if (complete) {
                // The version is stored before the state change and then(), so isGameValid already
                // holds for views hearing download_finish and for the join that follows; an
                // incomplete download changes nothing here.
                packages.putString(gameInfo.gid, gameInfo.modulerVer)
                gameInfo.downloadInfo.setValue("state", DownloadState.download_finish)
                then()
            }
        }
    }
}

/** The game module's short sounds, by key, on the device's sound output. */
class GameAudioServiceImpl : IGameAudioService {
    val sound = DeviceSound()

    override fun play(key: String) = sound.play(key)
}
