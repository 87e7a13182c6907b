package com.yy.appbase.core;

import androidx.fragment.app.FragmentActivity;

import com.yy.framework.core.Environment;

/** A controller that opens windows of its own in the activity. */
public class DefaultWindowController extends DefaultController {
    public DefaultWindowController(Environment environment) {
        super(environment);
    }

    public FragmentActivity getActivity() {
        return getEnvironment().getActivity();
    }
}
