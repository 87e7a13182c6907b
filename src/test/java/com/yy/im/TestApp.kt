package com.yy.im

import android.os.Looper
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.http.HttpUtil
import com.yy.framework.core.ui.AbstractWindow
import com.yy.stubs.server.ServerData
import com.yy.stubs.server.StubServer
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app as a user would: the server stand-in on a data file, the signed-in uid, then the activity. */
class TestApp(data: String = "/stub-server/small.json", uid: Long = 1) {
    val server: StubServer = StubServer(ServerData.parse(TestApp::class.java.getResource(data)!!.readText())).start()
    lateinit var activity: MainActivity

    init {
        HttpUtil.SETTING.putString(HttpUtil.KEY_SERVER_ADDRESS, server.address)
        AccountUtil.ACCOUNT.putLong("uid", uid)
    }

    fun launch(): TestApp {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return this
    }

    val window: AbstractWindow? get() = activity.environment.windowStack.currentWindow

    fun stop() = server.stop()

    companion object {
        /** Runs the main looper until [answer] gives a value (background work and server replies included). */
        fun <T> await(answer: () -> T?): T {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                answer()?.let { return it }
                if (System.currentTimeMillis() > end) fail("timed out")
                Thread.sleep(10)
            }
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idle()
    }
}
