package com.yy.im.session

import com.yy.framework.core.Environment
import com.yy.im.R
import com.yy.im.model.ChatSession
import com.yy.im.model.OfficialSession

/** How one session page shows its sessions: the row layout of each, and the environment of its presenters. */
class SessionMsgUIMapper(val env: Environment, val layoutOf: (ChatSession) -> Int) {
    companion object {
        const val PAGE_STRANGER = 2

        /** The stranger page: a stranger's session in the stranger row, any other in the plain one. */
        fun strangers(env: Environment) = SessionMsgUIMapper(env) {
            if (it is OfficialSession) R.layout.im_session_new_strange else R.layout.im_session_item
        }
    }
}
