package com.yy.hiyo.im;

/** Ids of the notifications other modules send to the IM module. */
public interface ImNotificationBaseDef {
    int IM_POP_SEARCH_FRIENDS_PAGE = 301;
}
