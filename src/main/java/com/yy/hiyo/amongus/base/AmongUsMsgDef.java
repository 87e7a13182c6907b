package com.yy.hiyo.amongus.base;

/** Ids of the messages the among-us module handles. */
public interface AmongUsMsgDef {
    /** Opens the among-us page; obj: the source that opened it (a String, may be null). */
    int OPEN_AMONGUS_PAGE = 9001;
}
