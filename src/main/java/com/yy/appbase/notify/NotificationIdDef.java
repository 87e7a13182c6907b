package com.yy.appbase.notify;

/** Ids of app-wide notifications. */
public interface NotificationIdDef {
    /** New visitors of the user's home page; extObj = their AccessInfo list. */
    int WHO_HAS_SEEN_ME_NEW_MSG = 4301;
}
