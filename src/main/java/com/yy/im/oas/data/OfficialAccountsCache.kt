/*
 * Reads and deletes official account records in a lazily created box keyed by said; each call does
 * nothing when the box is null.
 */
package com.yy.im.oas.data

import com.yy.appbase.callback.ICommonCallback
import com.yy.appbase.data.oas.OfficialAccountsDb
import com.yy.base.env.RuntimeContext

class OfficialAccountsCache {
    private val box by lazy { createBox() }

    init {
        // Construction fails only on debuggable builds before app start finishes; release builds
        // construct anyway.
        if (!RuntimeContext.sIsAppStartFinished && RuntimeContext.sIsDebuggable) {
            throw IllegalStateException("还没初始化完成，不能使用官方号数据")
        }
    }

    fun fetchAccount(db: OfficialAccountsDb) {
        box?.getItemByIndex(db.said, AccountFetchCallback(this, db))
    }

    fun deleteAccount(said: String) {
        box?.deleteByIndexs(mutableListOf(said))
    }

    fun getAccount(said: String, callback: ICommonCallback<OfficialAccountsDb>) {
        box?.getItemByIndex(said, AccountCallback(callback))
    }
}
