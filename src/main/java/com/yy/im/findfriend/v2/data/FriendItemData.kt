package com.yy.im.findfriend.v2.data

/**
 * Variant and SubVariant share these fields but use different view holders.
 */
sealed class FriendItemData : FriendFlags() {
    var uid = 0L
    var avatar = ""
    var nick = ""
    var desc = ""
    var label = ""
    var badge = ""

    class Variant : FriendItemData()

    class SubVariant : FriendItemData()
}
