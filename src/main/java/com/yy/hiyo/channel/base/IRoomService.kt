/*
 * Declares one call that enters the room an EnterParam describes.
 */
package com.yy.hiyo.channel.base

import com.yy.appbase.service.IService

/** Enters channels (rooms). */
interface IRoomService : IService {
    fun enterRoom(param: EnterParam)
}
