package com.yy.hiyo.im.base

/** New friends found by source, and their total. */
class FriendRedPointBean {
    var allCount = 0L
    var phoneCount = 0L
    var facebookCount = 0L
    var zaloCount = 0L
}
