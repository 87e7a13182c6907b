package com.yy.hiyo.social.base;

/** Ids of the messages the social module handles. */
public interface SocialBaseMsgDef {
    /** The user tapped a match-success notification; obj: the matched uid (Long). */
    int WEMEET_MATCH_NOTIFICATION_CLICKED = 6001;
}
