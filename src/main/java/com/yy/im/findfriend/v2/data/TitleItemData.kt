/*
 * Wraps a single title string as one list item.
 */
package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

data class TitleItemData(val title: String) : ListItemData
