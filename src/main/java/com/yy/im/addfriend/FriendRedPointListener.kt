/*
 * Callback handed the friend red-point data once it is fetched.
 */
package com.yy.im.addfriend

import com.yy.hiyo.im.base.FriendRedPointBean

interface FriendRedPointListener {
    fun onRedPointFetched(bean: FriendRedPointBean)
}
