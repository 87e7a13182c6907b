/*
 * Builds the ordered list of session-list presenters and gives each one the environment and the
 * shared list-view callback. It maps a row's data class to the first presenter whose binding
 * claims it, and passes session-list updates to every presenter. `initPresenters` must run before
 * lookups or updates. Until then the list is empty, so `findPresenter` returns the fallback for
 * any non-null class and `updateSessions` does nothing. Each call to `initPresenters` appends a
 * new set, so a second call would leave duplicates behind the first set.
 */
package com.yy.im.session;

import android.view.View;

import com.yy.framework.core.Environment;
import com.yy.framework.core.Notification;
import com.yy.im.model.ChatSession;
import com.yy.im.session.bean.PresenterBinding;
import com.yy.im.session.bean.SessionPageInfo;
import com.yy.im.session.presenter.AvatarPresenter;
import com.yy.im.session.presenter.BaseSessionPresenter;
import com.yy.im.session.presenter.ChannelEntrancePresenter;
import com.yy.im.session.presenter.DraftPresenter;
import com.yy.im.session.presenter.FriendRequestPresenter;
import com.yy.im.session.presenter.GroupNoticePresenter;
import com.yy.im.session.presenter.MuteStatePresenter;
import com.yy.im.session.presenter.OfficialAccountPresenter;
import com.yy.im.session.presenter.PinnedPresenter;
import com.yy.im.session.presenter.RecallPresenter;
import com.yy.im.session.presenter.RedDotPresenter;
import com.yy.im.session.presenter.SearchEntryPresenter;
import com.yy.im.session.presenter.SessionListPresenter;
import com.yy.im.session.presenter.StrangerPresenter;
import com.yy.im.session.presenter.SystemMessagePresenter;
import com.yy.im.session.presenter.TopSessionPresenter;
import com.yy.im.session.presenter.UnreadCountPresenter;
import com.yy.im.session.presenter.VoiceRoomPresenter;

import java.util.ArrayList;
import java.util.List;

public class SessionPresenterManager {
    /**
     * Fallback for data classes no registered presenter binds. It binds nothing, reports timestamp
     * 0, and returns null for both binding and view config, so callers that receive it must cope
     * with those nulls.
     */
    private static final class EmptyPresenter extends BaseSessionPresenter {
        @Override
        public void bindView(ChatSession itemData, View view,int position,
                             int oldPosition) {

        }

        @Override
        public PresenterBinding getBinding() {
            return null;
        }

        @Override
        public long getTimestamp(ChatSession data) {
            return 0;
        }

        @Override
        public void notify(Notification notification) {

        }

        @Override
        public SessionPageInfo getViewConfig() {
            return null;
        }
    }

    /**
     * The same view callback is handed to every presenter in `initPresenters`. It is set only
     * through the constructor.
     */
    private ISessionPresenter.SessionListView callback = null;
    public SessionPresenterManager(ISessionPresenter.SessionListView callback) {
        this.callback = callback;
    }


    /**
     * The 7 is only the starting capacity; `initPresenters` adds 17 presenters, so the list grows.
     */
    private List<ISessionPresenter> presenters = new ArrayList<>(7);
    /**
     * Kept outside `presenters`, so it never receives `updateSessions` calls and is reached only
     * as the `findPresenter` fallback.
     */
    private EmptyPresenter emptyPresenter = new EmptyPresenter();
    /**
     * Each presenter is added to the list before its `init` call. This order is the lookup
     * priority in `findPresenter` and the order in which `updateSessions` reaches the presenters.
     */
    public void initPresenters(Environment env) {
        OfficialAccountPresenter officialAccountPresenter = new OfficialAccountPresenter();
        presenters.add(officialAccountPresenter);
        officialAccountPresenter.init(env, callback);

        FriendRequestPresenter friendPresenter = new FriendRequestPresenter();
        presenters.add(friendPresenter);
        friendPresenter.init(env, callback);

        AvatarPresenter avatarPresenter = new AvatarPresenter();
        presenters.add(avatarPresenter);
        avatarPresenter.init(env, callback);

        RecallPresenter recallPresenter = new RecallPresenter();
        presenters.add(recallPresenter);
        recallPresenter.init(env, callback);

        TopSessionPresenter topSessionPresenter = new TopSessionPresenter();
        presenters.add(topSessionPresenter);
        topSessionPresenter.init(env, callback);

        ChannelEntrancePresenter channelEntrancePresenter = new ChannelEntrancePresenter();
        presenters.add(channelEntrancePresenter);
        channelEntrancePresenter.init(env, callback);

        SystemMessagePresenter systemMessagePresenter = new SystemMessagePresenter();
        presenters.add(systemMessagePresenter);
        systemMessagePresenter.init(env, callback);

        StrangerPresenter strangerPresenter = new StrangerPresenter();
        presenters.add(strangerPresenter);
        strangerPresenter.init(env, callback);

        GroupNoticePresenter groupNoticePresenter = new GroupNoticePresenter();
        presenters.add(groupNoticePresenter);
        groupNoticePresenter.init(env, callback);

        SearchEntryPresenter searchEntryPresenter = new SearchEntryPresenter();
        presenters.add(searchEntryPresenter);
        searchEntryPresenter.init(env, callback);

        UnreadCountPresenter unreadCountPresenter = new UnreadCountPresenter();
        presenters.add(unreadCountPresenter);
        unreadCountPresenter.init(env, callback);

        // This presenter binds `SessionModelA` and `SessionModelB`, so a lookup for either class
        // reaches it unless an earlier presenter's binding also claims that class.
        SessionListPresenter sessionListPresenter = new SessionListPresenter();
        presenters.add(sessionListPresenter);

        sessionListPresenter.init(env, callback);

        RedDotPresenter presenter = new RedDotPresenter();
        presenters.add(presenter);
        presenter.init(env, callback);

        PinnedPresenter pinnedPresenter = new PinnedPresenter();
        presenters.add(pinnedPresenter);
        pinnedPresenter.init(env, callback);

        MuteStatePresenter muteStatePresenter = new MuteStatePresenter();
        presenters.add(muteStatePresenter);
        muteStatePresenter.init(env, callback);

        VoiceRoomPresenter voiceRoomPresenter = new VoiceRoomPresenter();
        presenters.add(voiceRoomPresenter);
        voiceRoomPresenter.init(env, callback);

        DraftPresenter draftPresenter = new DraftPresenter();
        presenters.add(draftPresenter);
        draftPresenter.init(env, callback);
    }

    /**
     * Returns null only for a null class and the empty fallback when nothing matches, so callers
     * can tell a missing class from an unhandled one. For example, `SessionModelA.class` passes
     * over the eleven earlier presenters when none of their bindings claim it, and returns
     * `SessionListPresenter`.
     */
    public ISessionPresenter findPresenter(Class dataClass) {
        if (dataClass == null) {
            return null;
        }

        for (ISessionPresenter presenter: presenters) {
            PresenterBinding presenterBinding = presenter.getBinding();
            // Presenters whose binding is null are skipped, like the fallback would be.
            if (presenterBinding != null && presenterBinding.binds(dataClass)) {
                return presenter;
            }
        }
        return emptyPresenter;
    }

    /**
     * Returns the live field, so changes made through it alter lookup and update order.
     */
    public List<ISessionPresenter> getPresenters() {
       return presenters;
    }

    /**
     * Both lists go unchanged to each presenter in registration order. Null entries in the
     * presenter list are skipped.
     */
    public void updateSessions(final List<ChatSession> sessionList,
                               final List<ChatSession> topsessionList) {
        for (ISessionPresenter presenter : presenters) {
            if (null != presenter) {
                presenter.updateSessions(sessionList, topsessionList);
            }
        }
    }

}
