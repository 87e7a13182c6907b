/*
 * Shows the stranger chat sessions, swapping the container between a session list and an
 * empty-state tips view whenever the shared sessions LiveData changes. When the list is non-empty
 * it asks the user info service for the online status of official sessions' peers and writes
 * offline time and distance back into those sessions. The title bar's right button toggles a
 * delete edit mode, with a confirmation dialog when sessions are selected. Showing the page sends
 * list and per-message reports, and detaching unsubscribes, clears throttling state and drops the
 * LiveData and container.
 */
package com.yy.im.ui.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.appbase.service.IUserInfoService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.appbase.ui.widget.bar.SimpleTitleBar;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYFrameLayout;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.DefaultWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.hiyo.bbs.base.BBSUtils;
import com.yy.hiyo.proto.callback.SimpleProtoCallback;
import com.yy.im.R;
import com.yy.im.interfaces.OnItemDataClickListener;
import com.yy.im.interfaces.OnItemDataLongClickListener;
import com.yy.im.model.ChatSession;
import com.yy.im.model.OfficialSession;
import com.yy.im.report.SessionReporter;
import com.yy.im.session.SessionMsgUIMapper;
import com.yy.im.ui.component.FbTipsComponent;
import com.yy.im.ui.component.SessionListComponent;
import com.yy.im.ui.widget.DeleteConfirmDialog;
import com.yy.im.ui.widget.DeleteConfirmListener;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ihago.base.srv.strategy.GetUserStatusRes;
import net.ihago.base.srv.strategy.UserStatus;

import org.jetbrains.annotations.NotNull;

/**
 * 陌生人消息列表页面
 *
 */
public class StrangerSessionWindow extends DefaultWindow {
    /**
     * Renders the sessions from the shared LiveData and owns the edit mode and the set of selected
     * sessions used by the delete flow.
     */
    private SessionListComponent sessionComponent;
    /**
     * Empty-state view placed in the container instead of the list when there are no sessions.
     */
    private FbTipsComponent fbTipsComponent;

    /**
     * Supplied by the caller and shared with the list component; set to null on detach, so code
     * that may run later must check it.
     */
    private MutableLiveData<List<ChatSession>> sessionsLiveData;

    /**
     * Set to true in onShown and false in onHidden, and handed to the list component as its page
     * callback.
     */
    private MutableLiveData<Boolean> pageVisibleLiveData = new MutableLiveData<>();
    /**
     * Holds one of the two component roots at a time; nulled on detach, which turns the sessions
     * observer into a no-op.
     */
    private YYFrameLayout container;

    private final SimpleTitleBar titleBar;

    public StrangerSessionWindow(Context context, UICallBacks callBack, OnItemDataClickListener clickListener,
                                 MutableLiveData<List<ChatSession>> liveData, OnItemDataLongClickListener longClickListener) {
        // The context is later cast to LifecycleOwner for observing, so it must implement that
        // interface or the constructor throws.
        super(context, callBack, "StrangerSessionWindow");
        LayoutInflater.from(context).inflate(R.layout.im_stranger_session_window, getBaseLayer());
        titleBar = findViewById(R.id.stb);
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The back button only exits when a callback was given; with a null callback
                    // it does nothing.
                    callBack.onWindowExitEvent(true);
                }
            }
        });
        titleBar.setLeftTitle(ResourceUtils.getString(R.string.title_stranger_message));
        // The window starts outside edit mode, so the right button begins as the delete icon wired
        // to deleteModeListener.
        titleBar.setRightBtn(R.drawable.icon_nav_delete, deleteModeListener);
        sessionsLiveData = liveData;
        container = findViewById(R.id.fl_container);
        // The list component gets the stranger-page UI mapper from ImModule and the same page
        // constant, so both agree on which page they serve.
        sessionComponent = new SessionListComponent(context, container, clickListener, sessionsLiveData, longClickListener,
                ((ImModule) KvoModuleManager.getModule(ImModule.class)).getSessionMsgUIMapper(SessionMsgUIMapper.PAGE_STRANGER), SessionMsgUIMapper.PAGE_STRANGER);
        sessionComponent.setPageCallback(pageVisibleLiveData);
        fbTipsComponent = new FbTipsComponent(context, container, null);

        // Empty-state layout: dp values are converted to pixels, and the action button is hidden.
        fbTipsComponent.setTopMargin(ResolutionUtils.dip2Px(80.0F)).setIconRes(R.drawable.icon_connect_facebook).setShowAction(false)
                .setIconMargin(ResolutionUtils.dip2Px(20.0F)).setTextMargin(ResolutionUtils.dip2Px(14.0F))
                .setTitle(ResourceUtils.getString(R.string.friends_tips1))
                .setDescription(ResourceUtils.getString(R.string.no_match_tips))
                .setMode(0);

        // Observing with the context as owner means the observer fires only while that owner is
        // active and then receives the current list.
        sessionsLiveData.observe((LifecycleOwner) context, sessionsObserver);
    }

    /**
     * Used while in edit mode: with at least one selected session it asks for confirmation; with
     * none it leaves edit mode at once and restores the delete icon.
     */
    View.OnClickListener deleteActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sessionComponent.getSelectedSessions().size() > 0) {//有数据需要弹框确认
                showDeleteConfirm();
            } else {
                sessionComponent.setEditMode(false, false);
                titleBar.setRightBtn(R.drawable.icon_nav_delete, deleteModeListener);
            }
        }
    };

    /**
     * Enters edit mode only when at least one session exists; the right button becomes a text
     * button wired to deleteActionListener, so the two listeners alternate on that button.
     */
    View.OnClickListener deleteModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sessionsLiveData.getValue() != null && sessionsLiveData.getValue().size() > 0) {
                titleBar.setRightBtn(ResourceUtils.getString(R.string.btn_stranger_delete_done), deleteActionListener);
                sessionComponent.setEditMode(true, false);
                HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20023781")
                        .put("function_id", "delete_click"));
            }
        }
    };

    /**
     * Rebuilds the container on every list change and starts the online-status request for
     * non-empty lists.
     */
    private Observer<List<ChatSession>> sessionsObserver = new Observer<List<ChatSession>>() {
        @Override
        public void onChanged(@Nullable List<ChatSession> chatSessions) {
            onSessionsUpdated(chatSessions);
        }

        private void onSessionsUpdated(@Nullable List<ChatSession> chatSessions) {
            // After onDetached the container is null, so late updates are ignored.
            if (container == null) {
                return;
            }
            // Clearing first keeps exactly one root in the container when switching between list
            // and empty state.
            container.removeAllViews();

            if (chatSessions == null || chatSessions.isEmpty()) {
                container.addView(fbTipsComponent.getRoot());
            } else {
                container.addView(sessionComponent.getRoot());
                requestUserOnlineStatus();
            }
        }
    };

    ////////////////////////////////在线状态及距离////////////////////////////////////////////////
    private Map<Long, Long> lastRequestTimes = new HashMap<>();

    /**
     * Skips everything when the BBS_FRIENDS_REC_CHANGE test group is NAB.A; otherwise collects
     * uids of official sessions, other than the current user, that were not refreshed in the last
     * minute, and requests their status in one call.
     */
    private void requestUserOnlineStatus() {
        String test = NewABDefine.BBS_FRIENDS_REC_CHANGE.getTest();
        if (NAB.A.equals(test)) {
            return;
        }
        if (sessionsLiveData == null) {
            return;
        }
        final List<Long> uidList = new ArrayList<>();
        final Map<Long, ChatSession> sessionMap = new HashMap<>();
        for (ChatSession item : sessionsLiveData.getValue()) {
            // Only OfficialSession entries are considered, and the current user's own uid is
            // excluded.
            if (item instanceof OfficialSession) {
                if (AccountUtil.getUid() != item.getUid()) {

                    // 防止过于频繁刷新在线状态
                    Long lastTime = lastRequestTimes.get(item.getUid());
                    // Throttle of 60000 ms per uid: a uid recorded at time t is skipped for an
                    // update at t+40s but requested again at t+61s.
                    if (lastTime != null && System.currentTimeMillis() - lastTime <= 1 * 60 * 1000) {
                        continue;
                    }

                    uidList.add(item.getUid());
                    sessionMap.put(item.getUid(), item);
                }
            }
        }
        // No network call is made when every session was filtered out.
        if (uidList.size() <= 0) {
            return;
        }
        ServiceManagerProxy.getService(IUserInfoService.class).requestUserOnlines(uidList,
                new SimpleProtoCallback<GetUserStatusRes>() {
                    @Override
                    public void onResponse(@NonNull @NotNull GetUserStatusRes res, long requestTime, String method) {
                        super.onResponse(res, requestTime, method);
                        MLog.info("AbstractWindow", "getUserDistanceOnline : " + res.toString(), new Object[0]);
                        // An empty users list leaves all sessions unchanged.
                        if (res.users.size() <= 0) {
                            return;
                        }

                        UserInfoKS myInfo = ServiceManagerProxy.getService(IUserInfoService.class).
                                getUserInfo(AccountUtil.getUid(), null);
                        // The own age is computed once per response and compared with each peer's
                        // age below.
                        int myAge = com.yy.base.utils.DateUtils.getAge(myInfo.getBirthday());

                        // Any exception stops the loop; sessions already updated keep their new
                        // values.
                        try {
                            for (int i = 0; i < res.users.size(); i++) {
                                UserStatus userOnline = res.users.get(i);
                                // The i-th status is paired with the i-th requested uid, so the
                                // response is taken to be in request order.
                                long uid = uidList.get(i);
                                ChatSession chatSession = sessionMap.get(uid);

                                if (chatSession == null) {
                                    MLog.error("AbstractWindow", "getUserDistanceOnline chatSession is null, uid: " + uid, new Object[0]);
                                    continue;
                                }

                                //格式化最后离线时间
                                if (userOnline.offline_at > 0) {
                                    // A positive offline_at is formatted for display; zero or less
                                    // clears the offline time.
                                    chatSession.setOfflineTime(BBSUtils.INSTANCE.formatPostTimeWithMax(userOnline.offline_at));
                                } else {
                                    chatSession.setOfflineTime("");
                                }

                                UserInfoKS user = chatSession.getUserInfo();
                                // Sessions without user info skip the distance step and do not get
                                // a request time recorded, so they are requested again on the next
                                // list update.
                                if (user == null) {
                                    MLog.error("AbstractWindow", "getUserDistanceOnline user is null, uid: " + uid, new Object[0]);
                                    continue;
                                }

                                //缓存请求时间
                                lastRequestTimes.put(uid, System.currentTimeMillis());

                                //根据双方年龄和对方国家来决定距离的显示
                                int age = com.yy.base.utils.DateUtils.getAge(user.birthday);
                                // A null country is treated as empty and upper-cased, so
                                // lower-case codes still match.
                                String country = user.country != null ? user.country : "";
                                country = country.toUpperCase();
                                // Only the codes US, BR and ES count as an important area, which
                                // raises the minimum age for showing distance.
                                boolean isImportantArea = "US".equals(country) || "BR".equals(country) || "ES".equals(country);

                                MLog.info("AbstractWindow", "getUserDistanceOnline myAge: " + myAge + ", otherAge: " + age + ", otherCountry: " + country, new Object[0]);

                                // Distance is hidden when missing or when either age is under 18
                                // in an important area or under 16 elsewhere; e.g. own age 17 and
                                // peer 20 hides it for BR but shows it for other countries.
                                if (TextUtils.isEmpty(userOnline.dist) ||
                                        (isImportantArea && (myAge < 18 || age < 18)) ||
                                        (!isImportantArea && (myAge < 16 || age < 16))) {
                                    chatSession.setDistance("");
                                } else {
                                    chatSession.setDistance(userOnline.dist);
                                }
                            }
                        } catch (Exception e) {
                            MLog.error("AbstractWindow", e);
                        }

                    }

                });

    }

    /**
     * Sends one list-show event: each flag turns to 1 if any official session has a positive
     * no-action priority or new guide strategy type, and all uids are joined with "#".
     */
    private void reportListShow(List<ChatSession> data) {
        if (data == null) {
            return;
        }

        String isIncludeNodeStrategy = "0";//默认是 false
        String isIncludeNewStrategy = "0";//默认是 false
        StringBuffer strangerListUids = new StringBuffer();
        for (ChatSession chatSession : data) {
            if (chatSession instanceof OfficialSession &&
                    ((OfficialSession) chatSession).getNoActionPriority() > 0) {
                isIncludeNodeStrategy = "1";
            }

            if (chatSession instanceof OfficialSession &&
                    ((OfficialSession) chatSession).getNewGuideStrategyType() > 0) {
                isIncludeNewStrategy = "1";
            }

            // The separator goes before every uid except the first, so uids 11 and 22 give
            // "11#22".
            if (strangerListUids.length() > 0) {
                strangerListUids.append("#");
            }
            strangerListUids.append(chatSession.getUid());
        }

        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20023781")
                .put("function_id", "stranger_msg_list_show")
                .put("is_include_no_action_strategy", isIncludeNodeStrategy) // 是否包含标签为无行为策略的消息
                .put("is_new_guide_strategy_type", isIncludeNewStrategy) //是否包含新策略
                .put("stranger_list_uid", strangerListUids.toString())
        );
    }

    /**
     * Sends one immediate event per official session with its unread count and strategy fields,
     * and passes its strategy priority to SessionReporter; other session types are skipped.
     */
    private void reportMessageShow(List<ChatSession> data) {
        if (data == null) {
            return;
        }
        for (ChatSession session : data) {
            if (!(session instanceof OfficialSession)) {
                continue;
            }


            HiidoStatis.reportEventNow(HiidoEvent.obtain()
                    .eventId("20023781")
                    .put("function_id", "message_show")
                    .put("message_type", "2")
                    .put("message_uit_amount_unread", String.valueOf(session.getUnReadCounts()))
                    .put("is_include_no_action_strategy", ((OfficialSession) session).getNoActionPriority() > 0 ? "1" : "0") // 是否包含标签为无行为策略的消息
                    .put("new_guide_strategy_type", String.valueOf(((OfficialSession) session).getNewGuideStrategyType())) //新策略类型
            );
            //上报消息展示策略包
            SessionReporter.INSTANCE.reportSessionShow(session.getUid(), session.getUnReadCounts(),
                    getStrategyPriority((OfficialSession) session));
        }
    }

    /**
     * A positive no-action priority is returned unchanged; otherwise new guide types 1, 2 and 3
     * map to 4, 5 and 3, and any other type keeps the original non-positive value. E.g. priority 0
     * with type 2 gives 5, priority 2 with type 1 gives 2.
     */
    private int getStrategyPriority(OfficialSession s) {
        int priority = s.getNoActionPriority();
        if (priority <= 0) {//说明 s 为新策略
            switch (s.getNewGuideStrategyType()) {
                case 1:
                    priority = 4;//优先级为 4
                    break;
                case 2:
                    priority = 5;//优先级为 5
                    break;
                case 3:
                    priority = 3;//优先级为 3
                    break;
            }
        }
        return priority;
    }

    public boolean isTranslucentBar() {
        return true;
    }

    public boolean isDarkMode() {
        return true;
    }

    /**
     * 需要做状态栏偏移处理的view
     */
    @Nullable
    public View getNeedOffsetView() {
        // Looks up the same title bar view held in titleBar, by its id in the base layer.
        return this.getBaseLayer().findViewById(R.id.stb);
    }

    @Override
    public void onShown() {
        super.onShown();
        // Tells the list component the page is now visible.
        pageVisibleLiveData.setValue(true);

        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20023783")
                .put("function_id", "show")
        );

        if (sessionsLiveData != null) {
            // Reports use the list as it is at show time; a null list makes both reports return
            // without sending.
            reportListShow(sessionsLiveData.getValue());
            reportMessageShow(sessionsLiveData.getValue());
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Tells the list component the page is no longer visible.
        pageVisibleLiveData.setValue(false);
    }

    @Override
    public void onDetached() {
        super.onDetached();

        // Clearing the throttle map means a reattached window requests status for every uid again.
        lastRequestTimes.clear();

        if (sessionsLiveData != null) {
            // Removing the observer before nulling the LiveData stops further updates from
            // reaching this window.
            sessionsLiveData.removeObserver(sessionsObserver);
            if (sessionsLiveData.getValue() != null) {
                for (ChatSession session : sessionsLiveData.getValue()) {
                    // Every session still in the list has its displayed flag reset to false.
                    session.setDisplayed(false);
                }
            }

            sessionsLiveData = null;
        }

        if (sessionComponent != null) {
            sessionComponent.onWindowDetach();
        }

        if (fbTipsComponent != null) {
            fbTipsComponent.onWindowDetach();
        }

        container = null;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Both components are notified of attach, mirroring the detach calls in onDetached.
        if (sessionComponent != null) {
            sessionComponent.onWindowAttach();
        }

        if (fbTipsComponent != null) {
            fbTipsComponent.onWindowAttach();
        }
    }

    /**
     * 展示弹框
     */
    private void showDeleteConfirm() {
        //展示弹框
        getDialogLinkManager().showDialog(new DeleteConfirmDialog(new DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirm leaves edit mode with true as the second argument, unlike cancel, then
                // restores the delete icon and listener.
                sessionComponent.setEditMode(false, true);
                titleBar.setRightBtn(R.drawable.icon_nav_delete, deleteModeListener);

                HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20023781")
                        .put("function_id", "delete_confirm_yes")
                        .put("delete_num", String.valueOf(sessionComponent.getSelectedSessions().size()))
                );
            }

            @Override
            public void onCancel() {
                // Cancel reports the selected count, then leaves edit mode with false and restores
                // the delete icon and listener.
                HiidoStatis.reportEvent(HiidoEvent.obtain()
                        .eventId("20023781")
                        .put("function_id", "delete_confirm_no")
                        .put("delete_num", String.valueOf(sessionComponent.getSelectedSessions().size()))
                );

                sessionComponent.setEditMode(false, false);
                titleBar.setRightBtn(R.drawable.icon_nav_delete, deleteModeListener);
            }
        }));
    }
}
