package com.yy.appbase.ablum_select.mulitablumselect.internal.entity

/** A picked photo or video: the path of its file. */
class BasicMediaInfo(val path: String)
