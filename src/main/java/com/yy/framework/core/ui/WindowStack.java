/*
 * Keeps the open windows in a list whose last element is the top, and mirrors each push and pop in
 * the container. A push hides the previous top, then attaches and shows the new window. Popping
 * the top hides and detaches it and shows the new top, while popping a lower window only detaches
 * it. Each step calls the window's own hook first, then its callbacks if it has any.
 */
package com.yy.framework.core.ui;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The windows open in the activity, the top one showing. Pushing a window hides the one below it; popping the
 * top shows the one below again. Back exits the top window through its callbacks.
 */
public class WindowStack {
    private final ViewGroup mContainer;
    private final List<AbstractWindow> mWindows = new ArrayList<>();

    public WindowStack(ViewGroup container) {
        mContainer = container;
    }

    public AbstractWindow getCurrentWindow() {
        return mWindows.isEmpty() ? null : mWindows.get(mWindows.size() - 1);
    }

    public void pushWindow(AbstractWindow window, boolean animated) {
        if (window == null) {
            return;
        }
        // Pushing a window that is already open moves it to the top: it is detached first, then
        // attached again rather than listed twice.
        if (mWindows.contains(window)) {
            popWindow(window, false);
        }
        AbstractWindow below = getCurrentWindow();
        if (below != null) {
            hide(below);
        }
        mWindows.add(window);
        mContainer.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        window.onAttach();
        if (window.mCallBacks != null) {
            window.mCallBacks.onWindowAttach(window);
        }
        show(window);
    }

    /**
     * Same as popWindow(window, animated), with the arguments in the other order.
     */
    public void popWindow(boolean animated, AbstractWindow window) {
        popWindow(window, animated);
    }

    public void popWindow(AbstractWindow window, boolean animated) {
        if (window == null || !mWindows.contains(window)) {
            return;
        }
        // Only removing the top changes what is visible, because a lower window is already hidden,
        // so no window is shown in that case.
        boolean wasTop = window == getCurrentWindow();
        if (wasTop) {
            hide(window);
        }
        mWindows.remove(window);
        mContainer.removeView(window);
        window.onDetached();
        if (window.mCallBacks != null) {
            window.mCallBacks.onWindowDetach(window);
        }
        AbstractWindow top = getCurrentWindow();
        if (wasTop && top != null) {
            show(top);
        }
    }

    /** Back: the top window's controller exits it. Returns false when no window is open. */
    public boolean onBackPressed() {
        AbstractWindow top = getCurrentWindow();
        if (top == null) {
            return false;
        }
        if (top.mCallBacks != null) {
            // With callbacks, the stack does not pop the window itself; removing it is left to the
            // owner's exit handling.
            top.mCallBacks.onWindowExitEvent(true);
        } else {
            popWindow(top, true);
        }
        return true;
    }

    private void show(AbstractWindow window) {
        window.setVisibility(android.view.View.VISIBLE);
        window.onShown();
        if (window.mCallBacks != null) {
            window.mCallBacks.onWindowShown(window);
        }
    }

    private void hide(AbstractWindow window) {
        window.setVisibility(android.view.View.GONE);
        window.onHidden();
        if (window.mCallBacks != null) {
            window.mCallBacks.onWindowHidden(window);
        }
    }
}
