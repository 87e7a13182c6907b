/*
 * Each presenter picks its share of a session update: most override accepts with a session type or
 * flag, and BaseSessionPresenter.updateSessions refills sessions with the matches on every update.
 * Each presenter filters the same list on its own, so one session can sit in several at once; a
 * muted, pinned session with 3 unread is held by UnreadCountPresenter, RedDotPresenter,
 * PinnedPresenter and MuteStatePresenter together. StrangerPresenter is the only one here with a
 * binding, so the others' bindView returns at once.
 */
package com.yy.im.session.presenter

import com.yy.appbase.data.UserInfoBean
import com.yy.appbase.service.IUserInfoService
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.callback.OnProfileListCallback
import com.yy.base.logger.MLog
import com.yy.im.BR
import com.yy.im.model.ChatSession
import com.yy.im.model.OfficialSession
import com.yy.im.session.bean.PresenterBinding
import okhttp3.Call

/** The presenters of SessionPresenterManager besides SessionListPresenter, each taking the sessions its name says. */
class OfficialAccountPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.sessionType == ChatSession.TYPE_OFFICIAL_ACCOUNT
}

class FriendRequestPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.sessionType == ChatSession.TYPE_FRIEND_REQUEST
}

/** Sessions whose user's profile (avatar, nick) is missing: it is asked of the user info service. */
class AvatarPresenter : BaseSessionPresenter(), OnProfileListCallback {
    /**
     * A getter, so the service is looked up again on each use rather than held.
     */
    private val users get() = ServiceManagerProxy.getService(IUserInfoService::class.java)

    override fun accepts(session: ChatSession) = session.userInfo == null

    override fun updateSessions(sessionList: List<ChatSession>, topSessionList: List<ChatSession>) {
        // Filtering first means only sessions still without a profile are asked about, one request
        // per session, with this presenter as the callback.
        super.updateSessions(sessionList, topSessionList)
        sessions.forEach { users.getUserInfo(it.uid, this) }
    }

    override fun onUISuccess(list: List<UserInfoBean>) {
        // Every kept session with the answered uid gets the profile, so two sessions with the same
        // user are both filled; the value set is what the service returns for that uid.
        list.forEach { info -> sessions.filter { it.uid == info.uid }.forEach { it.userInfo = users.getUserInfo(info.uid, null) } }
    }

    /**
     * Failures are only logged; those sessions stay without a profile until the next update asks
     * again.
     */
    override fun onError(call: Call?, e: Exception?, id: Int) = MLog.error(TAG, "profile: %s", e)

    override fun onResponseError(code: Int, msg: String?, method: String?) = MLog.error(TAG, "profile: %d %s", code, msg)

    companion object {
        private const val TAG = "AvatarPresenter"
    }
}

class RecallPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.recalled
}

/** The sessions of the top list, shown above the others. */
class TopSessionPresenter : BaseSessionPresenter() {
    /**
     * The main list is ignored: this presenter holds exactly the top list, in its order.
     */
    override fun updateSessions(sessionList: List<ChatSession>, topSessionList: List<ChatSession>) {
        sessions.clear()
        sessions.addAll(topSessionList)
    }
}

class ChannelEntrancePresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.sessionType == ChatSession.TYPE_CHANNEL
}

class SystemMessagePresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.sessionType == ChatSession.TYPE_SYSTEM
}

/** Strangers' sessions, in the rows of the stranger page. */
class StrangerPresenter : BaseSessionPresenter() {
    /**
     * Only sessions of class OfficialSession itself, set into the row's BR.data variable;
     * SessionMsgUIMapper.strangers gives the same class the stranger row.
     */
    private val binding = PresenterBinding(BR.data, OfficialSession::class.java)

    override fun getBinding() = binding
}

class GroupNoticePresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.sessionType == ChatSession.TYPE_GROUP_NOTICE
}

class SearchEntryPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.sessionType == ChatSession.TYPE_SEARCH_ENTRY
}

class UnreadCountPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.unReadCounts > 0
}

/** Muted sessions with unread messages, which show a dot instead of the count. */
class RedDotPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.muted && session.unReadCounts > 0
}

class PinnedPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.pinned
}

class MuteStatePresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.muted
}

class VoiceRoomPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = session.sessionType == ChatSession.TYPE_VOICE_ROOM
}

class DraftPresenter : BaseSessionPresenter() {
    override fun accepts(session: ChatSession) = !session.draft.isNullOrEmpty()
}
