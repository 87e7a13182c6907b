/*
 * A static bus. register adds a listener to the action's CopyOnWriteArrayList. sendEventAsync
 * wraps its arguments in an FWEvent and posts one task to the main thread, which calls that
 * action's listeners in registration order.
 */
package com.yy.base.event.fw;

import com.yy.base.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's event bus: an event sent for an action reaches that action's listeners on the main thread. */
public class FWEvent {
    public interface Listener {
        void onEvent(FWEvent event);
    }

    private static final Map<FWEventActionKey, List<Listener>> LISTENERS = new ConcurrentHashMap<>();

    public final int type;
    public final Object sender;
    public final FWEventActionKey action;
    public final Object[] args;

    private FWEvent(int type, Object sender, FWEventActionKey action, Object[] args) {
        this.type = type;
        this.sender = sender;
        this.action = action;
        this.args = args;
    }

    public static void register(FWEventActionKey action, Listener listener) {
        // The list is created on first registration. A listener registered twice is called twice
        // for each event.
        LISTENERS.computeIfAbsent(action, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void sendEventAsync(int type, Object sender, FWEventActionKey action, Object[] args) {
        FWEvent event = new FWEvent(type, sender, action, args);
        YYTaskExecutor.postToMainThread(() -> {
            // Listeners are looked up when the task runs, not at send time. An action with no
            // listeners falls back to an empty list, so nothing is called.
            for (Listener l : LISTENERS.getOrDefault(action, new ArrayList<>())) {
                l.onEvent(event);
            }
        });
    }
}
