package com.yy.hiyo.im

import com.yy.appbase.service.IService
import com.yy.hiyo.im.base.INewFriendListener

/** The red point of new friends found in the contacts, Facebook and Zalo. */
interface IAddFriendService : IService {
    /** Asks the server for the red point; listeners hear it. */
    fun getConcatRedPoint()

    /** The user has seen the new friends of [friendType] (1 contacts, 2 Facebook, 3 Zalo). */
    fun resetRedPoint(friendType: Int)

    fun addNewFriendNotifyListener(listener: INewFriendListener)

    fun removeNewFriendNotifyListener(listener: INewFriendListener)
}
