/*
 * Boots MainActivity under Robolectric against a StubServer loaded from a JSON file and writes the
 * server address and uid into the app's stores before the activity is built. It can then dispatch
 * one message, named as "Class.FIELD" and resolved by reflection to its int id. It lets the main
 * looper run for a fixed time and dumps the visible view tree of the top window.
 */
package com.yy.im

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.http.HttpUtil
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.hiyo.im.ImBaseMsgDef
import com.yy.im.msg.ImMsgDef
import com.yy.stubs.server.ServerData
import com.yy.stubs.server.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Starts the app under Robolectric (not part of the test suite; see README): the server stand-in on the data file
 * -Dim.data, signed in as -Dim.uid, then the message -Dim.open (e.g. ImBaseMsgDef.OPEN_NEW_ADD_FRIENDS_PAGE; sent
 * synchronously with -Dim.sync=true), and prints the window the activity shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        // The `!!` throws NullPointerException when -Dim.data is not set, before any server
        // starts.
        val server = StubServer(ServerData.parse(File(System.getProperty("im.data")!!).readText())).start()
        HttpUtil.SETTING.putString(HttpUtil.KEY_SERVER_ADDRESS, server.address)
        // A -Dim.uid that is not a number throws NumberFormatException; the activity built next is
        // only created after both values are stored.
        AccountUtil.ACCOUNT.putLong("uid", System.getProperty("im.uid", "1").toLong())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        System.getProperty("im.open")?.let { name ->
            val (holder, field) = name.split('.')
            // first() throws NoSuchElementException when no listed class has that simple name.
            // getInt(null) reads the field as static.
            val what = listOf(BaseMsgDef::class.java, ImBaseMsgDef::class.java, ImMsgDef::class.java, AppbaseMsgDef::class.java)
                .first { it.simpleName == holder }.getField(field).getInt(null)
            if (System.getProperty("im.sync") == "true") MsgDispatcher.getInstance().sendMessageSync(what)
            else MsgDispatcher.getInstance().sendMessage(what)
        }
        // This is a fixed wait with no condition: 100 rounds of idle plus a 20 ms sleep, so at
        // least 2 s, for async replies to land.
        repeat(100) { TestApp.idle(); Thread.sleep(20) }
        val window = activity.environment.windowStack.currentWindow
        println("window: ${window?.name ?: "none"}")
        window?.let { print(it, "  ") }
        server.stop()
    }

    private fun print(view: View, indent: String) {
        // A GONE or INVISIBLE view is dropped together with its whole subtree. A visible TextView
        // showing "Hi" prints as `TextView "Hi"`, and each level of children is indented two more
        // spaces.
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$text")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
