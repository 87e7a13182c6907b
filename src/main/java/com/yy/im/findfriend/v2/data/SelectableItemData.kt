package com.yy.im.findfriend.v2.data

/**
 * selected starts false and is mutable, so list items hold selection state.
 */
sealed class SelectableItemData : FriendFlags() {
    var uid: Long = 0
    var avatar = ""
    var nick = ""
    var desc = ""
    var selected: Boolean = false

    class Variant : SelectableItemData()

    class SubVariant : SelectableItemData()
}
