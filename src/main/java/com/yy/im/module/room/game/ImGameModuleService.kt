/*
 * Module service contract that exposes ImGameModuleData and a worker-thread call taking a game id.
 */
package com.yy.im.module.room.game

import androidx.annotation.WorkerThread
import com.yy.appbase.service.IModuleService

interface ImGameModuleService : IModuleService<ImGameModuleData> {

    @WorkerThread
    fun loadPartyGames(gid: String)
}
