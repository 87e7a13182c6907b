/*
 * Tests the official accounts cache and the cover card holder. The read extension turns the
 * callback-based getAccount into a value: the stored account on success, or the failure code on
 * failure. Two fetchAccount calls for the same id are expected to merge, so the avatar from the
 * second call is added and the messages from both calls are kept in order. After deleteAccount, a
 * read fails with 404. The card test inflates the real layout, binds one message and checks that
 * the text shows and that a tap passes the same object to the callback.
 */
package com.yy.im.oas

import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.data.oas.OfficialAccountsDb
import com.yy.appbase.data.oas.OfficialAccountsMsgDb
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.oas.data.OfficialAccountsCache
import com.yy.im.oas.data.msg.OfficialAccountMsg
import com.yy.im.oas.ui.ItemCallback
import com.yy.im.oas.ui.holder.CoverItemHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OfficialAccountsTest {
    private lateinit var app: TestApp

    @Before
    fun launch() {
        app = TestApp(uid = 1).launch()
        // Advances the main looper by ten seconds of virtual time, so work queued during startup
        // has run before any test body starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    @After
    fun stop() = app.stop()

    /** The stored account said, or the failure code. */
    private fun OfficialAccountsCache.read(said: String): Any {
        // Either callback branch makes this non-null, so await returns once getAccount answers.
        var result: Any? = null
        getAccount(said, object : ICommonCallback<OfficialAccountsDb> {
            override fun onSuccess(data: OfficialAccountsDb) {
                result = data
            }

            override fun onFail(code: Int, msg: String) {
                result = code
            }
        })
        return TestApp.await { result }
    }

    @Test
    fun anAccountIsStoredWithItsMessagesReadBackAndDeleted() {
        val cache = OfficialAccountsCache()
        cache.fetchAccount(OfficialAccountsDb("news").apply { msgs.add(OfficialAccountsMsgDb("Welcome")) })
        // Waits until the first write can be read back before the second fetch runs, so the second
        // one applies on top of it.
        TestApp.await { cache.read("news") as? OfficialAccountsDb }
        cache.fetchAccount(OfficialAccountsDb("news").apply { avatar = "news.png"; msgs.add(OfficialAccountsMsgDb("Today")) })
        // The avatar is empty until the second fetch has been stored, so this waits for the merged
        // account.
        val account = TestApp.await { (cache.read("news") as OfficialAccountsDb).takeIf { it.avatar.isNotEmpty() } }
        assertEquals("news.png", account.avatar)
        // Messages from both fetches are expected, with the earlier message first.
        assertEquals(listOf("Welcome", "Today"), account.msgs.map { it.text })

        cache.deleteAccount("news")
        assertEquals(404, cache.read("news"))
    }

    @Test
    fun coverCardShowsItsMessageAndReportsATap() {
        val view = LayoutInflater.from(app.activity).inflate(R.layout.im_oas_cover_item, null)
        val tapped = ArrayList<Any?>()
        val holder = CoverItemHolder(view, object : ItemCallback {
            override fun onItemClick(data: Any?) {
                tapped.add(data)
            }
        })
        // The cover image URL points at the stub server, so the image loads locally.
        val msg = OfficialAccountMsg("Summer games", "Play now", "${app.server.address}/cover.png")
        holder.setData(msg)
        assertEquals("Summer games", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Play now", view.findViewById<TextView>(R.id.button).text.toString())
        view.performClick()
        // The callback gets the bound message itself.
        assertEquals(listOf(msg), tapped)
    }
}
