package com.yy.im.findfriend.v2.datamapper

import com.yy.base.datamapper.ListMapperImpl
import com.yy.base.datamapper.Mapper
import com.yy.hiyo.bbs.base.bean.ListItemData
import ikxd.apigateway.UserInfo

/**
 * The in/out variance lets mappers that produce ListItemData subtypes fit here.
 */
class UserInfoPagedListMapper(
    mapper: Mapper<in UserInfo, out ListItemData>
) :
    ListMapperImpl<UserInfo, ListItemData>(mapper)
