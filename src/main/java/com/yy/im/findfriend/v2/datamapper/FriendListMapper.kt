/*
 * Builds a list mapper for Friend records by handing a FriendMapper to ListMapperImpl.
 */
package com.yy.im.findfriend.v2.datamapper

import com.yy.base.datamapper.ListMapperImpl
import com.yy.im.findfriend.v2.data.ContactPersonItemData
import net.ihago.base.srv.apigateway.Friend

class FriendListMapper(mapper: FriendMapper) : ListMapperImpl<Friend, ContactPersonItemData>(mapper)
