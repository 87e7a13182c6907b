package com.yy.appbase.service.home

/** What the home page shows now. */
interface IMainPageState {
    val type: PageType
}
