/*
 * Bottom panel, 275dp tall, that shows game pages as tabs over a swipeable pager. setPageItems
 * must run first: it stores the page entries, builds the pager adapter from each page's view and
 * binds the tab titles in the same order. A page-change listener tracks the shown index, so each
 * page gets onHide when it is left and onShow when it is selected. The listener also reports a
 * tab-click statistic by page type.
 */
package com.yy.im.module.room.game.panel

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.viewpager.widget.ViewPager
import com.yy.appbase.extensions.getDp
import com.yy.appbase.ui.widget.tablayout.SlidingTabLayout
import com.yy.appbase.ui.widget.viewpager.YYViewPager
import com.yy.base.logger.MLog
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.im.R
import com.yy.im.findfriend.v2.FindFriendStatistics
import com.yy.im.module.room.game.partygame.PartyGamePage
import com.yy.im.module.room.game.pkgame.BottomGameTab

class BottomGamePanel(context: Context) : YYLinearLayout(context) {

    private val logTag = "ImBottomGamePanel"

    private val tabLayout: SlidingTabLayout
    private val viewPager: YYViewPager
    private val pageItems = mutableListOf<PanelPageItemData>()
    /**
     * Index of the page last told onShow. It starts at 0, so the first move to another page hides
     * page 0.
     */
    private var currentIndex = 0

    init {
        inflate(context, R.layout.layout_im_bottom_game_panel, this)
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 275.getDp())
        tabLayout = findViewById(R.id.sliding_tab_layout)
        viewPager = findViewById(R.id.view_pager)
        bindPageListener()
    }

    private fun bindPageListener() {
        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                MLog.info(logTag, "onPageSelected current: $currentIndex , position: $position")
                // Selecting the index already recorded only repeats onShow; no onHide is sent.
                if (currentIndex == position) {
                    pageItems[currentIndex].panelPage.onShow()
                } else {
                    pageItems[currentIndex].panelPage.onHide()
                    pageItems[position].panelPage.onShow()
                    currentIndex = position
                }
                // Reports statistic code 1 for a BottomGameTab page and 2 for a PartyGamePage;
                // other page types are not reported.
                when (pageItems[position].panelPage) {
                    is BottomGameTab -> FindFriendStatistics.reportGameTabClick(1)
                    is PartyGamePage -> FindFriendStatistics.reportGameTabClick(2)
                }
            }
        })
    }

    @MainThread
    fun setPageItems(pageItemDataList: List<PanelPageItemData>) {
        pageItems.clear()
        pageItems.addAll(pageItemDataList)

        // Titles and views are built from the same list, so tab i always labels page i.
        val titles = Array<String>(pageItemDataList.size) {
            pageItems[it].title
        }
        val views = mutableListOf<View>()
        pageItems.forEach {
            views.add(it.panelPage.getView())
        }
        val adapter = GamePanelAdapter(views)
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager, titles)
    }

    fun selectPage(tabIndex: Int) {
        val pageSize = pageItems.size
        // Out-of-range indexes fall back to the first page: with 2 pages, selectPage(5) shows page
        // 0.
        viewPager.setCurrentItem(if (tabIndex < 0 || pageSize <= tabIndex) 0 else tabIndex)
    }

    fun getPageView(index: Int): View? {
        val pageSize = pageItems.size
        return if (index < 0 || pageSize <= index) null else pageItems[index].panelPage.getView()
    }
}
