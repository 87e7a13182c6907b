/*
 * Integer ids of notifications posted through the framework's notification center; a listener
 * registers for one id, as the who-has-seen-me window does.
 */
package com.yy.im.msg;

/** Ids of the IM module's own notifications. */
public interface ImNotificationDef {
    int IM_CHECK_RELATIONSHIP = 201;
    int IM_ENTER_FROM_PUSH = 202;
    int IM_RECEIVE_NEW_MSG = 203;
    int IM_UPDATE_MSG = 204;
    int IM_ADD_NEW_MSG = 205;
    int IM_ENTER_CHAT_PAGE = 206;
    int IM_EXIT_CHAT_PAGE = 207;
    int IM_RECEIVE_NEW_FANS_MSG = 208;
    int IM_UPDATE_WHO_HAS_SEEN_ENTRANCE_TIME = 209;
}
