package com.yy.hiyo.main.base

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Knows the app's activities; the current one is the last resumed that still lives. */
object ActivityTaskUtils : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    /** Starts watching the app's activities; the application calls it once, when it is created. */
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getCurActivity(): Activity? = activities.lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
