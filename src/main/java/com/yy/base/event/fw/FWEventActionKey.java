package com.yy.base.event.fw;

/** The actions sent on the FWEvent bus. */
public enum FWEventActionKey {
    FWAction_On_Visitor_Add
}
