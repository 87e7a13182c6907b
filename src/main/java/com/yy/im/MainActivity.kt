/*
 * Hosts the whole app in one activity. onCreate builds the environment around a window stack in a
 * plain frame and then loads the module. Resume and pause keep a global foreground flag and its
 * notification in step, activity results go out as a dispatcher message, and back goes to the
 * window stack first.
 */
package com.yy.im

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.yy.base.env.RuntimeContext
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import com.yy.framework.core.ui.WindowStack

/** The app's one activity: its windows are stacked in the content view, and back closes the top one. */
class MainActivity : AppCompatActivity() {
    /**
     * Set in onCreate before load; onBackPressed reads it, so it relies on onCreate having run.
     */
    lateinit var environment: Environment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        setContentView(root)
        // The environment must exist before load, which hands it to the services and controllers
        // it builds.
        environment = Environment(this, WindowStack(root))
        ImModuleLoader.load(environment)
    }

    override fun onResume() {
        super.onResume()
        setForeground(true)
    }

    override fun onPause() {
        super.onPause()
        setForeground(false)
    }

    private fun setForeground(foreground: Boolean) {
        RuntimeContext.sIsForeground = foreground
        // Flag first, then the notification, so observers that read the flag see the new value.
        NotificationCenter.getGlobalInstance().notify(Notification.obtain(NotificationDef.N_FOREGROUND_CHANGE, foreground))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MsgDispatcher.getInstance().sendMessage(BaseMsgDef.ACTIVITY_RESULT, requestCode, resultCode, data)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The window stack gets back first; only when it returns false does the activity handle
        // back as usual.
        if (!environment.windowStack.onBackPressed()) {
            super.onBackPressed()
        }
    }
}
