// Stands for the games' CDN: sends a game's package to the device in parts, following the game's
// GameDownloadInfo (state and progress) and stopping when it is set to download_pause.
package com.yy.stubs.game

import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadState
import com.yy.hiyo.game.base.bean.GameInfo

class GameCdn {
    /** Fetches [game]'s package of its version; [done] hears, on the main thread, whether all of it came. */
    fun download(game: GameInfo, done: (Boolean) -> Unit) {
        val info = game.downloadInfo
        info.setValue("progress", 0)
        info.setValue("state", DownloadState.download_start)
        YYTaskExecutor.execute {
            info.setValue("state", DownloadState.downloading)
            for (part in 1..PARTS) {
                Thread.sleep(PART_MS)
                if (info.state == DownloadState.download_pause) {
                    YYTaskExecutor.postToMainThread { done(false) }
                    return@execute
                }
                info.setValue("progress", part * 100 / PARTS)
            }
            info.setValue("state", DownloadState.download_complete)
            YYTaskExecutor.postToMainThread { done(true) }
        }
    }

    companion object {
        private const val PARTS = 4
        private const val PART_MS = 20L
    }
}
