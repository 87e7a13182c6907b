/*
 * Flags for showing contact, Facebook and Zalo permission prompts, as one list item.
 */
package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

data class SlidableAuthItemData(
    val isShowContactPermission: Boolean,
    val isShowFacebookPermission: Boolean,
    val isShowZaloPermission: Boolean
) : ListItemData
