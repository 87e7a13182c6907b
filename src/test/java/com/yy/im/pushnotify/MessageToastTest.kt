/*
 * Tests message toasts that are driven by dispatcher messages rather than by server pushes. Each
 * test sends a message, waits for the toast, checks its texts and then taps a view. The outcome is
 * read from the top window or from a message recorded after a record call, and most cases also
 * check that the toast is gone. The cases covered are a match toast, a quiz toast that some window
 * types block, a BBS post toast, a certification toast with its web page, a platform friend toast
 * and an interest label toast.
 */
package com.yy.im.pushnotify

import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.web.WebWindow
import com.yy.im.chatim.ui.IMMessageWindow
import com.yy.framework.core.BaseMsgDef
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.hiyo.social.base.SocialBaseMsgDef
import com.yy.hiyo.user.interest.InterestLabelWindow
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.service
import com.yy.im.model.BbsDetailParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MessageToastTest : ToastTestBase() {

    @Test
    fun matchToastShowsBothUsersAndOpensTheChat() {
        // Recorded before the toast is sent, so the message that the click dispatches is captured.
        record(SocialBaseMsgDef.WEMEET_MATCH_NOTIFICATION_CLICKED)
        // Loads the current user's profile before the toast is requested.
        TestApp.await { service(IUserInfoService::class.java).getUserInfo(1, null) }
        send(ImBaseMsgDef.OPEN_MATCH_SUCCESS_TOAST, 2L)
        val toast = toast()
        assertEquals("Ann", toast.title)
        assertEquals("You matched! Say hi", toast.content)

        toast.tap(R.id.tv_im_toast_action)
        // Tapping opens a chat window with the matched user.
        assertEquals(2L, (app.window as IMMessageWindow).targetUid)
        // The click also dispatches the recorded message, with the matched uid as its obj.
        assertEquals(2L, TestApp.await { sent.firstOrNull() }.obj)
        assertNull(shown())
    }

    @Test
    fun quizToastShowsUnlessTheWindowTypeBlocksIt() {
        val quiz = bundle("uid" to 3L, "text" to "You are in the quiz")
        // With each of these window types on top, the quiz toast is expected not to show; each
        // blocker is popped before the next type is tried.
        for (type in listOf(101, 102)) {
            val blocker = pushWindow("Blocker", type)
            send(ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST, quiz)
            TestApp.idle()
            assertNull(shown())
            app.activity.environment.windowStack.popWindow(blocker, false)
        }
        send(ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST, quiz)
        val toast = toast()
        // The title is the stub server's name for uid 3.
        assertEquals("Bob", toast.title)
        assertEquals("You are in the quiz", toast.content)
        toast.tap(R.id.layout_normal)
        assertNull(shown())
    }

    @Test
    fun bbsToastOpensThePost() {
        record(BaseMsgDef.OPEN_BBS_POST_DETAIL)
        // jumpType 1 together with the postid is expected to open that post when tapped.
        send(BaseMsgDef.MSG_BBS_TYPE, bundle("title" to "Ann posted", "content" to "A new photo", "uid" to 2L, "postid" to "p7", "jumpType" to 1))
        val toast = toast()
        assertEquals("Ann posted", toast.title)
        assertEquals("A new photo", toast.content)

        toast.tap(R.id.content_layout)
        assertEquals("p7", (TestApp.await { sent.firstOrNull() }.obj as BbsDetailParams).postId)
        assertNull(shown())
    }

    @Test
    fun certificationOpensItsWebPageAndPlatformFriendItsLink() {
        send(ImBaseMsgDef.MSG_HAGO_CERTIFICATION, bundle("title" to "Verified", "content" to "You are verified", "url" to "https://hago.example/cert"))
        val toast = toast()
        assertEquals("You are verified", toast.content)
        toast.tap(R.id.tv_im_toast_action)
        val page = app.window as WebWindow
        // The shadow web view reports the URL that the page loaded.
        assertEquals("https://hago.example/cert", shadowOf(page.webView).lastLoadedUrl)

        record(ImBaseMsgDef.OPEN_PLAY_WITH_FRIENDS)
        send(ImBaseMsgDef.MSG_PLAT_FRIEND, bundle("title" to "Ann", "content" to "Ann joined", "url" to "hago://friend/list"))
        toast().tap(R.id.layout_normal)
        TestApp.await { sent.firstOrNull() }
        assertNull(shown())
    }

    @Test
    fun interestToastOpensTheLabelWindow() {
        send(BaseMsgDef.SHOW_INTEREST_LABEL_NOTIFY_TOAST)
        val toast = toast()
        assertEquals("What do you like?", toast.title)
        toast.tap(R.id.tv_im_toast_action)
        assertTrue(app.window is InterestLabelWindow)
    }
}
