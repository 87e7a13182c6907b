package com.yy.im.msg;

/** Ids of the IM module's own dispatcher messages. */
public interface ImMsgDef {
    int IM_SEND_MSG_EVENT = 3001;
    int MSG_CLOSE_FIND_FRIEND_WINDOW = 3002;
    int MSG_FB_ACCCOUNT_SWITCHED = 3003;
}
