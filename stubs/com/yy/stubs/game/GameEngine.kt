// Stands for the game engine (and the game servers behind it): runs one game at a time with its
// context, matches players, shows invites inside the running game, and tells its listeners each step.
package com.yy.stubs.game

import com.yy.appbase.im.GameMessageModel
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.bean.GameMatchContext
import com.yy.hiyo.game.service.bean.GamePlayContext
import com.yy.hiyo.game.service.protocol.GameLifeWrapper
import com.yy.hiyo.game.service.protocol.IMatchGameLifecycle
import java.util.concurrent.CopyOnWriteArrayList

class GameEngine {
    private val lifecycles = CopyOnWriteArrayList<GameLifeWrapper>()
    private val matchListeners = CopyOnWriteArrayList<IMatchGameLifecycle>()

    var game: GameInfo? = null
        private set
    var context: GamePlayContext? = null
        private set

    /** The invites shown inside the game now running. */
    val invites = ArrayList<GameMessageModel>()

    val isPlaying: Boolean get() = context != null

    fun addLifecycle(listener: GameLifeWrapper) = lifecycles.addIfAbsent(listener)

    fun addMatchListener(listener: IMatchGameLifecycle) = matchListeners.addIfAbsent(listener)

    /** Loads and starts [game]; a game already running exits first. */
    fun play(game: GameInfo, context: GamePlayContext) {
        exit(EXIT_REPLACED)
        this.game = game
        this.context = context
        lifecycles.forEach { it.onPreloadGame(context) }
    }

    /** Looks for players; once matched (on the next main-loop turn) the game starts with [context]. */
    fun match(game: GameInfo, context: GameMatchContext, listener: IMatchGameLifecycle?) {
        val listeners = matchListeners + listOfNotNull(listener)
        listeners.forEach { it.prepareGameMatch(game, context) }
        listeners.forEach { it.onGameMatchStart(game, context) }
        YYTaskExecutor.postToMainThread {
            listeners.forEach { it.onMatchFinish(game, context, MATCHED) }
            play(game, context)
        }
    }

    fun showInvite(message: GameMessageModel) {
        if (isPlaying) invites.add(message)
    }

    /** The player leaves the game, for [reason]. */
    fun exit(reason: Int) {
        val running = context ?: return
        context = null
        game = null
        invites.clear()
        lifecycles.forEach { it.onGameExited(running, reason) }
    }

    companion object {
        const val MATCHED = 0
        const val EXIT_REPLACED = 2
    }
}
