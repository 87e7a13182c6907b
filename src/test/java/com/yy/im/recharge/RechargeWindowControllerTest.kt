/*
 * Tests the recharge page for the official account uid 10. It lists only that chat, follows add
 * and update notifications while open, and stops following them after back. Messages are written
 * straight into the current user's database box, and the matching notification is posted
 * afterwards. The page is opened through GOTO_RECHARGE_OFFICIAL_PAGE, and its rows are read from
 * the window's page. Pay level and recharge tabs come from the room.json server data.
 */
package com.yy.im.recharge

import android.os.Bundle
import android.os.Message
import android.view.ViewGroup
import android.widget.TextView
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.data.ImMessageDBBean
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.hiyo.im.ImService
import com.yy.hiyo.im.Utils
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.im.msg.ImNotificationDef
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RechargeWindowControllerTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        app = TestApp("/stub-server/room.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    /**
     * Looked up on first use, after launch, since the box belongs to the current user; the !!
     * fails if there is none.
     */
    private val box by lazy { ServiceManagerProxy.getService(IDBService::class.java).boxForCurUser(ImMessageDBBean::class.java)!! }

    /** Stores a message between me (1) and [other], as the IM pipeline does before it notifies. */
    private fun store(id: Long, other: Long, byMe: Boolean, content: String) = ImMessageDBBean().apply {
        msgId = id
        // The session id is derived from both uids, so rows with uid 2 fall in another session and
        // never appear on the page.
        sessionId = Utils.getSessionId(1, other)
        uid = if (byMe) 1 else other
        toUserId = if (byMe) other else 1
        isSendByMe = byMe
        // sendTime equals the id, so the list is ordered by id: message 1 comes before message 2
        // although it was stored second.
        sendTime = id
        this.content = content
        // Saving with an existing msgId replaces that row; the test uses this to edit message 1.
        box.updateItems(listOf(this), false)
    }

    private fun open(): RechargeWindow {
        val msg = Message.obtain()
        msg.what = AppbaseMsgDef.GOTO_RECHARGE_OFFICIAL_PAGE
        msg.data = Bundle().apply { putLong("target_uid", 10) }
        MsgDispatcher.getInstance().sendMessage(msg)
        // Waits until the current window is a RechargeWindow, then returns it.
        return await { app.window as? RechargeWindow }
    }

    private fun notify(id: Int, bean: ImMessageDBBean) =
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(id, bean))

    private fun texts(window: RechargeWindow) = window.page().messages().map { it.message.content }

    @Test
    fun pageListsTheOfficialChatUpdatesItAndDropsItsWindowOnBack() {
        store(2, 10, false, "Order 7 paid: 60 diamonds")
        store(1, 10, true, "Where is my order?")
        store(3, 2, false, "Hi from Ann")
        val window = open()
        assertEquals(listOf("Where is my order?", "Order 7 paid: 60 diamonds"), await { texts(window).takeIf { it.size == 2 } })
        val im = ServiceManagerProxy.getService(ImService::class.java)
        // While the page is open the IM service treats uid 10 as the current chat; after back it
        // is 0.
        assertEquals(10L, im.currChatUid)

        notify(ImNotificationDef.IM_ADD_NEW_MSG, store(4, 10, false, "Order 8 created"))
        notify(ImNotificationDef.IM_ADD_NEW_MSG, store(5, 2, false, "Ann again"))
        notify(ImNotificationDef.IM_UPDATE_MSG, store(1, 10, true, "Where is my order 7?"))
        // Read without waiting, so the notifications are handled as they are posted. The message
        // for uid 10 is appended, the one for uid 2 is ignored, and the update changes message 1
        // in place without moving it.
        assertEquals(listOf("Where is my order 7?", "Order 7 paid: 60 diamonds", "Order 8 created"), texts(window))

        assertEquals("Pay level 3", await { (window.page().payLevelPlaceHolder().getChildAt(0) as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() } })
        val tabs = await { (window.page().tabPlaceHolder().getChildAt(0) as ViewGroup).takeIf { it.childCount == 2 } }
        // A tab label puts the amount and the price on two lines.
        assertEquals("60 diamonds\n$0.99", (tabs.getChildAt(0) as TextView).text.toString())
        tabs.getChildAt(1).performClick()
        // Clicking the second tab shows the unpaid tip as a toast.
        assertEquals(app.activity.getString(R.string.tips_recharge_unpaid), await { ShadowToast.getTextOfLatestToast() })

        app.activity.onBackPressed()
        assertFalse(app.window is RechargeWindow)
        assertEquals(0L, im.currChatUid)
        notify(ImNotificationDef.IM_ADD_NEW_MSG, store(6, 10, false, "Order 9 created"))
        // The closed window no longer follows notifications: it still lists 3 messages.
        assertEquals(3, texts(window).size)
        val again = open()
        // Opening again builds a new window that reloads from the box, so message 6, stored while
        // closed, is listed.
        assertNotSame(window, again)
        assertEquals(listOf("Where is my order 7?", "Order 7 paid: 60 diamonds", "Order 8 created", "Order 9 created"),
            await { texts(again).takeIf { it.size == 4 } })
    }
}
