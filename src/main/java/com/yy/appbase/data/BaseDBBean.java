package com.yy.appbase.data;

/** A bean kept in a MyBox, where its index (one per bean of a box) finds it. */
public abstract class BaseDBBean {
    public abstract Object getIndex();
}
