package com.yy.im.findfriend.v2.datamapper

import com.yy.base.datamapper.ListMapperImpl
import com.yy.base.datamapper.Mapper
import com.yy.hiyo.bbs.base.bean.ListItemData
import ikxd.apigateway.UserInfo

/**
 * Maps the online friends. The variance lets any mapper from UserInfo to a ListItemData subtype be
 * used, such as FriendItemMapper or PartyFriendItemMapper.
 */
class OnlineFriendListMapper(mapper: Mapper<in UserInfo, out ListItemData>) :
    ListMapperImpl<UserInfo, ListItemData>(mapper)
