package com.yy.appbase.kvomodule.module

import com.yy.appbase.kvomodule.KvoModule

/** The IM module's shared parts: the mapper that turns sessions into list items, one per session page. */
class ImModule : KvoModule() {
    private val sessionMsgUIMappers = HashMap<Int, Any>()

    fun setSessionMsgUIMapper(page: Int, mapper: Any) {
        sessionMsgUIMappers[page] = mapper
    }

    /** The mapper of page, null until one is set. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getSessionMsgUIMapper(page: Int): T? = sessionMsgUIMappers[page] as T?
}
