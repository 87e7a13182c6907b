package com.yy.im.parse;

import com.yy.appbase.service.IServiceManager;
import com.yy.hiyo.im.base.MsgData;

/** What the parsers hand a push to, to show it. */
public interface ParseCallback {
    /** A plain push: a notification with content as its text, while in the background. */
    void handlePushData(MsgData data, String content, String gid, String sourceType);

    /** A parsed push of source type: shown while in the background, or always when isUpsFrom. */
    void dispatchMessage(MsgData data, String type, boolean isUpsFrom);

    IServiceManager getServiceManager();
}
