/*
 * Tests InChatRoomEntryHelper against the room.json stub. When the chat with user 2 opens, the
 * helper puts a TextView hint into the in_room_holder placeholder, and tapping it enters the
 * partner's room with entry 13 and a follow_uid extra of "2". After the server clears the
 * partner's party and a window covers the chat and is closed again, the hint is expected to switch
 * to the ended text, and clicking it must leave the media param unchanged. The second test checks
 * that nothing is added for a user in no room, or for a helper whose LifecycleDispatcher was
 * destroyed.
 */
package com.yy.im.module.room.inchatroom

import android.widget.TextView
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.ui.DefaultWindow
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.channel.impl.ChannelServiceImpl
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.im.chatim.openChat
import com.yy.im.module.room.lifecycle.LifecycleDispatcher
import com.yy.im.ui.widget.PlaceHolderView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InChatRoomEntryHelperTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        app = TestApp("/stub-server/room.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    @Test
    fun theChatShowsThePartnersRoomAndItsTapEntersIt() {
        val chat = openChat(app, 2, 0)
        val hint = await { chat.findViewById<PlaceHolderView>(R.id.in_room_holder).getChildAt(0) as? TextView }
        assertEquals("Your friend is in a room now. Tap to join", hint.text.toString())

        hint.performClick()
        val rooms = ServiceManagerProxy.getService(IRoomService::class.java) as ChannelServiceImpl
        assertEquals("room-ann", await { rooms.media.roomId })
        assertEquals(listOf(13, "2"), listOf(rooms.media.param!!.entry, rooms.media.param!!.extra["follow_uid"]))

        // Ann leaves; back in the chat after a window over it closes, the hint says the room ended, and a click leads nowhere
        synchronized(app.server.data) { app.server.data.user(2)!!.party = null }
        // Kept so the later click can be checked by identity: a new entry would replace this
        // object.
        val entered = rooms.media.param
        val over = DefaultWindow(app.activity, null, "over")
        // The hint is expected to update only after the chat becomes visible again, which this
        // push and pop of a covering window brings about.
        app.activity.environment.windowStack.run { pushWindow(over, false); popWindow(over, false) }
        await { hint.text.toString().takeIf { it == "The room has ended" } }
        hint.performClick()
        // A fixed sleep followed by idle gives any background request time to finish and its
        // main-thread callbacks time to run before the check that nothing happened.
        Thread.sleep(200)
        TestApp.idle()
        assertSame(entered, rooms.media.param)
    }

    @Test
    fun nothingShowsWhenTheUserIsInNoRoomOrTheChatIsGone() {
        val holder = PlaceHolderView(app.activity)
        val closing = LifecycleDispatcher()
        // One holder is shared by two helpers: uid 3 is in no room, and the helper for uid 2 is
        // destroyed before its result can arrive.
        InChatRoomEntryHelper(holder, 3, LifecycleDispatcher())
        InChatRoomEntryHelper(holder, 2, closing)
        closing.onDestroy()
        val live = PlaceHolderView(app.activity)
        // A live helper for uid 2 on a separate view acts as a marker. Once it shows a child, the
        // lookups for the other helpers have had comparable time to finish.
        InChatRoomEntryHelper(live, 2, LifecycleDispatcher())
        await { live.getChildAt(0) }
        Thread.sleep(200)
        TestApp.idle()
        assertEquals(0, holder.childCount)
    }
}
