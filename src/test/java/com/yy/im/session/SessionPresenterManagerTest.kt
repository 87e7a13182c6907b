/*
 * Checks that SessionPresenterManager gives each of its presenters the sessions it handles, and
 * finds a presenter by session class. One mixed list goes in as all sessions, with the stranger
 * also passed as the second list. Each presenter's kept sessions are then compared by its class's
 * simple name.
 */
package com.yy.im.session

import com.yy.appbase.kvo.UserInfoKS
import com.yy.im.TestApp
import com.yy.im.model.ChatSession
import com.yy.im.model.OfficialSession
import com.yy.im.model.SessionModelA
import com.yy.im.model.SessionModelB
import com.yy.im.session.presenter.BaseSessionPresenter
import com.yy.im.session.presenter.SessionListPresenter
import com.yy.im.session.presenter.StrangerPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionPresenterManagerTest {
    @Test
    fun thePresentersGetTheirSessionsAndRowsFindTheirPresenter() {
        val app = TestApp().launch()
        // A view with no overrides, so only the interface's default methods run.
        val manager = SessionPresenterManager(object : ISessionPresenter.SessionListView {})
        manager.initPresenters(app.activity.environment)
        val chat = SessionModelA().apply { uid = 2; pinned = true; muted = true; unReadCounts = 3 }
        val stranger = OfficialSession().apply { uid = 3; userInfo = UserInfoKS() }
        val notice = ChatSession().apply { sessionType = ChatSession.TYPE_GROUP_NOTICE; userInfo = UserInfoKS(); draft = "hi" }
        manager.updateSessions(listOf(chat, stranger, notice), listOf(stranger))

        val kept = manager.presenters.associate { it.javaClass.simpleName to (it as BaseSessionPresenter).sessions.toList() }
        // associate keeps one entry per simple name, so a size of 17 means 17 presenters with
        // distinct names.
        assertEquals(17, kept.size)
        for (name in listOf("SessionListPresenter", "PinnedPresenter", "MuteStatePresenter", "UnreadCountPresenter",
                "RedDotPresenter", "AvatarPresenter")) {
            // The pinned, muted, unread chat reaches each of these six presenters, and each keeps
            // only the chat.
            assertEquals(name, listOf(chat), kept[name])
        }
        for (name in listOf("StrangerPresenter", "TopSessionPresenter")) assertEquals(name, listOf(stranger), kept[name])
        for (name in listOf("GroupNoticePresenter", "DraftPresenter")) assertEquals(name, listOf(notice), kept[name])
        // The system message presenter exists but keeps none of these sessions.
        assertEquals(listOf<ChatSession>(), kept["SystemMessagePresenter"])
        // the avatar presenter fills in the missing profile from the server
        assertEquals("Ann", TestApp.await { chat.userInfo }.nick)

        // Lookup goes by class, so SessionModelB finds a presenter without ever being passed in.
        assertTrue(manager.findPresenter(SessionModelB::class.java) is SessionListPresenter)
        assertTrue(manager.findPresenter(OfficialSession::class.java) is StrangerPresenter)
        // The base ChatSession class still gets a presenter, but one with no binding.
        assertNull(manager.findPresenter(ChatSession::class.java).getBinding())
        app.stop()
    }
}
