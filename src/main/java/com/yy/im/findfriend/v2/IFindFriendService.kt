/*
 * Defines the service contract for finding friends. Requesting permission and opening contacts
 * take an activity, while loadFriends and loadRecommend return results through optional success
 * and error callbacks.
 */
package com.yy.im.findfriend.v2

import android.app.Activity
import com.yy.appbase.service.IModuleService
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.proto.ProtoManager
import com.yy.im.findfriend.v2.data.ContactPersonItemData

interface IFindFriendService : IModuleService<FindFriendModuleData> {
    fun requestPermission(activity: Activity)

    fun openContacts(activity: Activity)

    /**
     * The three flags tell the server which friend sources the user has granted.
     */
    fun loadFriends(
        haveContactPermission: Boolean,
        haveFacebookPermission: Boolean,
        haveZaloPermission: Boolean,
        onSuccess: ((items: List<ListItemData>) -> Unit)?,
        onError: (() -> Unit)?
    )

    /**
     * Loads one page of recommended contacts, and either callback may be null.
     */
    fun loadRecommend(
        page: ProtoManager.Page,
        onSuccess: ((List<ContactPersonItemData>) -> Unit)?,
        onError: (() -> Unit)?
    )

    fun refresh()
}
