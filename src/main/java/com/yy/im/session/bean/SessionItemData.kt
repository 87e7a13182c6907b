package com.yy.im.session.bean

import com.yy.appbase.data.oas.OfficialAccountsDb

/** A session of the session list: the user [uid] it is with, and for an official account its stored account. */
class SessionItemData(val sessionId: String, val uid: Long, val officialAccountsDb: OfficialAccountsDb? = null)
