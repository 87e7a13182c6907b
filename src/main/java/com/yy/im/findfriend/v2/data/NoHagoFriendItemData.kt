/*
 * A row with three flags, one for each friend source, each false unless set.
 */
package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

data class NoHagoFriendItemData(
    val isShowContactPermission: Boolean = false,
    val isShowFbPermission: Boolean = false,
    val isShowZaloPermission: Boolean = false
) : ListItemData
