package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

/**
 * Row with no fields, so only its type tells it apart.
 */
class EmptyItemData2 : ListItemData {}
