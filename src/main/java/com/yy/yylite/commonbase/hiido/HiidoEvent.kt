package com.yy.yylite.commonbase.hiido

/** One analytics event: its id and its key-values, in the order put. */
class HiidoEvent private constructor() {
    var eventId = ""
        private set
    val params = LinkedHashMap<String, String?>()

    fun eventId(id: String) = apply { eventId = id }

    fun put(key: String, value: String?) = apply { params[key] = value }

    companion object {
        @JvmStatic
        fun obtain() = HiidoEvent()
    }
}
