/*
 * Tests the stranger session window: its rows of nick, offline time and distance, the reports it
 * makes when shown, how it follows the shared sessions LiveData until closed, the empty-state
 * tips, and deleting sessions after a confirm dialog. Each test calls open, which launches the
 * app, sets users 3 and 4 to age 17 in the server data, loads each profile, and pushes the window
 * with those sessions. Rows are read only after the main looper runs for a frame.
 */
package com.yy.im.ui.window

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.core.DefaultController
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.hiyo.bbs.base.BBSUtils
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.im.model.ChatSession
import com.yy.im.model.OfficialSession
import com.yy.stubs.analytics.AnalyticsSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // room for three rows
class StrangerSessionWindowTest {
    private lateinit var app: TestApp
    private lateinit var window: StrangerSessionWindow
    /**
     * The window watches this LiveData; tests change its value to check whether the list follows.
     */
    private val sessions = MutableLiveData<List<ChatSession>>()

    @After
    fun tearDown() = app.stop()

    /**
     * Opens the window as user 1 (36, in the US) on the sessions of [uids]; Bob (BR) and Cid (FR) are 17. The
     * new-user guide strategy of each session is its uid - 2.
     */
    private fun open(vararg uids: Long) {
        app = TestApp("/stub-server/strangers.json").launch()
        // Server data may be read on other threads, so the birthdays are changed under its lock.
        synchronized(app.server.data) {
            listOf(3L, 4L).forEach { app.server.data.user(it)!!.birthday = LocalDate.now().minusYears(17).toString() }
        }
        val users = ServiceManagerProxy.getService(IUserInfoService::class.java)
        // The current user's profile is loaded before the window exists, since distance and age
        // rules compare against it.
        TestApp.await { users.getUserInfo(1, null) }
        sessions.value = uids.map { uid ->
            OfficialSession().apply {
                this.uid = uid
                newGuideStrategyType = (uid - 2).toInt()
                userInfo = TestApp.await { users.getUserInfo(uid, null) }
            }
        }
        // Cleared after the profiles load, so only reports from the window are counted.
        AnalyticsSdk.clear()
        window = StrangerSessionWindow(app.activity, DefaultController(app.activity.environment), null, sessions, null)
        app.activity.environment.windowStack.pushWindow(window, false)
    }

    /**
     * Child 0 closes the window, 1 is the title, 2 starts deleting and 3 is "Done".
     */
    private fun titleBar(child: Int) = window.findViewById<ViewGroup>(R.id.stb).getChildAt(child)

    /** Nick, offline time and distance of each row. */
    private fun rows(): List<List<String>> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // a frame: layout and rebinding
        val list = window.findViewById<RecyclerView>(R.id.rv_list)
        // Only attached rows are counted, which is why the 800dp screen must fit all three.
        return (0 until list.childCount).map { i ->
            listOf(R.id.tv_nick, R.id.tv_offline_time, R.id.tv_distance).map {
                list.getChildAt(i).findViewById<TextView>(it).text.toString()
            }
        }
    }

    @Test
    fun listsTheStrangersWithOfflineTimeAndDistanceAndBackClosesIt() {
        open(2, 3, 4)
        assertEquals("Stranger messages", (titleBar(1) as TextView).text.toString())

        // Waits for the third row's distance, which fills in after the rows first bind.
        TestApp.await { rows().takeIf { it.size == 3 && it[2][2].isNotEmpty() } }
        val data = app.server.data
        // Uses the same server locations as the window, so the text must match exactly.
        fun distance(uid: Long) = data.user(1)!!.location!!.distanceTo(data.user(uid)!!.location!!)
        assertEquals(
            listOf(
                listOf("Ann", "", distance(2)),
                listOf("Bob", BBSUtils.formatPostTimeWithMax(1700000000000), ""), // under 18 in Brazil
                listOf("Cid", BBSUtils.formatPostTimeWithMax(1710000000000), distance(4))
            ), rows()
        )

        // shown, it reported the list and each stranger's message with the priority of its strategy
        val reports = AnalyticsSdk.events().groupBy { it.params["function_id"] }
        // The uids are joined with "#" in list order.
        assertEquals(listOf("1", "2#3#4"), reports["stranger_msg_list_show"]!!.single().params.run {
            listOf(get("is_new_guide_strategy_type"), get("stranger_list_uid"))
        })
        assertEquals(listOf(true, true, true), reports["message_show"]!!.map { it.immediate })
        // Strategies 0, 1 and 2 (uids 2, 3, 4) report priorities 0, 4 and 5.
        assertEquals(listOf("0", "4", "5"), reports["session_strategy_show"]!!.map { it.params["priority"] })

        // the list follows the sessions until back closes the window
        var changes = 0
        window.findViewById<RecyclerView>(R.id.rv_list).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes++ }
        })
        // Setting the same list again triggers one change; after the back click detaches the
        // window, the empty list triggers none, so the count stays at 1.
        sessions.value = sessions.value
        titleBar(0).performClick()
        assertNull(window.parent)
        sessions.value = emptyList()
        assertEquals(1, changes)
    }

    @Test
    fun showsTheTipsWithoutSessions() {
        open()
        assertTrue(window.findViewById<View>(R.id.tv_tips1).isShown)
        // With no sessions the tips show and the list view is not in the window at all.
        assertNull(window.findViewById<View>(R.id.rv_list))
        // nothing to delete: the delete button does not start editing
        titleBar(2).performClick()
        // The "Done" button stays hidden.
        assertEquals(View.GONE, titleBar(3).visibility)
    }

    private fun select(vararg rows: Int) {
        val list = window.findViewById<RecyclerView>(R.id.rv_list)
        rows.forEach { list.getChildAt(it).performClick() }
        // Done opens the confirm dialog for the selected rows.
        titleBar(3).performClick() // "Done"
    }

    private fun answer(label: Int) {
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, app.activity.getString(label), View.FIND_VIEWS_WITH_TEXT)
        // single fails unless exactly one Button in the latest dialog has the label.
        found.single { it is Button }.performClick()
    }

    @Test
    fun deletesTheSelectedSessionsAfterConfirming() {
        open(2, 3, 4)
        TestApp.await { rows().takeIf { it.size == 3 } }
        titleBar(2).performClick()
        assertEquals("Done", (titleBar(3) as TextView).text.toString())

        select(0)
        answer(R.string.btn_cancel)
        // Cancelling keeps all three sessions and shows the delete button again.
        assertEquals(3, sessions.value!!.size)
        assertEquals(View.VISIBLE, titleBar(2).visibility)

        titleBar(2).performClick()
        // Rows 0 and 2 are uids 2 and 4, so only uid 3 (Bob) remains and delete_num is "2".
        select(0, 2)
        answer(R.string.btn_delete)
        assertEquals(listOf(3L), sessions.value!!.map { it.uid })
        assertEquals(listOf("Bob"), rows().map { it[0] })
        val report = AnalyticsSdk.events().last { it.params["function_id"] == "delete_confirm_yes" }
        assertEquals("2", report.params["delete_num"])
        // Afterwards the dialog is closed and the delete button is back.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing && titleBar(2).isShown)
    }
}
