/*
 * Maps each interface class to its implementation and queues the callbacks of classes that are not
 * registered yet. setService registers a service and hands it to the queued callbacks.
 * observeService answers at once or queues the callback. One lock guards both maps, but callbacks
 * always run outside it.
 */
package com.yy.appbase.service;

import com.yy.appbase.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's service registry: one implementation per service interface. */
public class ServiceManager implements IServiceManager {
    private final Map<Class<?>, Object> mServices = new HashMap<>();
    private final Map<Class<?>, List<Callback<?>>> mObservers = new HashMap<>();

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> T getService(Class<T> clazz) {
        return (T) mServices.get(clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void setService(Class<T> clazz, T service) {
        List<Callback<?>> waiting;
        synchronized (this) {
            mServices.put(clazz, service);
            // Waiters are removed under the lock and called after it is released, so a callback
            // may re-enter this registry. Registering null drops the waiters without calling them.
            waiting = mObservers.remove(clazz);
        }
        if (waiting != null && service != null) {
            for (Callback<?> cb : waiting) {
                ((Callback<T>) cb).onResponse(service);
            }
        }
    }

    @Override
    public <T> void observeService(Class<T> clazz, Callback<T> callback) {
        T service;
        synchronized (this) {
            // getService takes the same reentrant lock, so calling it here does not block.
            service = getService(clazz);
            if (service == null) {
                List<Callback<?>> list = mObservers.get(clazz);
                if (list == null) {
                    list = new ArrayList<>();
                    mObservers.put(clazz, list);
                }
                list.add(callback);
                return;
            }
        }
        callback.onResponse(service);
    }

    /** Forgets every service (a new activity registers its own). */
    public synchronized void clear() {
        // Pending observers are dropped without being called.
        mServices.clear();
        mObservers.clear();
    }
}
