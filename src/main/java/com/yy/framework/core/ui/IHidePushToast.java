package com.yy.framework.core.ui;

/** A window that may ask for in-app push toasts to stay hidden while it shows. */
public interface IHidePushToast {
    boolean isHidePushToast();
}
