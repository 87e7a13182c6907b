package com.yy.im

import android.os.Looper
import android.os.Message
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.data.BaseDBBean
import com.yy.appbase.data.MyBox
import com.yy.appbase.http.HttpUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.framework.core.AbstractController
import com.yy.framework.core.MsgDispatcher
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

    /** Records into [into] the messages with [ids] sent from now on, async or sync. */
    fun record(vararg ids: Int, into: MutableList<Message> = ArrayList()): List<Message> {
        val recorder = object : AbstractController(activity.environment) {
            override fun handleMessage(msg: Message) {
                into.add(Message.obtain(msg))
            }

            override fun handleMessageSync(msg: Message): Any? = null.also { handleMessage(msg) }
        }
        ids.forEach { MsgDispatcher.getInstance().registerMessage(it, recorder) }
        return into
    }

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

        fun <T> service(type: Class<T>): T = ServiceManagerProxy.getService(type)

        /** Every item stored in [box], read as the app reads them. */
        fun <T : BaseDBBean> loadAll(box: MyBox<T>): List<T> {
            var all: List<T>? = null
            box.getAll(object : MyBox.IGetItemsCallBack<T> {
                override fun onLoaded(list: ArrayList<T>?) {
                    all = list
                }
            })
            return await { all }
        }
    }
}
