/*
 * Base for controllers: it keeps the Environment and takes its activity as context. Registering
 * and sending messages go through the MsgDispatcher singleton. handleMessage, handleMessageSync
 * and notify are empty hooks for a subclass to override, and handleMessageSync answers null until
 * then.
 */
package com.yy.framework.core;

import android.content.Context;
import android.os.Message;

/**
 * A controller receives the dispatcher messages it registered for and the notifications it is registered with.
 */
public abstract class AbstractController implements INotify {
    private final Environment mEnvironment;
    protected Context mContext;

    public AbstractController(Environment environment) {
        mEnvironment = environment;
        // The context is the activity itself, not the application context.
        mContext = environment.getActivity();
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public Context getContext() {
        return mContext;
    }

    protected void registerMessage(int what) {
        MsgDispatcher.getInstance().registerMessage(what, this);
    }

    public void handleMessage(Message msg) {
    }

    public Object handleMessageSync(Message msg) {
        return null;
    }

    @Override
    public void notify(Notification notification) {
    }

    public void sendMessage(Message msg) {
        MsgDispatcher.getInstance().sendMessage(msg);
    }

    public void sendMessage(int what) {
        MsgDispatcher.getInstance().sendMessage(what);
    }

    public Object sendMessageSync(Message msg) {
        return MsgDispatcher.getInstance().sendMessageSync(msg);
    }

    public Object sendMessageSync(int what) {
        return MsgDispatcher.getInstance().sendMessageSync(what);
    }
}
