package com.yy.hiyo.bbs.base.bean

import com.yy.appbase.data.UserInfoBean

/** A recommended person: who, why ([reason], shown as is) and whether online now. */
class DiscoverUserItem(val user: UserInfoBean, val reason: String, val online: Boolean)
