package com.yy.appbase.common

/** Receives one result. */
interface Callback<T> {
    fun onResponse(t: T)
}
