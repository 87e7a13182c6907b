package com.yy.hiyo.im.base;

import java.util.List;

/** The users a friend search found. */
public interface ISearchFriendList {
    List<ISearchFriend> getList();
}
