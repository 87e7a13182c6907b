/*
 * Routes Messages by their what code to the controllers registered for it. The map is shared by
 * all callers and guarded by the instance lock, and both send paths read a copied list of
 * controllers taken under that lock. sendMessage copies the message and posts delivery to the main
 * thread, so the controllers called are those registered when the post runs, not when it was sent.
 * sendMessageSync calls every controller on the caller's thread.
 */
package com.yy.framework.core;

import android.os.Message;

import com.yy.base.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a Message by its what to the controllers that registered it: sendMessage hands it over on the main
 * thread, later; sendMessageSync calls the controllers at once and returns the first non-null result.
 */
public class MsgDispatcher {
    private static final MsgDispatcher sInstance = new MsgDispatcher();
    /**
     * Keyed by message what; each list keeps registration order, which is the order controllers
     * are called in.
     */
    private final Map<Integer, List<AbstractController>> mHandlers = new HashMap<>();

    public static MsgDispatcher getInstance() {
        return sInstance;
    }

    public synchronized void registerMessage(int what, AbstractController controller) {
        List<AbstractController> list = mHandlers.get(what);
        if (list == null) {
            list = new ArrayList<>();
            mHandlers.put(what, list);
        }
        // A controller registered twice for the same code stays in the list once, so it is called
        // once per message.
        if (!list.contains(controller)) {
            list.add(controller);
        }
    }

    /** Forgets every registration (a new activity registers its own controllers). */
    public synchronized void clear() {
        mHandlers.clear();
    }

    private synchronized List<AbstractController> handlers(int what) {
        List<AbstractController> list = mHandlers.get(what);
        // Returns a copy, so dispatch runs outside the lock and a registration or clear made
        // during dispatch does not touch the list being iterated. An unknown code yields an empty
        // list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void sendMessage(Message msg) {
        // Message.obtain(msg) copies the fields now, so the caller may reuse msg once this
        // returns.
        final Message copy = Message.obtain(msg);
        YYTaskExecutor.postToMainThread(() -> {
            for (AbstractController c : handlers(copy.what)) {
                c.handleMessage(copy);
            }
        });
    }

    public void sendMessage(int what) {
        sendMessage(what, 0, 0, null);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        sendMessage(msg);
    }

    public Object sendMessageSync(Message msg) {
        Object result = null;
        for (AbstractController c : handlers(msg.what)) {
            Object r = c.handleMessageSync(msg);
            // Every controller still runs, but only the first non-null answer is kept: answers
            // null, "a", "b" return "a".
            if (result == null) {
                result = r;
            }
        }
        return result;
    }

    public Object sendMessageSync(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return sendMessageSync(msg);
    }
}
