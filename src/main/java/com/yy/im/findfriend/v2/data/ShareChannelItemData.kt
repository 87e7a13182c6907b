/*
 * Carries share channels and a has-friends flag as one list item.
 */
package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.share.base.BaseShareChannel

data class ShareChannelItemData(
    val channelList: List<BaseShareChannel>, val isHasFriends: Boolean
) : ListItemData
