package com.yy.im.oas.data

import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.data.MyBox
import com.yy.appbase.data.oas.OfficialAccountsDb
import com.yy.appbase.service.IDBService
import com.yy.appbase.service.ServiceManagerProxy

/** The signed-in user's box of official accounts; null without a database. */
internal fun OfficialAccountsCache.createBox(): MyBox<OfficialAccountsDb>? =
    ServiceManagerProxy.getService(IDBService::class.java)?.boxForCurUser(OfficialAccountsDb::class.java)

/** Saves the fetched account db, after the messages already stored for it. */
internal class AccountFetchCallback(private val cache: OfficialAccountsCache, private val db: OfficialAccountsDb) :
    MyBox.IGetItemCallBack<OfficialAccountsDb> {
    override fun onLoaded(item: OfficialAccountsDb?) {
        item?.let { db.msgs.addAll(0, it.msgs) }
        cache.createBox()?.updateItems(listOf(db), true)
    }
}

/** Hands the stored account to callback, or fails when none is stored. */
internal class AccountCallback(private val callback: ICommonCallback<OfficialAccountsDb>) :
    MyBox.IGetItemCallBack<OfficialAccountsDb> {
    override fun onLoaded(item: OfficialAccountsDb?) {
        if (item != null) callback.onSuccess(item) else callback.onFail(NOT_FOUND, "no such account")
    }

    companion object {
        const val NOT_FOUND = 404
    }
}
