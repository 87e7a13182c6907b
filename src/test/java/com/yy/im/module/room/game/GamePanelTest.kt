/*
 * Tests for the chat's game panel on the room.json stub data. The first test switches to the party
 * page and checks the listed games and the one-time finger guide. A tap there sends a create-room
 * message, and a fresh module list must then put the last played game first. The second test taps
 * a PK game and checks the invite in three places: the listener, the server message and the bound
 * chat row. The third test drives BottomGamePanel directly with fake pages and logs their show and
 * hide calls.
 */
package com.yy.im.module.room.game

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.im.OnImLifeListener
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.base.utils.ResolutionUtils
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.ImSettingFlag
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.im.chatim.bindRow
import com.yy.im.chatim.gameCells
import com.yy.im.chatim.openChat
import com.yy.im.chatim.pkGames
import com.yy.im.module.room.game.panel.BottomGamePanel
import com.yy.im.module.room.game.panel.GamePanelPage
import com.yy.im.module.room.game.panel.PanelPageItemData
import com.yy.im.module.room.holder.ChatGameInviteNewSendHolder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /**
     * Reads the game name label of each cell, in cell order.
     */
    private fun names(cells: List<View>) = cells.map { it.findViewById<TextView>(R.id.tv_game_name).text.toString() }

    @Test
    fun partyGamesAreListedAndAClickCreatesARoomAndIsPlayedLast() {
        // Waits until user 1's info carries a nick before the panel is used.
        await { ServiceManagerProxy.getService(IUserInfoService::class.java).getUserInfo(1, null)?.nick?.takeIf { it.isNotEmpty() } }
        val games = ServiceManagerProxy.getService(ImGameModuleService::class.java).getModuleData() as ImGameModuleData
        // All three party games must be loaded before the chat opens.
        await { games.partyGameList.takeIf { it.size == 3 } }
        val created = app.record(AppbaseMsgDef.ChannelMsgDef.CREATE_ROOM_FROM_IM)
        val chat = openChat(app, 2, 0)
        val pages = chat.findViewById<ViewPager>(R.id.view_pager)
        // Page index 1 holds the party game list.
        pages.currentItem = 1
        val cells = gameCells(chat.findViewById(R.id.list_view))
        assertEquals(listOf("Chat", "KTV", "Werewolf"), names(cells))

        // shown the first time, the page points its guide at the second game, over the chat; hidden, it drops it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val bar = chat.getBarLayer()
        val finger = bar.getChildAt(0).findViewById<View>(R.id.iv_finger).layoutParams as FrameLayout.LayoutParams
        val anchor = IntArray(2).also { cells[1].getLocationInWindow(it) }
        // The finger's start margin is the second cell's x in the window plus 12.4 dp in pixels.
        assertEquals(anchor[0] + ResolutionUtils.dip2Px(12.4f), finger.marginStart)
        // The first-show flag is cleared once the guide shows, so the guide appears only once.
        assertFalse(ImSettingFlag.instance.getBoolean("party_game_first_show", true))
        pages.currentItem = 0
        // Leaving the party page removes the guide from the bar layer.
        assertEquals(0, bar.childCount)

        cells[1].performClick()
        val room = await { created.firstOrNull() }.data
        // The create-room data carries the partner's uid 2, the game id and the room name.
        assertEquals(listOf(2L, "ktv", "Me's room"), listOf(room.getLong("uid"), room.getString("gid"), room.getString("room_name")))
        await { ImSettingFlag.instance.getString("last_played_party_game_id", null) }

        // the next list puts the last played game first, then the others in the order cached
        val moduleData = ImGameServiceImpl().getModuleData()
        assertEquals(listOf("ktv", "chat", "werewolf"), await { moduleData.partyGameList.map { it.gid }.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aPkGameTapInvitesThePartnerToIt() {
        // Waits for the game list, so the PK cells exist.
        await { ServiceManagerProxy.getService(IGameInfoService::class.java).imGameInfoList }
        val chat = openChat(app, 2, 0)
        val cells = pkGames(chat)
        assertEquals(listOf("Ludo", "Chess", "Uno"), names(cells))
        // Once the PK games are shown, the emoji loading view is hidden.
        assertEquals(View.GONE, chat.findViewById<View>(R.id.mEmojiLoadingView).visibility)
        val invites = ArrayList<String>()
        chat.imLifeEvents.addOnImLifeListener(object : OnImLifeListener {
            override fun onInvitePkEvent(targetUid: Long, gameId: String) { invites.add("$targetUid $gameId") }
        })

        // Tapping the third cell (Uno) must notify the listener with "2 uno" and send one message
        // to uid 2 of type 19 with gameId "uno".
        cells[2].performClick()
        assertEquals(listOf("2 uno"), invites)
        val sent = await { synchronized(app.server.data) { app.server.data.messages.singleOrNull() } }
        assertEquals(listOf(2L, 19, "uno"), listOf(sent.to, sent.type, JSONObject(sent.content).getString("gameId")))
        // Binds adapter row 0 inside the base layer; it must be the sent-invite holder titled Uno.
        val row = await { chat.adapter.takeIf { it.itemCount == 1 } }.let { bindRow(it, 0, chat.baseLayer) }
        assertTrue(row is ChatGameInviteNewSendHolder)
        assertEquals("Uno", row.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun selectingAPageHidesTheOneShownBefore() {
        val events = ArrayList<String>()
        // A fake page that only logs its show and hide calls by name.
        fun page(name: String) = object : GamePanelPage {
            val pageView = View(app.activity)
            override fun getView() = pageView
            override fun onShow() { events.add("show $name") }
            override fun onHide() { events.add("hide $name") }
        }
        val panel = BottomGamePanel(app.activity)
        panel.setPageItems(listOf(PanelPageItemData("PK", page("pk")), PanelPageItemData("Party", page("party"))))
        openChat(app, 2, 0).baseLayer.addView(panel)
        panel.selectPage(1)
        panel.selectPage(0)
        // No initial show of the first page is logged. Each selectPage call hides the page shown
        // before and then shows the new one.
        assertEquals(listOf("hide pk", "show party", "hide party", "show pk"), events)
    }
}
