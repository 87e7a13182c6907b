package com.yy.appbase.service

/** Opens the page an app link ("hago://...") names. */
interface IYYUriService : IService {
    fun handleUriString(uri: String?)
}
