/*
 * Tests the add-friends page opened by OPEN_NEW_ADD_FRIENDS_PAGE against the default StubServer
 * data as user 1. open() waits until the server-backed total is shown. The tests read the total
 * and three per-source red-point views. They check back closing the page, an entry clearing its
 * own count and opening FindFriendsWindow, and a server push raising the counts.
 */
package com.yy.im.addfriend

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.findfriend.v2.FindFriendsWindow
import com.yy.stubs.server.Relation
import com.yy.stubs.server.pushAddrRedPoint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddFriendTest {
    private lateinit var app: TestApp
    private lateinit var page: AddFriendWindow

    @After
    fun tearDown() = app.stop()

    /** Opens the page as user 1, whose contacts, Facebook and Zalo found one user each that user 1 does not follow. */
    private fun open() {
        app = TestApp().launch()
        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE, 1, 0, null)
        page = TestApp.await { app.window as? AddFriendWindow }
        // Counts arrive asynchronously from the server, so the tests only read them after the
        // total reaches "New friends: 2".
        TestApp.await { total().takeIf { it == "New friends: 2" } }
    }

    private fun total() = page.findViewById<TextView>(R.id.tv_new_friends).text.toString()

    /** The red points of contacts, Facebook and Zalo; "" when hidden. */
    private fun counts() = listOf(R.id.tv_contacts_count, R.id.tv_facebook_count, R.id.tv_zalo_count).map {
        // A hidden red point reads as "", so a cleared source differs from one showing text.
        page.findViewById<TextView>(it).run { if (visibility == View.VISIBLE) text.toString() else "" }
    }

    @Test
    fun pageShowsTheCountsAndBackClosesIt() {
        open()
        assertEquals(listOf("1", "1", "1"), counts())

        // The title bar's first child acts as the back control. A closed page is detached, so its
        // parent is null.
        page.findViewById<ViewGroup>(R.id.title_bar).getChildAt(0).performClick()
        assertNull(page.parent)
    }

    @Test
    fun anEntryClearsItsKindAndOpensItsFriends() {
        open()
        page.findViewById<View>(R.id.entry_contacts).performClick()

        // Opening the contacts entry clears only that source: the total drops from 2 to 1 and the
        // contacts point hides.
        assertEquals("New friends: 1", total())
        assertEquals(listOf("", "1", "1"), counts())
        assertTrue(app.window is FindFriendsWindow)
    }

    @Test
    fun aPushFromTheServerUpdatesTheCounts() {
        open()
        // Locks the server's data while adding the relation, since the server reads the same data
        // while serving.
        synchronized(app.server.data) { app.server.data.relations.add(Relation(1, 6, addrlist = "Evie")) }
        app.server.pushAddrRedPoint(1)

        // The total is awaited rather than read right away because the push is handled
        // asynchronously. One added contacts relation raises it from 2 to 3 and the contacts count
        // from 1 to 2.
        TestApp.await { total().takeIf { it == "New friends: 3" } }
        assertEquals(listOf("2", "1", "1"), counts())
    }
}
