package com.yy.appbase.core;

import com.yy.appbase.service.IServiceManager;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.framework.core.AbstractController;
import com.yy.framework.core.Environment;
import com.yy.framework.core.ui.AbstractWindow;
import com.yy.framework.core.ui.UICallBacks;
import com.yy.framework.core.ui.WindowStack;

/**
 * A controller of this app: it reaches the services and the window stack, and by default a window it owns
 * closes when the user exits it.
 */
public class DefaultController extends AbstractController implements UICallBacks {
    protected final WindowStack mWindowMgr;

    public DefaultController(Environment environment) {
        super(environment);
        mWindowMgr = environment.getWindowStack();
    }

    public IServiceManager getServiceManager() {
        return ServiceManagerProxy.getServiceManager();
    }

    public AbstractWindow getCurrentWindow() {
        return mWindowMgr.getCurrentWindow();
    }

    @Override
    public void onWindowExitEvent(boolean animated) {
        mWindowMgr.popWindow(animated, mWindowMgr.getCurrentWindow());
    }

    @Override
    public void onWindowAttach(AbstractWindow window) {
    }

    @Override
    public void onWindowDetach(AbstractWindow window) {
    }

    @Override
    public void onWindowShown(AbstractWindow window) {
    }

    @Override
    public void onWindowHidden(AbstractWindow window) {
    }
}
