package com.yy.appbase.service.home

/** The tabs of the home page. */
enum class PageType {
    DISCOVERY,
    FOLLOW
}
