/*
 * Main-thread step after FriendListTask: stores the list in hagoFriendList, then invokes the
 * caller's callback.
 */
package com.yy.im.findfriend.v2

import com.yy.hiyo.bbs.base.bean.ListItemData

class FriendListUpdater(
    private val friendList: List<ListItemData>,
    private val task: FriendListTask
) : Runnable {
    override fun run() {
        task.service.friendModuleData.hagoFriendList.set(friendList)
        task.callback?.invoke(friendList)
    }

}
