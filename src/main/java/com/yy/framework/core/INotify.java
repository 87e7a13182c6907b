package com.yy.framework.core;

/** Receives the notifications it is registered for in a NotificationCenter. */
public interface INotify {
    void notify(Notification notification);
}
