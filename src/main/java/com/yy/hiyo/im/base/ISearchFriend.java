package com.yy.hiyo.im.base;

/** One user found by the friend search. */
public interface ISearchFriend {
}
