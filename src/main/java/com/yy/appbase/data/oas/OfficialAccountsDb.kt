package com.yy.appbase.data.oas

import com.yy.appbase.data.BaseDBBean

/** A stored official account (said is its id) with its messages. */
class OfficialAccountsDb(var said: String = "") : BaseDBBean() {
    var avatar = ""
    var msgs: MutableList<OfficialAccountsMsgDb> = ArrayList()

    override fun getIndex(): Any = said
}
