package com.yy.im.findfriend.v2.data

/**
 * online starts false and is set from the user's party status.
 */
sealed class SelectableItemData : FriendFlags() {
    var uid: Long = 0
    var avatar = ""
    var nick = ""
    var desc = ""
    var online: Boolean = false

    class Following : SelectableItemData()

    class NotFollowing : SelectableItemData()
}
