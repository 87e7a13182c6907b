package com.yy.im.session

import android.view.View
import com.yy.im.model.ChatSession
import com.yy.im.session.bean.PresenterBinding

/** One part of the session list: the sessions it is responsible for and, if it has a binding, their rows. */
interface ISessionPresenter {
    /** The row data class and variable this presenter binds; null if it binds no row. */
    fun getBinding(): PresenterBinding?

    fun updateSessions(sessionList: List<ChatSession>, topSessionList: List<ChatSession>)

    fun bindView(itemData: ChatSession, view: View, position: Int, oldPosition: Int)

    /** The list that shows the presenters' rows. */
    interface SessionListView
}
