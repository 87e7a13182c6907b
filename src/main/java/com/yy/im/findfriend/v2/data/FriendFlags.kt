package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

/**
 * Shared mutable flags for friend items, all false until set.
 */
open class FriendFlags : ListItemData {
    var following = false
    var invited = false
    var blocked = false
    var hidden = false
}
