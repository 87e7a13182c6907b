package com.yy.framework.core.ui;

/** What a window reports to the controller that owns it. */
public interface UICallBacks {
    void onWindowExitEvent(boolean animated);

    void onWindowAttach(AbstractWindow window);

    void onWindowDetach(AbstractWindow window);

    void onWindowShown(AbstractWindow window);

    void onWindowHidden(AbstractWindow window);
}
