package com.yy.im.findfriend.v2.data

import com.yy.hiyo.bbs.base.bean.ListItemData

/**
 * Has no fields. The window renders it with the ShareLinkViewHolder binder.
 */
class ShareLinkItemData : ListItemData
