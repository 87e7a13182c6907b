/*
 * An immutable row for one recommended user, including whether that user is online.
 */
package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

data class RecommendFriendItemData(
    val uid: Long,
    val avatar: String,
    val nick: String,
    val desc: String,
    val online: Boolean
) : ListItemData
