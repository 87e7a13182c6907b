// Stands for the app store's billing service on the device: the app connects to it and asks it to sell a
// product over an activity. There is no way to pay here, so every purchase ends unpaid.
package com.yy.stubs.store

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicInteger

object AppStore {
    class Purchase(val productId: String, val orderId: String, val paid: Boolean)

    /** Purchase results go to [listener] on the main thread until the connection is closed. */
    class Connection internal constructor(private val listener: (Purchase) -> Unit) {
        private var open = true

        fun launchPurchase(activity: Activity, productId: String) {
            check(open && !activity.isFinishing) { "no store sheet can be shown" }
            val purchase = Purchase(productId, "GPA.${orders.incrementAndGet()}", false)
            Handler(Looper.getMainLooper()).post { if (open) listener(purchase) }
        }

        fun close() {
            open = false
        }
    }

    private val orders = AtomicInteger()

    fun connect(listener: (Purchase) -> Unit) = Connection(listener)
}
