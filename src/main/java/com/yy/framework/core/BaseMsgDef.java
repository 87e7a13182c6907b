package com.yy.framework.core;

/** Ids of the app-wide dispatcher messages. */
public interface BaseMsgDef {
    int NOTIFY_RECEIVE_PK = 1001;
    int NOTIFY_CANCEL_PK = 1002;
    int MSG_HIDE_NOTIFY_TOAST = 1003;
    int VOICE_ROOM_INVITE_TOAST = 1004;
    int CHANNEL_INVITE_TOAST = 1005;
    int SHOW_CHANNEL_TOAST_MSG = 1006;
    int SHOW_DEEPLINK_GAME_TOAST = 1007;
    int OFFICIAL_GAME_TO_CHANNEL = 1008;
    int MSG_BBS_TYPE = 1009;
    int MSG_DISABLE_SHOW_NOTIFY_TOAST = 1010;
    int MSG_SHOW_NOTIFY_TOAST = 1011;
    int MSG_SHOW_FOLLOW_MOST_ACTIVE_ROOM = 1012;
    int SHOW_INTEREST_LABEL_NOTIFY_TOAST = 1013;
    int IM_ROOM_SHOW = 1014;
    int CHANNEL_NEED_FORBID_TOAST = 1015;
    int ADD_FLOAT_WINDOW = 1016;
    int ADD_EXIT_CHANNEL_INTERCEPTOR = 1017;
    int OPEN_WHO_HAS_SEEN_ME_LIST = 1018;
    int MSG_GUEST_LOGIN_WITH_TYPE = 1019;
    int MSG_FACEBOOK_SWITCH_BIND = 1020;
    int MSG_SHARE_FIND_FRIEND = 1021;
    /** To the BBS module: open the post of obj (com.yy.im.model.BbsDetailParams). */
    int OPEN_BBS_POST_DETAIL = 1022;
    /** From the activity: the result of an activity started for one (arg1 the request code, arg2 the result code, obj the data Intent). */
    int ACTIVITY_RESULT = 1023;
}
