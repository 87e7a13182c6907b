package com.yy.hiyo.game.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.yy.base.event.kvo.Kvo
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.hiyo.game.base.bean.GameDownloadInfo
import com.yy.hiyo.game.base.bean.GameDownloadInfo.DownloadState
import com.yy.hiyo.game.base.bean.GameInfo

/**
 * Covers a game's picture while its package downloads: a mark over the picture and a progress bar
 * (a track with the filled part over it) that follow the game's GameDownloadInfo.
 */
class GameDownloadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface IDownloadStateListener {
        fun onStateChange(state: DownloadState)
    }

    private val mark = View(context)
    private val track = View(context).apply { setBackgroundColor(0x66FFFFFF) }
    private val bar = View(context).apply { setBackgroundColor(Color.WHITE) }
    private var type = 0
    private var progressBarWidth = 0
    private var defaultProgressBarWidth = 0
    private var defaultLightWidth = 0
    private var progressShow = false
    private var listener: IDownloadStateListener? = null
    private var downloadInfo: GameDownloadInfo? = null

    init {
        addView(mark, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(track)
        addView(bar)
        update()
    }

    constructor(context: Context) : this(context, null)

    val isDownloading: Boolean
        get() = downloadInfo?.state.let {
            it == DownloadState.downloading || it == DownloadState.download_start || it == DownloadState.download_wait
        }

    fun setMarkBackground(color: Int) = mark.setBackgroundColor(color)

    /** 2 puts the bar at the bottom; any other type centres it. */
    fun setType(type: Int) {
        this.type = type
        update()
    }

    /** The width the bar fills at 100%. */
    fun setProgressBarWidth(width: Int) {
        progressBarWidth = width
        update()
    }

    /** The width of the track under the bar. */
    fun setDefaultProgressBarWidth(width: Int) {
        defaultProgressBarWidth = width
        update()
    }

    /** The width the bar shows while the download waits to start and has no progress yet. */
    fun setDefaultLightWidth(width: Int) {
        defaultLightWidth = width
        update()
    }

    fun setProgressShow(show: Boolean) {
        progressShow = show
        update()
    }

    fun setDownloadStateListener(listener: IDownloadStateListener) {
        this.listener = listener
    }

    /** Follows the download of this game from now on; the listener hears its state at once. */
    fun setGameInfo(gameInfo: GameInfo) {
        downloadInfo?.let {
            Kvo.removeKvoBinding(it, this, "onStateChanged")
            Kvo.removeKvoBinding(it, this, "onProgressChanged")
        }
        downloadInfo = gameInfo.downloadInfo
        Kvo.addKvoBinding(gameInfo.downloadInfo, this, "onStateChanged")
        Kvo.addKvoBinding(gameInfo.downloadInfo, this, "onProgressChanged")
    }

    /** Asks the downloader to stop this game's download. */
    fun pause() {
        downloadInfo?.setValue("state", DownloadState.download_pause)
    }

    @KvoMethodAnnotation(name = "state", sourceClass = GameDownloadInfo::class, thread = 1)
    fun onStateChanged(event: KvoEventIntent) {
        update()
        listener?.onStateChange(event.newValue() as DownloadState)
    }

    @KvoMethodAnnotation(name = "progress", sourceClass = GameDownloadInfo::class, thread = 1)
    fun onProgressChanged(event: KvoEventIntent) {
        update()
    }

    private fun update() {
        val info = downloadInfo
        val state = info?.state ?: DownloadState.download_not
        // The picture shows plain when there is nothing to download or the game is ready.
        val active = state != DownloadState.download_not && state != DownloadState.download_finish
        mark.visibility = if (active) View.VISIBLE else View.GONE
        val barShown = active && progressShow
        track.visibility = if (barShown) View.VISIBLE else View.GONE
        bar.visibility = track.visibility
        val height = (4 * resources.displayMetrics.density).toInt()
        val gravity = Gravity.CENTER_HORIZONTAL or if (type == 2) Gravity.BOTTOM else Gravity.CENTER_VERTICAL
        track.layoutParams = LayoutParams(defaultProgressBarWidth, height, gravity)
        val progress = info?.progress ?: 0
        val barWidth = if (progress == 0 && (state == DownloadState.download_wait || state == DownloadState.download_start)) {
            defaultLightWidth
        } else {
            progressBarWidth * progress / 100
        }
        // The filled part starts at the track's left edge.
        bar.layoutParams = LayoutParams(barWidth, height, gravity).apply {
            leftMargin = (barWidth - defaultProgressBarWidth) / 2
        }
    }
}
