package com.yy.im.session.presenter

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.yy.framework.core.Environment
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.im.model.ChatSession
import com.yy.im.session.ISessionPresenter
import com.yy.im.session.bean.PresenterBinding
import com.yy.im.session.bean.SessionPageInfo

/**
 * A presenter keeps, of each session update, the [sessions] it is responsible for ([accepts]: by default those of
 * its binding's data classes), and binds the rows of its binding's classes.
 */
abstract class BaseSessionPresenter : ISessionPresenter, INotify {
    protected var env: Environment? = null
    protected var listView: ISessionPresenter.SessionListView? = null
    val sessions = ArrayList<ChatSession>()

    fun init(env: Environment?, listView: ISessionPresenter.SessionListView?) {
        this.env = env
        this.listView = listView
    }

    override fun updateSessions(sessionList: List<ChatSession>, topSessionList: List<ChatSession>) {
        sessions.clear()
        sessionList.filterTo(sessions) { accepts(it) }
    }

    protected open fun accepts(session: ChatSession) = getBinding()?.binds(session.javaClass) == true

    override fun getBinding(): PresenterBinding? = null

    /** Sets the session into the row's variable of this presenter's binding. */
    override fun bindView(itemData: ChatSession, view: View, position: Int, oldPosition: Int) {
        val binding = getBinding() ?: return
        DataBindingUtil.getBinding<ViewDataBinding>(view)?.setVariable(binding.variableId, itemData)
    }

    /** The time the session's row is ordered by. */
    open fun getTimestamp(data: ChatSession) = data.timeStamp

    /** The presenters listen to no notification unless one says so. */
    override fun notify(notification: Notification) {}

    open fun getViewConfig(): SessionPageInfo? = null
}
