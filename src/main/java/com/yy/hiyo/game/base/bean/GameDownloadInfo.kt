package com.yy.hiyo.game.base.bean

import com.yy.base.event.kvo.KvoSource

/**
 * A game's package download on this device. The downloader changes "state" and "progress" with
 * setValue, so views bound to them follow; setting "state" to download_pause asks it to stop.
 */
class GameDownloadInfo : KvoSource() {
    var state = DownloadState.download_not
        private set

    /** Percent, 0..100. */
    var progress = 0
        private set

    /** Which page asked for the download. */
    var from: DownloadFrom? = null

    enum class DownloadState {
        download_not, download_wait, download_start, downloading, download_pause, download_fail,
        /** The package is downloaded and being installed. */
        download_complete,
        /** The game is ready to play. */
        download_finish
    }

    enum class DownloadFrom { im }
}
