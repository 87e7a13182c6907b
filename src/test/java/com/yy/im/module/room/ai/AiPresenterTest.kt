package com.yy.im.module.room.ai

import android.os.Looper
import com.yy.appbase.im.ImLifeEventDispatcher
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.stubs.server.AiBehavior
import net.ihago.social.api.aiencourage.ExtendKey
import net.ihago.social.api.aiencourage.InvokeType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AiPresenterTest {
    private lateinit var app: TestApp

    @Before
    fun setUp() {
        app = TestApp("/stub-server/room.json").launch()
    }

    @After
    fun tearDown() = app.stop()

    private fun behaviors(count: Int): List<AiBehavior> =
        await { synchronized(app.server.data) { app.server.data.ai_behaviors.toList() }.takeIf { it.size == count } }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun text(b: AiBehavior) = b.extend_info[ExtendKey.ForwardIMMsg.value]

    @Test
    fun aiGreetsInvitesAndSmilesOnTimeButNotAfterDestroy() {
        val events = ImLifeEventDispatcher()
        AiPresenter().bindLifeEvents(9, events)
        advance(2900)
        behaviors(0)
        advance(100)
        val hello = behaviors(1)[0]
        assertEquals(listOf(1L, 9L, InvokeType.AiSendIMMsg.value), listOf(hello.uid, hello.ai_uid, hello.invoke_type))
        val greetings = listOf(R.string.short_summary_im_ai_say_hello_a, R.string.short_summary_im_ai_say_hello_b,
            R.string.short_summary_im_ai_say_hello_c).map { app.activity.getString(it) }
        assertTrue(text(hello), text(hello) in greetings)
        advance(1000)
        assertEquals(InvokeType.AiInviteGame.value, behaviors(2)[1].invoke_type)

        events.onSendMsgEvent(9, "hi")
        events.onSendMsgEvent(9, "again")
        advance(4000)
        assertEquals("\uD83D\uDE00", text(behaviors(3)[2]))

        val closed = AiPresenter()
        closed.bindLifeEvents(9, events)
        events.onSendMsgEvent(9, "bye")
        closed.onDestroy()
        advance(10_000)
        Thread.sleep(300)
        TestApp.idle()
        assertEquals(3, synchronized(app.server.data) { app.server.data.ai_behaviors.size })
    }
}
