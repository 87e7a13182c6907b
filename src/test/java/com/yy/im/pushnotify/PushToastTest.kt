/*
 * Tests the generic push toast and the float notice. push builds a NotifyPushToastInfo and
 * dispatches MSG_SHOW_NOTIFY_TOAST directly, so no server is involved. jumpType decides the tap
 * target: 4 is expected to open the live play tab, 1 the room named by the cid ext with entry 40,
 * and 2 a chat with targetUid. The other tests cover a twenty-second disable, a higher-priority
 * invite that stays while touched while a quiz toast waits behind it, and float notices that show,
 * update and close, along with their black and white window lists.
 */
package com.yy.im.pushnotify

import android.os.Bundle
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import com.yy.appbase.floatnotice.FloatNoticeInfo
import com.yy.appbase.notify.NotifyPushToastInfo
import com.yy.appbase.recommend.bean.TopTab
import com.yy.appbase.service.home.HomeService
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.service.home.PlayTabType
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.channel.base.IRoomService
import com.yy.hiyo.channel.impl.ChannelServiceImpl
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.service
import com.yy.im.chatim.ui.IMMessageWindow
import com.yy.im.floatnotice.FloatNoticeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class PushToastTest : ToastTestBase() {
    /**
     * A getter, so each use builds a new Bundle.
     */
    private val quiz get() = bundle("uid" to 3L, "text" to "You are in the quiz")

    private fun push(jumpType: Int, setUp: NotifyPushToastInfo.() -> Unit = {}) {
        val info = NotifyPushToastInfo().apply {
            pushTittle = "Hello"
            pushContent = "Tap to see"
            buttonText = "Open"
            this.jumpType = jumpType
            setUp()
        }
        val msg = Message.obtain()
        msg.what = BaseMsgDef.MSG_SHOW_NOTIFY_TOAST
        // Uses the same key under which ImPushTest reads the toast info back.
        msg.data = Bundle().apply { putSerializable("base_toast_info_type", info) }
        MsgDispatcher.getInstance().sendMessage(msg)
    }

    @Test
    fun pushToastOpensTheLivePageTheRoomOrTheChat() {
        push(4)
        val live = toast()
        assertEquals("Hello", live.title)
        assertEquals("Tap to see", live.content)
        assertEquals("Open", live.text(R.id.tv_im_toast_action))
        live.tap(R.id.content_layout)
        // HomeService keeps the last play request as a tab and param pair.
        val (tab, param) = (service(IHomeService::class.java) as HomeService).playRequest!!
        assertEquals(PlayTabType.LIVE, tab)
        assertEquals(TopTab.TYPE_SHOW, param.channelParam.tab)

        push(1) { setExt("cid", "room-bob") }
        toast().tap(R.id.toast_action_container)
        val media = (service(IRoomService::class.java) as ChannelServiceImpl).media
        // Polls until media points at the cid's room, then checks that room's entry.
        assertEquals(40, TestApp.await { media.param?.takeIf { media.roomId == "room-bob" } }.entry)

        push(2) { targetUid = 2 }
        toast().tap(R.id.tv_im_toast_action)
        assertEquals(2L, (app.window as IMMessageWindow).targetUid)
        assertNull(shown())
    }

    @Test
    fun toastsStayOffForTwentySeconds() {
        // While toasts are disabled, both the quiz toast and the first push are expected to stay
        // hidden, and after twenty seconds the new push is the one that shows.
        send(BaseMsgDef.MSG_DISABLE_SHOW_NOTIFY_TOAST, arg1 = 0)
        send(ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST, quiz)
        push(5)
        TestApp.idle()
        assertNull(shown())
        // Moves the virtual clock forward twenty seconds, past the disabled period.
        idleFor(20_000)
        push(5)
        assertEquals("Hello", toast().title)
    }

    @Test
    fun higherPriorityToastGoesFirstAndHoldsWhileTouched() {
        send(BaseMsgDef.VOICE_ROOM_INVITE_TOAST, bundle("fromUid" to 2L, "roomId" to "room-ann"))
        val invite = toast()
        send(ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST, quiz)
        TestApp.idle()
        // The quiz toast does not replace the showing invite; it waits.
        assertSame(invite, shown())

        val now = SystemClock.uptimeMillis()
        // While a finger is down, the invite stays up even after six seconds.
        invite.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idleFor(6_000)
        assertSame(invite, shown())
        invite.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
        // After the touch is cancelled, the invite goes within five seconds, and one second later
        // the waiting quiz toast appears.
        idleFor(5_000)
        assertNull(shown())
        idleFor(1_000)
        assertEquals("Bob", toast().title)

        // an invite from a user the server does not know is dropped, and the queued toast shows
        send(BaseMsgDef.VOICE_ROOM_INVITE_TOAST, bundle("fromUid" to 99L, "roomId" to "room-ann"))
        send(ImBaseMsgDef.QUIZ_REGISTER_SUCCESS_TOAST, bundle("uid" to 3L, "text" to "Still here"))
        // Each poll moves the clock forward one second until a toast shows; the invite from
        // unknown uid 99 must not be the one that appears.
        assertEquals("Still here", TestApp.await { idleFor(1_000); shown() }.content)
    }

    @Test
    fun floatNoticeShowsUpdatesAndCloses() {
        fun notice() = find(FloatNoticeView::class.java)
        send(ImBaseMsgDef.MSG_SHOW_FLOAT_NOTICE, FloatNoticeInfo("n1").apply { content = "Maintenance at 10pm" })
        val view = TestApp.await { notice() }
        assertEquals("Maintenance at 10pm", view.text(R.id.tv_float_notice_content))
        send(ImBaseMsgDef.MSG_UPDATE_FLOAT_NOTICE, FloatNoticeInfo("n1").apply { content = "Maintenance at 11pm" })
        // The update is expected to reach the same view within ten seconds of virtual time.
        idleFor(10_000)
        assertEquals("Maintenance at 11pm", view.text(R.id.tv_float_notice_content))
        send(ImBaseMsgDef.MSG_HIDE_FLOAT_NOTICE, "n1")
        TestApp.idle()
        assertNull(notice())

        pushWindow("GameWindow")
        // A notice that lists the top window in blackWindowList is not shown.
        send(ImBaseMsgDef.MSG_SHOW_FLOAT_NOTICE, FloatNoticeInfo("n2", blackWindowList = listOf("GameWindow")))
        TestApp.idle()
        assertNull(notice())
        send(ImBaseMsgDef.MSG_SHOW_FLOAT_NOTICE, FloatNoticeInfo("n3", whiteWindowList = listOf("GameWindow")))
        // Listing the same window in whiteWindowList lets the notice show, and its close button
        // removes it.
        TestApp.await { notice() }.tap(R.id.tv_float_notice_close)
        assertNull(notice())
    }
}
