/*
 * Holds two observable lists on a KvoSource, one of ListItemData and one of ContactPersonItemData.
 * Each list is created with the same key as its annotation, so the annotated name and the list's
 * own name agree.
 */
package com.yy.im.findfriend.v2

import com.yy.base.event.kvo.KvoFieldAnnotation
import com.yy.base.event.kvo.KvoSource
import com.yy.base.event.kvo.list.KvoList
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.im.findfriend.v2.data.ContactPersonItemData

/**
 * Module Data
 *
 */
class FindFriendModuleData : KvoSource(){
    companion object {
        const val kvo_hagoFriendList = "hago_friend_list"
        const val kvo_contactList = "contact_list"
    }

    @KvoFieldAnnotation(name = kvo_hagoFriendList)
    val hagoFriendList: KvoList<ListItemData> = KvoList(this, kvo_hagoFriendList)

    @KvoFieldAnnotation(name = kvo_contactList)
    val contactList: KvoList<ContactPersonItemData> = KvoList(this, kvo_contactList)
}
