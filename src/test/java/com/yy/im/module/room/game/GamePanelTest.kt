package com.yy.im.module.room.game

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.utils.ResolutionUtils
import com.yy.hiyo.game.base.bean.GameInfo
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.ImSettingFlag
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.im.chatim.openChat
import com.yy.im.chatim.ui.IMMessageWindow
import com.yy.im.module.room.game.panel.BottomGamePanel
import com.yy.im.module.room.game.panel.GamePanelPage
import com.yy.im.module.room.game.panel.PanelPageItemData
import com.yy.im.module.room.game.partygame.PartyGamePage
import com.yy.im.module.room.game.pkgame.BottomGameTab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GamePanelTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        app = TestApp("/stub-server/room.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    /** Shows [pages] in the bottom panel of the chat with user 2, the last page selected. */
    private fun panel(vararg pages: Pair<String, GamePanelPage>): BottomGamePanel {
        val panel = BottomGamePanel(app.activity)
        panel.setPageItems(pages.map { PanelPageItemData(it.first, it.second) })
        openChat(app, 2, 0).baseLayer.addView(panel)
        panel.selectPage(pages.size - 1)
        return panel
    }

    private fun cells(list: RecyclerView, count: Int): List<View> = await {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        (0 until list.childCount).map { list.getChildAt(it) }.takeIf { it.size == count }
    }

    private fun names(cells: List<View>) = cells.map { it.findViewById<TextView>(R.id.tv_game_name).text.toString() }

    @Test
    fun partyGamesAreListedAndAClickCreatesARoomAndIsPlayedLast() {
        await { ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(1, null)?.nick?.takeIf { it.isNotEmpty() } }
        val games = ServiceManagerProxy.getService(ImGameModuleService::class.java).getModuleData() as ImGameModuleData
        await { games.partyGameList.takeIf { it.size == 3 } }
        val created = app.record(AppbaseMsgDef.ChannelMsgDef.CREATE_ROOM_FROM_IM)
        val page = PartyGamePage(app.activity)
        val panel = panel("PK" to BottomGameTab(app.activity), "Party" to page)
        val cells = cells(page.findViewById(R.id.list_view), 3)
        assertEquals(listOf("Chat", "KTV", "Werewolf"), names(cells))

        // shown the first time, the page points its guide at the second game, over the chat; hidden, it drops it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val bar = (app.window as IMMessageWindow).getBarLayer()
        val finger = bar.getChildAt(0).findViewById<View>(R.id.iv_finger).layoutParams as FrameLayout.LayoutParams
        val anchor = IntArray(2).also { cells[1].getLocationInWindow(it) }
        assertEquals(anchor[0] + ResolutionUtils.dip2Px(12.4f), finger.marginStart)
        assertFalse(ImSettingFlag.instance.getBoolean("party_game_first_show", true))
        panel.selectPage(0)
        assertEquals(0, bar.childCount)

        cells[1].performClick()
        val room = await { created.firstOrNull() }.data
        assertEquals(listOf(2L, "ktv", "Me's room"), listOf(room.getLong("uid"), room.getString("gid"), room.getString("room_name")))
        await { ImSettingFlag.instance.getString("last_played_party_game_id", null) }

        // the next list puts the last played game first, then the others in the order cached
        val moduleData = ImGameServiceImpl().getModuleData() as ImGameModuleData
        assertEquals(listOf("ktv", "chat", "werewolf"), await { moduleData.partyGameList.map { it.gid }.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun pkTabListsTheImGamesAndTellsTheClickedOnesPlace() {
        await { ServiceManagerProxy.getService(IGameInfoService::class.java).imGameInfoList }
        val tab = BottomGameTab(app.activity)
        val clicks = ArrayList<List<Any?>>()
        tab.setListener(object : BottomGameTab.GameClickListener {
            override fun onGameClicked(game: GameInfo?, row: Int, position: Int, totalRows: Int, hasSliding: Boolean) {
                clicks.add(listOf(game?.gid, row, position, totalRows))
            }
        })
        panel("PK" to tab)
        val cells = cells(tab.findViewById(R.id.mRcv), 3)
        assertEquals(listOf("Ludo", "Chess", "Uno"), names(cells))
        assertEquals(View.GONE, tab.findViewById<View>(R.id.mEmojiLoadingView).visibility)

        cells[2].performClick()
        assertEquals(listOf(listOf("uno", 1, 2, 1)), clicks)
    }

    @Test
    fun selectingAPageHidesTheOneShownBefore() {
        val events = ArrayList<String>()
        fun page(name: String) = object : GamePanelPage {
            val pageView = View(app.activity)
            override fun getView() = pageView
            override fun onShow() { events.add("show $name") }
            override fun onHide() { events.add("hide $name") }
        }
        val panel = panel("PK" to page("pk"), "Party" to page("party"))
        panel.selectPage(0)
        assertEquals(listOf("hide pk", "show party", "hide party", "show pk"), events)
    }
}
