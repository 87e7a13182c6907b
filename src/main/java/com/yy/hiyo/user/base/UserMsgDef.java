package com.yy.hiyo.user.base;

/** Ids of the messages the user module handles. */
public interface UserMsgDef {
    /** Opens a user's profile; obj: a ProfileReportBean. */
    int OPEN_WINDOW_NEW_PROFILE = 8001;
    /** Opens the list of the signed-in user's fans. */
    int OPEN_FANS_LIST = 8002;
}
