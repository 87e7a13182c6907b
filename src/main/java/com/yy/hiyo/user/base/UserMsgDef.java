package com.yy.hiyo.user.base;

/** Ids of the messages the user module handles. */
public interface UserMsgDef {
    /** Opens a user's profile; obj: a ProfileReportBean. */
    int OPEN_WINDOW_NEW_PROFILE = 8001;
}
