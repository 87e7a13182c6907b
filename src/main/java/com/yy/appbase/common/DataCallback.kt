package com.yy.appbase.common

/** Gets the result of a request, null when there is none. */
interface DataCallback<T> {
    fun onResult(data: T?)
}
