package com.yy.framework.core;

import androidx.fragment.app.FragmentActivity;

import com.yy.framework.core.ui.WindowStack;

/**
 * What every controller is built with: the activity the app runs in and its window stack.
 */
public class Environment {
    private final FragmentActivity mActivity;
    private final WindowStack mWindowStack;

    public Environment(FragmentActivity activity, WindowStack windowStack) {
        mActivity = activity;
        mWindowStack = windowStack;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public WindowStack getWindowStack() {
        return mWindowStack;
    }
}
