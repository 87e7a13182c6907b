package com.yy.appbase.service

/** Shows web pages. */
interface IWebService : IService {
    fun loadUrl(url: String?, title: String?)
}
