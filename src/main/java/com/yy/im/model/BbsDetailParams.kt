package com.yy.im.model

/**
 * Which BBS post a toast opens: the post [postId] under its parent post [pPostId] ([isNotice]: a notice about
 * it), and how the post page opens it.
 */
class BbsDetailParams(
    val bbsType: Int,
    val pPostId: String?,
    val postId: String?,
    val postType: Int,
    val fromPush: Boolean,
    val jumpType: Int,
    val pPostSource: Int,
    val channelId: String?,
    val isNotice: Boolean,
    val ptype: Int
)
