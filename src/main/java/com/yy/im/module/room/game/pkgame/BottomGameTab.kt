/*
 * Shows games in a four-column grid as one page of the game panel. Construction inflates the
 * layout, wires the recycler, shows the loading dots and asks GameListPresenter for games; the
 * presenter calls onGameListLoaded in that same call, so the list can be filled before the
 * constructor returns. Selection, focus and filter calls from the panel go straight to
 * GameListAdapter. Exposure is reported twice over: once after onShow, and again one second after
 * scrolling stops, tagged by the direction of the last scroll step. Clicks reach the external
 * GameClickListener together with the grid's total row count.
 */
package com.yy.im.module.room.game.pkgame

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.ui.widget.DotProgressBar
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.hiyo.game.base.bean.BasicGameInfo
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.interfaces.GameItemClickListener
import com.yy.im.module.room.game.panel.GamePanelPage
import com.yy.im.module.room.game.pkgame.GameListCallbackHolder.GameListCallback
import com.yy.im.ui.adapter.GameListAdapter
import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import kotlinx.android.synthetic.main.layout_im_bottom_game_list_panel.view.*
import java.util.ArrayList
import kotlin.math.max

class BottomGameTab : YYFrameLayout, GamePanelPage, GameTabContract, GameListCallback {
    private val rootView: View = this
    /**
     * The same list object is handed to the adapter at construction and again on every load.
     */
    private val gameList: MutableList<GameInfo> = ArrayList()
    private val presenter: GameListPresenter = GameListPresenter(this)
    private var listener: GameClickListener? = null
    private val adapter: GameListAdapter = GameListAdapter(gameList, 1)
    private val extras: MutableMap<String, Any> = mutableMapOf()
    private var scrollState = 0
    private val layoutManager = GridLayoutManager(context, 4)
    /**
     * Holds only the direction of the most recent onScrolled step, not of the whole gesture.
     */
    private var scrolledUp = false
    /**
     * Posted one second after scrolling settles, to report the items then on screen with a
     * direction tag.
     */
    private val autoHideRunnable = Runnable {
        reportExposure(1)
    }
    /**
     * Passed as is to the on-show report; stays 0 unless setReportType is called.
     */
    private var reportType = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The property initializers above run before this block, so presenter, adapter and
     * layoutManager already exist when the list is loaded here.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_im_bottom_game_list_panel, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setupRecycler()
        showLoading(true)
        presenter.loadGameList()
    }

    companion object {
        private const val TAG = "BottomGameTab"
    }

    fun getListener(): GameClickListener? {
        return listener
    }

    fun setListener(listener: GameClickListener?) {
        this.listener = listener
    }

    fun setReportType(type: Int) {
        this.reportType = type
    }

    private fun setupRecycler() {
        adapter.setItemClickListener(object : GameItemClickListener {
            override fun onGameItemClick(gameInfo: GameInfo?, position: Int, row: Int, column: Int) {
                // Total rows is a ceiling division, e.g. 10 games in 4 columns gives (10 + 3) / 4
                // = 3; hasSliding is always false from this path.
                listener?.onGameClicked(gameInfo, row, position, (adapter.itemCount + layoutManager.spanCount - 1) / layoutManager.spanCount, false)
            }
        })

        mRcv.adapter = adapter
        mRcv.layoutManager = layoutManager
        mRcv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Settling schedules the delayed report and any other state cancels a pending one,
                // so only a pause of at least a second is reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleAutoHide()
                } else {
                    cancelAutoHide()
                }
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy is a slide up, whether the scroll speeds up or slows down.
                scrolledUp = dy > 0
            }
        })
    }

    private fun cancelAutoHide() {
        removeCallbacks(autoHideRunnable)
    }

    private fun scheduleAutoHide() {
        postDelayed(autoHideRunnable, 1000)
    }

    private fun showLoading(show: Boolean) {
        // The bar is looked up by id on every call, and its visibility is only written when it
        // actually changes.
        val loadingBar = findViewById<DotProgressBar>(R.id.mEmojiLoadingView)
        if (show) {
            if (loadingBar.visibility != View.VISIBLE) {
                loadingBar.visibility = View.VISIBLE
            }
        } else {
            if (loadingBar.visibility != View.GONE) {
                loadingBar.visibility = View.GONE
            }
        }
    }

    /**
     * An empty result keeps whatever was shown before, so the loading dots stay up only while no
     * games were ever loaded.
     */
    override fun onGameListLoaded(games: List<GameInfo>) {
        if (games.isNotEmpty()) {
            gameList.clear()
            gameList.addAll(games)
            adapter.setGames(gameList)
        }
        showLoading(gameList.isEmpty())
    }

    override fun updateGameFilter(filter: String?, removeFilter: Boolean) {
        adapter.updateFilter(filter, removeFilter)
    }

    override fun onGameSelected(gameInfo: GameInfo?) {
        adapter.selectGame(gameInfo)
    }

    override fun onBasicGameSelected(basicGameInfo: BasicGameInfo?) {
        adapter.selectBasicGame(basicGameInfo)
    }

    override fun onGameFocused(gameInfo: GameInfo?) {
        adapter.focusGame(gameInfo)
    }

    override fun getExtras(): Map<String, Any> {
        return extras
    }

    override fun getView(): View {
        return rootView
    }

    override fun onShow() {
        MLog.info(TAG, "onShow")
        // Posted so the report runs after the pending layout pass, when visible positions are
        // known.
        post { reportExposure(0) }
    }

    override fun onHide() {
        MLog.info(TAG, "onHide")
    }

    private fun reportExposure(type: Int) {
        try {
            // Both ends are clamped at 0, since the layout manager returns -1 when nothing is
            // visible.
            val firstVisibleItem = max(0, layoutManager.findFirstVisibleItemPosition())
            val lastVisibleItem = max(0, layoutManager.findLastCompletelyVisibleItemPosition())
            // Positions index a snapshot of the list; a position past its end throws and is only
            // logged below.
            val games = ArrayList(gameList)
            val gids = StringBuilder()
            // Builds a comma-joined gid list, e.g. positions 0 to 2 give "a,b,c"; when the last
            // fully visible position is before the first, the range is empty.
            for (position in firstVisibleItem..lastVisibleItem) {
                val item = games[position]
                gids.append(item.gid)
                if (position != lastVisibleItem) {
                    gids.append(",")
                }
            }
            // Type 0 is the on-show report keyed by reportType; any other type is the post-scroll
            // report, split by scrolledUp.
            if (type == 0) {
                FindFriendStatistics.reportGameContentShow(reportType, gids.toString())
            } else {
                if (scrolledUp) {
                    HiidoStatis.reportEvent(
                            HiidoEvent.obtain()
                                    .eventId("20023799")
                                    .put("function_id", "game_content_slither_up")
                                    .put("gid", gids.toString())
                    )
                } else {
                    HiidoStatis.reportEvent(
                            HiidoEvent.obtain()
                                    .eventId("20023799")
                                    .put("function_id", "game_content_slither_down")
                                    .put("gid", gids.toString())
                    )
                }
            }
        } catch (e: Exception) {
            MLog.error("BottomGameTab", "error: $e")
        }
    }

    interface GameClickListener {
        /**
         * Receives the clicked game, its grid row and adapter position, and the grid's total row
         * count.
         */
        fun onGameClicked(game: GameInfo?, row: Int, position: Int, totalRows: Int, hasSliding: Boolean)
    }
}
