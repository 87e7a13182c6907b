/*
 * Tests the AI chat partner's timed behaviors by advancing the main looper and reading the
 * behaviors the stub server records. Opening a chat with the AI must record one greeting at
 * exactly 3000 ms, chosen from three strings. The user's own game invite and "hi" then lead to a
 * second behavior with the smile text after 4000 ms. A chat closed right after opening must add
 * nothing, even after 10 s of looper time.
 */
package com.yy.im.module.room.ai

import android.os.Looper
import android.view.View
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.game.service.IGameInfoService
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.TestApp.Companion.await
import com.yy.im.chatim.openChat
import com.yy.im.chatim.pkGames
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

    /**
     * Copies the list under the data's lock and polls until it holds exactly count entries.
     */
    private fun behaviors(count: Int): List<AiBehavior> =
        await { synchronized(app.server.data) { app.server.data.ai_behaviors.toList() }.takeIf { it.size == count } }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The forwarded IM text is stored in extend_info under the ForwardIMMsg key.
     */
    private fun text(b: AiBehavior) = b.extend_info[ExtendKey.ForwardIMMsg.value]

    @Test
    fun anAiChatGreetsAndTheUsersOwnInviteCancelsTheAisButNotAfterItCloses() {
        // Waits for the game list, so the chat's PK game cells exist.
        await { ServiceManagerProxy.getService(IGameInfoService::class.java).imGameInfoList }
        val chat = openChat(app, AI, 0)
        // At 2900 ms nothing is recorded; at 2900 + 100 = 3000 ms the greeting must be there.
        advance(2900)
        behaviors(0)
        advance(100)
        val hello = behaviors(1)[0]
        assertEquals(listOf(1L, AI, InvokeType.AiSendIMMsg.value), listOf(hello.uid, hello.ai_uid, hello.invoke_type))
        val greetings = listOf(R.string.short_summary_im_ai_say_hello_a, R.string.short_summary_im_ai_say_hello_b,
            R.string.short_summary_im_ai_say_hello_c).map { app.activity.getString(it) }
        // On failure, the message shows the greeting text that was actually sent.
        assertTrue(text(hello), text(hello) in greetings)

        // the user invites the AI to a game before the AI's own invite is due, then says hi: a smile follows
        pkGames(chat)[0].performClick()
        chat.input.setText("hi")
        chat.sendButton.performClick()
        advance(4000)
        // With exactly two behaviors recorded, the AI's own invite never came and the second
        // behavior is the smile.
        assertEquals("\uD83D\uDE00", text(behaviors(2)[1]))

        // a chat closed before the AI's invite is due asks nothing more
        val again = openChat(app, AI, 2)
        again.titleLayout.findViewById<View>(R.id.iv_back).performClick()
        // Looper time, a real 300 ms wait and an idle together give any late background work a
        // chance before the count must still be 2.
        advance(10_000)
        Thread.sleep(300)
        TestApp.idle()
        assertEquals(2, synchronized(app.server.data) { app.server.data.ai_behaviors.size })
    }

    companion object {
        /**
         * The AI partner's uid.
         */
        const val AI = 9_000_000_001L
    }
}
