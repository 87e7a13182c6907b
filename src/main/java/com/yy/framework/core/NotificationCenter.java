/*
 * Keeps an observer list for each id in the global instance, guarded by the instance lock. A
 * notification is delivered by copying its id's list under the lock and then calling each observer
 * outside it, in registration order.
 */
package com.yy.framework.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Delivers each notification, on the caller's thread, to everything registered for its id. */
public class NotificationCenter {
    private static final NotificationCenter sGlobal = new NotificationCenter();
    private final Map<Integer, List<INotify>> mObservers = new HashMap<>();

    public static NotificationCenter getGlobalInstance() {
        return sGlobal;
    }

    public synchronized void register(int id, INotify observer) {
        List<INotify> list = mObservers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            mObservers.put(id, list);
        }
        // Registering the same observer twice for an id is ignored.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void unregister(int id, INotify observer) {
        List<INotify> list = mObservers.get(id);
        if (list != null) {
            // An id never registered, or an observer not in its list, leaves everything as it was.
            list.remove(observer);
        }
    }

    /** Forgets every registration (a new activity registers its own observers). */
    public synchronized void clear() {
        mObservers.clear();
    }

    public void notify(Notification notification) {
        List<INotify> list;
        synchronized (this) {
            List<INotify> registered = mObservers.get(notification.id);
            // A snapshot, so observers may register or unregister while being notified, and no
            // observer callback runs while the lock is held.
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (INotify observer : list) {
            observer.notify(notification);
        }
    }
}
