package com.yy.appbase.service.home

/** The pages of the home page's play tab. */
enum class PlayTabType {
    LIVE
}
