package com.yy.im

import android.app.Application
import com.yy.base.env.RuntimeContext
import com.yy.hiyo.main.base.ActivityTaskUtils

/** The app's process: sets up what the whole app reads before any page starts. */
class ImApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        RuntimeContext.init(this)
        ActivityTaskUtils.init(this)
    }
}
