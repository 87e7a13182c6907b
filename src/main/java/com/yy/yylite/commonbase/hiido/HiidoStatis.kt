package com.yy.yylite.commonbase.hiido

import com.yy.stubs.analytics.AnalyticsSdk

/** The app's analytics reports, handed to the analytics SDK. */
object HiidoStatis {
    /** Reported with the SDK's next batch. */
    @JvmStatic
    fun reportEvent(event: HiidoEvent) {
        AnalyticsSdk.onEvent(event.eventId, event.params, false)
    }

    /** Reported at once, without waiting for the batch. */
    @JvmStatic
    fun reportEventNow(event: HiidoEvent) {
        AnalyticsSdk.onEvent(event.eventId, event.params, true)
    }
}
