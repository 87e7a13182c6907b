package com.yy.socialplatformbase;

/** Ids of the messages a third-party platform answers in BasePlatform.handleMessageSync. */
public interface PlatformMsgDef {
    /** Answers a Boolean: the platform's sign-in token is still valid. */
    int MSG_FB_TOKEN__IS_VALID = 7001;
}
