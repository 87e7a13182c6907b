package com.yy.appbase.service.home

import androidx.lifecycle.LiveData
import com.yy.appbase.service.IService

/** The home page. */
interface IHomeService : IService {
    fun getCurrentPageType(): PageType

    fun currentPageState(): LiveData<IMainPageState>

    /** Opens the play tab's page of type. */
    fun toPlay(type: PlayTabType, param: LiveParam)
}
