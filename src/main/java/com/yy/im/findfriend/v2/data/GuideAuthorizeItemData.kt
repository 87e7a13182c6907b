/*
 * A row whose two flags choose which authorization prompts it offers; both default to false.
 */
package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

data class GuideAuthorizeItemData(
    val isShowFacebookPermission: Boolean = false,
    val isShowZaloPermission: Boolean = false
) : ListItemData
