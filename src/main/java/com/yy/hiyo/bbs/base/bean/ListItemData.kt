package com.yy.hiyo.bbs.base.bean

/** A row of a list adapter. */
interface ListItemData
