package com.yy.framework.core.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

/**
 * A full-screen page of the app. The WindowStack shows one at a time and tells it, and its callbacks, when it
 * is attached, shown, hidden and detached.
 */
public abstract class AbstractWindow extends FrameLayout {
    private final String mName;
    protected final UICallBacks mCallBacks;
    protected int mWindowType;
    private DialogLinkManager mDialogLinkManager;

    public AbstractWindow(Context context, UICallBacks callBacks, String name) {
        super(context);
        mCallBacks = callBacks;
        mName = name;
        setClickable(true);
    }

    public String getName() {
        return mName;
    }

    public int getWindowType() {
        return mWindowType;
    }

    public DialogLinkManager getDialogLinkManager() {
        if (mDialogLinkManager == null) {
            mDialogLinkManager = new DialogLinkManager((Activity) getContext());
        }
        return mDialogLinkManager;
    }

    public void onAttach() {
    }

    public void onDetached() {
    }

    public void onShown() {
    }

    public void onHidden() {
    }
}
