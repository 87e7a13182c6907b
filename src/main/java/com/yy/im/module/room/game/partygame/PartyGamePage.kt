/*
 * Lists party games in a four-column grid and follows the game module's party game list through a
 * KVO binding made at construction; each change replaces the grid items wholesale. When shown, the
 * page may post a one-time guide that is added to the enclosing IMMessageWindow's bar layer over
 * an early grid cell, and it reports the ids of visible games a second later. Hiding or detaching
 * removes the guide, and detaching also drops the KVO binding.
 */
package com.yy.im.module.room.game.partygame

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.recyclerview.widget.GridLayoutManager
import com.yy.appbase.extensions.clickWithDuration
import com.yy.appbase.extensions.setVisible
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.helper.KvoBinder
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYFrameLayout
import com.yy.base.memoryrecycle.views.YYRecyclerView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ResolutionUtils
import com.yy.im.ImSettingFlag
import com.yy.im.R
import com.yy.im.chatim.ui.IMMessageWindow
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.module.room.game.ImGameModuleData
import com.yy.im.module.room.game.ImGameModuleService
import com.yy.im.module.room.game.panel.GamePanelPage
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.math.max

class PartyGamePage(context: Context) : YYFrameLayout(context), GamePanelPage {

    private val logTag = "ImPartyGamePage"

    override fun getView(): View {
        return this
    }

    private val recyclerView: YYRecyclerView
    private val items = mutableListOf<PartyGameItemData>()
    private val adapter = MultiTypeAdapter(items)
    private val layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
    private val kvoBinder: KvoBinder = KvoBinder(this)
    /**
     * barHost and guideView are set only while a guide is shown, so hideGuide knows what to
     * remove.
     */
    private var barHost: IMMessageWindow? = null
    private var guideView: View? = null
    private val showGuideTask = Runnable { showGuide() }
    private var gameType = 0

    fun setGameType(type: Int) {
        gameType = type
    }

    init {
        inflate(context, R.layout.layout_im_party_game_page, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView = findViewById(R.id.list_view)

        initRecyclerView()
        registerBinders()
        bindModuleData()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun registerBinders() {
        adapter.register(PartyGameItemData::class.java, PartyGameHolder.FACTORY.createBinder())
    }

    private fun bindModuleData() {
        // If the service or its module data is missing, no binding is made and the grid stays
        // empty.
        ServiceManagerProxy.getService(ImGameModuleService::class.java)?.getModuleData()?.let { moduleData ->
            kvoBinder.singleBindSourceTo(moduleData)
        }
    }

    @KvoMethodAnnotation(name = "party_game_list", sourceClass = ImGameModuleData::class)
    fun onPartyGameListChanged(event: KvoEventIntent) {
        // A missing new value becomes an empty list, which clears the grid.
        val newValue: List<PartyGameItemData> = event.caseNewValue(emptyList<PartyGameItemData>())
        updateItems(newValue)
    }

    override fun onShow() {
        MLog.info(logTag, "onShow")
        // The flag defaults to true, so the guide is tried on every show until showGuide clears
        // it.
        if (ImSettingFlag.instance.getBoolean("party_game_first_show", true)) {
            // Posted on recyclerView because onHide cancels it there. findGuideAnchor only finds
            // cells that are laid out by the time this runs.
            recyclerView.postDelayed(showGuideTask, 500L)
        }
        postDelayed({ reportVisibleGames() }, 1000L)
    }

    override fun onHide() {
        MLog.info(logTag, "onHide")
        recyclerView.removeCallbacks(showGuideTask)
        hideGuide()
    }

    @MainThread
    private fun updateItems(list: List<PartyGameItemData>) {
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        kvoBinder.clearAllKvoConnections()
        hideGuide()
    }

    private fun reportVisibleGames() {
        // Both find calls return -1 when nothing is visible, and max clamps that to 0. With first
        // 0 and last 7, the ids of cells 0 to 7 are joined with commas.
        val first = max(0, layoutManager.findFirstVisibleItemPosition())
        val last = max(0, layoutManager.findLastCompletelyVisibleItemPosition())
        val itemsCopy = mutableListOf<PartyGameItemData>()
        itemsCopy.addAll(items)
        if (itemsCopy.isEmpty()) {
            return
        }
        val gameIds = StringBuilder()
        try {
            for (i in first..last) {
                gameIds.append(itemsCopy[i].gid)
                if (i != last) {
                    gameIds.append(",")
                }
            }
        } catch (ex: Exception) {
            MLog.error("ImPartyGamePage", "error: $ex")
        }

        FindFriendStatistics.reportGameContentShow(gameType, gameIds.toString())
    }

    // One-time guide pointing at a game cell, drawn on the host window's bar layer
    private fun showGuide() {
        // Both lookups must succeed; otherwise nothing is added and the first-show flag stays set.
        val anchorPos = findGuideAnchor() ?: return
        val barHost = findGuideHost() ?: return
        this.barHost = barHost
        val guideView = inflate(context, R.layout.view_party_game_guide, null)
        this.guideView = guideView
        val tvGuide = guideView.findViewById<YYTextView?>(R.id.tv_guide) ?: return
        val ivFinger = guideView.findViewById<RecycleImageView?>(R.id.iv_finger) ?: return

        guideView.clickWithDuration {
            hideGuide()
        }

        barHost.getBarLayer().addView(guideView)

        // Deferred so that tvGuide's measured size is read after layout. The bubble is centered
        // over the anchor cell and placed 12dp below the anchor's top minus its own height. For
        // example, anchor x 100, anchor width 80 and bubble width 120 give marginStart 100 - 60 +
        // 40 = 80.
        tvGuide.post {
            val params = tvGuide.layoutParams as? FrameLayout.LayoutParams
            if (params != null) {
                params.marginStart = anchorPos.first[0] - tvGuide.measuredWidth / 2 + anchorPos.second[0] / 2
                params.topMargin = anchorPos.first[1] - tvGuide.measuredHeight - ResolutionUtils.dip2Px(8.0f) + ResolutionUtils.dip2Px(20.0f)
                tvGuide.layoutParams = params
                tvGuide.setVisible()
            }
        }

        val params = ivFinger.layoutParams as? FrameLayout.LayoutParams
        if (params != null) {
            params.marginStart = anchorPos.first[0] + ResolutionUtils.dip2Px(12.4f)
            params.topMargin = anchorPos.first[1] + ResolutionUtils.dip2Px(24.2f)
            ivFinger.layoutParams = params
            // The first-show flag is cleared only here, so if the finger view lacks FrameLayout
            // params the guide is tried again on the next show.
            ImSettingFlag.instance.putBoolean("party_game_first_show", false)
        }
    }

    /**
     * Removes the guide from the bar layer it was added to. When no guide is shown, barHost is
     * null and the call does nothing.
     */
    private fun hideGuide() {
        barHost?.getBarLayer()?.removeView(guideView)
        guideView = null
        barHost = null
    }

    private fun findGuideAnchor(): Pair<IntArray, IntArray>? {
        val size = items.size
        // Uses the third cell when there are more than three items, the second when there are
        // exactly three and the first when there are exactly two. With one item or none, or when
        // that cell is not laid out, no guide is shown.
        val anchorView = (if (size > 3) {
            layoutManager.findViewByPosition(2)
        } else if (size > 2) {
            layoutManager.findViewByPosition(1)
        } else if (size > 1) {
            layoutManager.findViewByPosition(0)
        } else {
            null
        }) ?: return null

        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        return Pair(location, intArrayOf(anchorView.width, anchorView.height))
    }

    private fun findGuideHost(): IMMessageWindow? {
        // Walks up the parent chain until an IMMessageWindow is found; reaching the top returns
        // null.
        var parent: ViewParent = parent ?: return null
        while (parent !is IMMessageWindow) {
            parent = parent.parent ?: return null
        }
        return parent
    }
}
