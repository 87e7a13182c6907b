package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

/**
 * All three permission prompts default to off unless passed.
 */
data class NoHagoFriendItemData(
    val showContactPermission: Boolean = false,
    val showFbPermission: Boolean = false,
    val showZaloPermission: Boolean = false
) : ListItemData
