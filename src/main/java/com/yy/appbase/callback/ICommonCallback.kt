package com.yy.appbase.callback

/** The result of a request: the data, or an error code and message. */
interface ICommonCallback<T> {
    fun onSuccess(data: T)

    fun onFail(code: Int, msg: String)
}
