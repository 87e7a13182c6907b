package com.yy.im.findfriend.v2.data

/**
 * Following rows are the user's friends, NotFollowing rows the friends found who are not followed
 * yet. Both share these fields but use different view holders.
 */
sealed class FriendItemData : FriendFlags() {
    var uid = 0L
    var avatar = ""
    var nick = ""
    var desc = ""
    var label = ""
    var badge = ""

    class Following : FriendItemData()

    class NotFollowing : FriendItemData()
}
