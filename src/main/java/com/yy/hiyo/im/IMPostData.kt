package com.yy.hiyo.im

/** The BBS post a chat message answers, e.g. a photo sent from a post's page. */
class IMPostData(val postId: String)
