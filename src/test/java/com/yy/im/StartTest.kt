/*
 * Drives MainActivity's window stack through MsgDispatcher messages: an async open followed by a
 * sync open stacks two windows, hiding the lower one. Back presses then pop them in reverse order,
 * and the activity finishes only on the press after the stack is empty.
 */
package com.yy.im

import android.view.View
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.im.addfriend.AddFriendWindow
import com.yy.im.findfriend.v2.FindFriendsWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server and activity,
     * and tearDown stops that server.
     */
    private val app = TestApp().launch()

    @After
    fun tearDown() = app.stop()

    @Test
    fun messagesOpenWindowsOneOverAnotherAndBackClosesThemInTurn() {
        // sendMessage is async, so the window appears only once the looper runs, which await
        // drives.
        MsgDispatcher.getInstance().sendMessage(ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE, 1, 0, null)
        val addFriends = TestApp.await { app.window as? AddFriendWindow }
        MsgDispatcher.getInstance().sendMessageSync(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS)
        val findFriends = TestApp.await { app.window as? FindFriendsWindow }
        // A window covered by another is set GONE, not removed.
        assertEquals(View.GONE, addFriends.visibility)

        app.activity.onBackPressed()
        assertNull(findFriends.parent)
        assertEquals(addFriends, app.window)
        assertEquals(View.VISIBLE, addFriends.visibility)

        // This press empties the stack but does not finish the activity. Only the next press
        // finishes it.
        app.activity.onBackPressed()
        assertNull(app.window)
        assertFalse(app.activity.isFinishing)
        app.activity.onBackPressed()
        assertTrue(app.activity.isFinishing)
    }
}
