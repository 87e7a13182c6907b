// Stands for the voice-room media system: joins one room's audio at a time and records the room
// joined and how it was entered (its EnterParam: entry, extras, password token).
package com.yy.stubs.room

import com.yy.hiyo.channel.base.EnterParam

class RoomMedia {
    var roomId: String? = null
        private set
    var param: EnterParam? = null
        private set

    /** Leaves the room joined before, if any, and joins [roomId]. */
    fun join(roomId: String, param: EnterParam) {
        this.roomId = roomId
        this.param = param
    }
}
