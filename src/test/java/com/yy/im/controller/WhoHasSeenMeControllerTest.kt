/*
 * Robolectric tests for the who-has-seen-me list. start() clears the saved request time, launches
 * the app as user 1 and records every entrance-time notification. It then lets 10 seconds of
 * main-looper time pass. The first test checks the list in three steps: it opens the list by
 * message, reads the nicknames of the laid-out rows, and adds a visit on the stub server. The
 * second test checks that a blacklist config entry keeps the list window from opening. Each test
 * must call start(), because stop() reads the lateinit app.
 */
package com.yy.im.controller

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.base.utils.SettingFlags
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.INotify
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.NotificationCenter
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.module.whohasseenme.WhoHasSeenMeWindow
import com.yy.im.msg.ImNotificationDef
import com.yy.stubs.server.visit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WhoHasSeenMeControllerTest {
    private lateinit var app: TestApp
    /**
     * Gets the extObj of each IM_UPDATE_WHO_HAS_SEEN_ENTRANCE_TIME notification, in the order they
     * arrive.
     */
    private val entranceTimes = ArrayList<Any?>()

    @After
    fun stop() {
        // UnifyConfig.SETTINGS is static, so the blacklist put by one test would otherwise reach
        // the next.
        UnifyConfig.SETTINGS.clear()
        app.stop()
    }

    /** Starts the app as user 1 and lets the 10 seconds after the start pass. */
    private fun start() {
        // the settings store outlives a test: start from no saved visit
        SettingFlags.setLongValue("key_last_request_start_time1", 1)
        app = TestApp(uid = 1).launch()
        // Registered before the 10-second idle, so entrance times posted during that wait are
        // recorded.
        NotificationCenter.getGlobalInstance()
            .register(ImNotificationDef.IM_UPDATE_WHO_HAS_SEEN_ENTRANCE_TIME, INotify { entranceTimes.add(it.extObj) })
        // Advances the main looper's clock by 10 s and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
    }

    private fun rows(): List<String> {
        // Only attached children are read, so the result lists the rows laid out on screen, top
        // down.
        val list = app.window!!.findViewById<RecyclerView>(R.id.rv_visitors)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_nick).text.toString() }
    }

    @Test
    fun visitorsAppearInTheListAfterTheStartAndANewVisitAddsThem() {
        start()
        // The first entrance time posted after the start must be 3000.
        assertEquals(3000L, TestApp.await { entranceTimes.firstOrNull() })
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.OPEN_WHO_HAS_SEEN_ME_LIST)
        // takeIf gives null until all three rows are bound, so the await keeps polling; the newest
        // visitor is on top.
        assertEquals(listOf("Cat", "Bob", "Ann"), TestApp.await { rows().takeIf { it.size == 3 } })
        // the next request starts after the newest visit seen
        assertEquals(3001L, SettingFlags.getLongValue("key_last_request_start_time1", 0))

        // Adds a visit at time 5000 on the stub server. The open list must then grow to four rows
        // with Dan on top, and the saved start must move to 5000 + 1 = 5001.
        app.server.visit(1, 5, time = 5000)
        assertEquals(listOf("Dan", "Cat", "Bob", "Ann"), TestApp.await { rows().takeIf { it.size == 4 } })
        assertEquals(5001L, SettingFlags.getLongValue("key_last_request_start_time1", 0))

        ((app.window!!.findViewById<ViewGroup>(R.id.stb)).getChildAt(0)).performClick()
        assertFalse(app.window is WhoHasSeenMeWindow)
    }

    @Test
    fun aBlacklistedUserCannotOpenTheList() {
        // Put before start() so the launch already sees it; the blacklist holds uid 1, the user
        // that start() logs in as.
        UnifyConfig.SETTINGS.putString(BssCode.GROWTH_BUSINESS.name, """{"data":{"whoHasSeenMe":{"blacklist":[1]}}}""")
        start()
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.OPEN_WHO_HAS_SEEN_ME_LIST)
        // Runs pending work, so a window opened asynchronously would be showing by the time of the
        // check.
        TestApp.idle()
        assertFalse(app.window is WhoHasSeenMeWindow)
    }
}
