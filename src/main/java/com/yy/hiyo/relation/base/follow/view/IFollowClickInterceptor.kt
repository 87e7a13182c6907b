package com.yy.hiyo.relation.base.follow.view

import com.yy.hiyo.relation.base.data.RelationInfo

interface IFollowClickInterceptor {
    /** True takes the click: the follow button then does nothing. */
    fun interceptor(followStatus: RelationInfo): Boolean
}
