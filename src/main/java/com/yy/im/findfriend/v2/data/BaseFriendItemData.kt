package com.yy.im.findfriend.v2.data

/**
 * Variant and SubVariant share these fields but use different view holders.
 */
sealed class BaseFriendItemData : FriendFlags() {
    var uid = 0L
    var avatar = ""
    var nick = ""
    var desc = ""

    class Variant : BaseFriendItemData()

    class SubVariant : BaseFriendItemData()
}
