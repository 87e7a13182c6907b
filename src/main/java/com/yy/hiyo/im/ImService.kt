package com.yy.hiyo.im

import com.yy.appbase.service.IService

/** The IM module, as other modules see it. */
interface ImService : IService {
    /** The uid of the user whose chat is open; 0 when none is. */
    val currChatUid: Long
}
