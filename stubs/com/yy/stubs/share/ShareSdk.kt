// Stands for the share SDKs of the apps on the device: which apps are installed, and what was shared through them.
package com.yy.stubs.share

import java.util.concurrent.CopyOnWriteArrayList

object ShareSdk {
    /** [channel] is a share channel id (0 the system share, 10 the clipboard). */
    class Share(val channel: Int, val text: String)

    /** The share channel ids of the apps installed on this device (a test may set them). */
    @Volatile
    var installed: List<Int> = listOf(2, 5, 6)

    private val shares = CopyOnWriteArrayList<Share>()

    /** Shares [text] through [channel]; false when no app of that channel is installed. */
    fun share(channel: Int, text: String): Boolean {
        if (channel != 0 && channel != 10 && channel !in installed) {
            return false
        }
        shares.add(Share(channel, text))
        return true
    }

    /** What was shared so far, oldest first. */
    fun shares(): List<Share> = ArrayList(shares)

    fun clear() = shares.clear()
}
