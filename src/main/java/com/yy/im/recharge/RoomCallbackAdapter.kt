package com.yy.im.recharge

import com.yy.im.module.room.callback.RoomCallback

/** The recharge controller as its chat component sees it: only the room's callback. */
class RoomCallbackAdapter(controller: RechargeWindowController) : RoomCallback by controller
