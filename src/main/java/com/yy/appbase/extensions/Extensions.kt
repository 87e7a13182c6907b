package com.yy.appbase.extensions

import android.os.SystemClock
import android.view.View
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResolutionUtils
import com.yy.base.utils.YYImageUtils

/** The class name, as a log tag. */
val Any.TAG: String
    get() = javaClass.simpleName

/** dp to pixels. */
val Int.dp: Int
    get() = ResolutionUtils.dip2Px(this)

@JvmName("dpOf")
fun Int.getDp(): Int = dp

fun Int.dp2Px(): Int = dp

fun Int?.orZero(): Int = this ?: 0

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/** The URL of this image scaled to size dp square; an empty URL stays empty. */
fun String.toThumb(size: Int): String = if (isEmpty()) this else this + YYImageUtils.getThumbnailPostfix(size.dp)

/** The URL of this image scaled to width x height pixels; an empty URL stays empty. */
fun String.toThumbPx(width: Int, height: Int): String =
    if (isEmpty()) this else this + YYImageUtils.getThumbnailPostfix(width, height)

/** ifTrue when this is true, else ifFalse. */
fun <T> Boolean.to(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse

/** Runs the task on the main thread: now when already there, else posted. */
fun onUi(task: Runnable) {
    if (YYTaskExecutor.isMainThread()) task.run() else YYTaskExecutor.postToMainThread(task)
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/** A click listener that ignores clicks coming within duration ms of the last one it took. */
fun View.clickWithDuration(duration: Long = 500L, block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= duration) {
            last = now
            block(it)
        }
    }
}
