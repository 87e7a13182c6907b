/*
 * Adapts a Kotlin lambda to Callback; both onResponse and direct dispatch calls invoke it.
 */
package com.yy.im.module.room.game

import com.yy.appbase.common.Callback
import com.yy.appbase.service.IService

class ServiceCallback<T : IService>(private val function: (T) -> Unit) : Callback<T> {

    override fun onResponse(t: T) {
        dispatch(t)
    }

    fun dispatch(service: T) {
        function(service)
    }
}
