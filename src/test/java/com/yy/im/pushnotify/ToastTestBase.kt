/*
 * Gives every toast test a freshly launched app and stops it after each test, so no state carries
 * over between tests. Tests send dispatcher messages, find the toast by walking the activity's
 * view tree, and read its texts or click its views through extension helpers. Assertions on
 * reports read the in-memory analytics list, which is emptied before each launch.
 */
package com.yy.im.pushnotify

import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.ui.DefaultWindow
import com.yy.im.R
import com.yy.im.TestApp
import com.yy.stubs.analytics.AnalyticsSdk
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app started on pushnotify.json as user 1, and what the toast tests look at and do. */
@RunWith(RobolectricTestRunner::class)
abstract class ToastTestBase {
    /**
     * Set in launch; any helper that touches it before then throws.
     */
    lateinit var app: TestApp
    /** The messages sent to the modules outside this one that [record] listens for. */
    val sent = ArrayList<Message>()

    @Before
    fun launch() {
        // Cleared before the launch, so events the launch itself reports stay in the list but none
        // from an earlier test do.
        AnalyticsSdk.clear()
        app = TestApp("/stub-server/pushnotify.json", uid = 1).launch()
    }

    @After
    fun stop() = app.stop()

    /**
     * arg2 is always 0, and obj defaults to null.
     */
    fun send(what: Int, obj: Any? = null, arg1: Int = 0) = MsgDispatcher.getInstance().sendMessage(what, arg1, 0, obj)

    fun bundle(vararg values: Pair<String, Any>) = Bundle().apply {
        // Longs and Ints keep their type and anything else becomes a String, so "fromUid" to 2L
        // can be read back with getLong.
        values.forEach { (k, v) -> if (v is Long) putLong(k, v) else if (v is Int) putInt(k, v) else putString(k, v.toString()) }
    }

    fun record(vararg ids: Int) = app.record(*ids, into = sent)

    /**
     * Depth-first, checking the view itself before its children, and it returns the first match or
     * null.
     */
    fun <T : View> find(type: Class<T>, view: View = app.activity.window.decorView): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(type, view.getChildAt(i))?.let { return it }
        return null
    }

    fun shown(): MessageToastView? = find(MessageToastView::class.java)

    /** The toast, once it shows (after the profile lookups it makes). */
    fun toast(): MessageToastView = TestApp.await { shown() }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    val MessageToastView.title get() = text(R.id.tv_toast_title)
    val MessageToastView.content get() = text(R.id.tv_toast_content)

    fun View.tap(id: Int) = findViewById<View>(id).performClick()

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The anonymous subclass sets mWindowType in init; the window is pushed onto the activity's
     * window stack and returned.
     */
    fun pushWindow(name: String, type: Int = 0) = object : DefaultWindow(app.activity, null, name) {
        init {
            mWindowType = type
        }
    }.also { app.activity.environment.windowStack.pushWindow(it, false) }

    /**
     * Returns the latest event with that id and function_id, and throws if there is none.
     */
    fun event(id: String, function: String) = AnalyticsSdk.events().last { it.id == id && it.params["function_id"] == function }
}
