package com.yy.im.findfriend.v2

import android.app.Activity
import com.yy.appbase.service.IModuleService
import com.yy.hiyo.bbs.base.bean.ListItemData
import com.yy.hiyo.proto.ProtoManager
import com.yy.im.findfriend.v2.data.ContactPersonItemData

/**
 * Results come back through callbacks, and either callback may be null when the caller ignores
 * that outcome.
 */
interface FindFriendService2 : IModuleService<FindFriendModuleData> {
    fun requestPermission(activity: Activity)

    fun openContacts(activity: Activity)

    /**
     * The three flags narrow which friend sources are loaded.
     */
    fun loadFriends(
        onlyFacebook: Boolean,
        onlyContacts: Boolean,
        onlyZalo: Boolean,
        onSuccess: ((items: List<ListItemData>) -> Unit)?,
        onFailure: (() -> Unit)?
    )

    fun loadRecommend(
        page: ProtoManager.Page,
        onSuccess: ((List<ContactPersonItemData>) -> Unit)?,
        onFailure: (() -> Unit)?
    )

    fun refresh()
}
