package com.yy.appbase.service.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The home page's state: the tab it shows (the home page sets it with [showTab]) and the last request to open
 * a page of its play tab, which the home page opens when it is shown.
 */
class HomeService : IHomeService {
    private class MainPageState(override val type: PageType) : IMainPageState

    private val pageState = MutableLiveData<IMainPageState>(MainPageState(PageType.FOLLOW))

    var playRequest: Pair<PlayTabType, LiveParam>? = null
        private set

    override fun getCurrentPageType(): PageType = pageState.value!!.type

    override fun currentPageState(): LiveData<IMainPageState> = pageState

    override fun toPlay(type: PlayTabType, param: LiveParam) {
        playRequest = Pair(type, param)
    }

    fun showTab(type: PageType) {
        pageState.value = MainPageState(type)
    }
}
