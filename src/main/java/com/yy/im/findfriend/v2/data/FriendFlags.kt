package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

/**
 * Shared mutable flags for friend items: where the friend was found (contacts, Facebook, Zalo) and
 * whether they are already friends in the app. All are false until set.
 */
open class FriendFlags : ListItemData {
    var isContactFriend = false
    var isFacebookFriend = false
    var isZaloFriend = false
    var isAppFriend = false
}
