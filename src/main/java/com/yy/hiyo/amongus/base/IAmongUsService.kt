package com.yy.hiyo.amongus.base

import com.yy.appbase.service.IService

/** The among-us team-up rooms, as the server tells them. */
interface IAmongUsService : IService {
    fun getSimpleTeamUpRoomStatus(roomId: String?, callback: ITeamUpRoomSimpleCallback)
}
