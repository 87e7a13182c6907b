package com.yy.appbase;

/** Ids of the dispatcher messages between the app's modules. */
public interface AppbaseMsgDef {
    int GOTO_OFFICIAL_MESSAGE_PAGE = 4001;
    int GOTO_RECHARGE_OFFICIAL_PAGE = 4002;
    /** To the login module: bind the account to Facebook, obj = IBindThirdPartyAccountCallBack. */
    int BIND_FACEBOOK = 4003;
    /** To the login module: sign in to Facebook again, obj = IThirdPartyAuthorizationCallBack. */
    int AUTH_FACEBOOK = 4004;
    /** To the login module: bind the account to Zalo, obj = IBindThirdPartyAccountCallBack. */
    int BIND_ZALO = 4005;

    interface ChannelMsgDef {
        int CREATE_ROOM_FROM_IM = 4101;
        int OFFICIAL_MSG_GAME_USER_ENTER_CHANNEL = 4102;
    }
}
