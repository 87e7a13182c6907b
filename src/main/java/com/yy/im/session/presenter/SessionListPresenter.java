/*
 * Presenter for plain session rows: it claims `SessionModelA` and `SessionModelB` data for the
 * `dataNew` binding variable and reports timestamp 0. The binding and view config are built on
 * first request and then reused.
 */
package com.yy.im.session.presenter;

import com.yy.im.BR;
import com.yy.im.model.ChatSession;
import com.yy.im.model.SessionModelA;
import com.yy.im.model.SessionModelB;
import com.yy.im.session.bean.PresenterBinding;
import com.yy.im.session.bean.SessionPageInfo;

public class SessionListPresenter extends BaseSessionPresenter {
    @Override
    public long getTimestamp(ChatSession data) {
        return 0;
    }

    private SessionPageInfo viewConfig;

    @Override
    public SessionPageInfo getViewConfig() {
        // Built once and reused, so every caller gets the same `SessionPageInfo` instance.
        if(viewConfig == null) {
            viewConfig = new SessionPageInfo(1, 0);
        }
        return viewConfig;
    }

    private PresenterBinding binding;
    @Override
    public PresenterBinding getBinding() {
        // Created on first call, so `SessionPresenterManager.findPresenter` sees the same binding
        // on every lookup.
        if (binding == null) {
            binding = new PresenterBinding(BR.dataNew, SessionModelA.class, SessionModelB.class);
        }
        return binding;
    }

}
