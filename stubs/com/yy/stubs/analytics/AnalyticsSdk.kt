// Stand-in for the analytics SDK (the reporting service behind HiidoStatis): keeps the reported events in memory.
package com.yy.stubs.analytics

import java.util.concurrent.CopyOnWriteArrayList

object AnalyticsSdk {
    /** [immediate]: sent at once rather than with the next batch. */
    class Event(val id: String, val params: Map<String, String?>, val immediate: Boolean)

    private val events = CopyOnWriteArrayList<Event>()

    fun onEvent(id: String, params: Map<String, String?>, immediate: Boolean) {
        events.add(Event(id, LinkedHashMap(params), immediate))
    }

    /** The events reported so far, oldest first. */
    fun events(): List<Event> = ArrayList(events)

    fun clear() = events.clear()
}
