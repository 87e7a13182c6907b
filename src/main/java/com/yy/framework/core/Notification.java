package com.yy.framework.core;

/** A broadcast event: its id and an optional object. */
public class Notification {
    public int id;
    public Object extObj;

    public static Notification obtain(int id) {
        return obtain(id, null);
    }

    public static Notification obtain(int id, Object extObj) {
        Notification n = new Notification();
        n.id = id;
        n.extObj = extObj;
        return n;
    }
}
