/*
 * Observable fields found by reflection. Kvo calls bind, which records a target and method and
 * delivers the field's current value at once as a sticky intent. setValue writes a field and calls
 * notifyKvoEvent only when the value changes. That call delivers to every binding with the same
 * name, either inline or on the main thread, as the binding's thread asks.
 */
package com.yy.base.event.kvo;

import com.yy.base.taskexecutor.YYTaskExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An object with observable fields: a field is named by its KvoFieldAnnotation (or its own name), and every
 * method bound to that name is called when setValue changes it.
 */
public class KvoSource {
    /**
     * A CopyOnWriteArrayList, so delivering and unbind can walk it while bindings are added or
     * removed.
     */
    final List<Binding> mBindings = new CopyOnWriteArrayList<>();

    static final class Binding {
        final Object target;
        final Method method;
        final String name;
        final int thread;

        Binding(Object target, Method method, KvoMethodAnnotation annotation) {
            this.target = target;
            this.method = method;
            this.name = annotation.name();
            this.thread = annotation.thread();
        }
    }

    private Field field(String name) {
        // Walks from the runtime class up to, but not including, Object. The first field whose
        // annotation name or own name matches wins, so a subclass field wins over a superclass
        // field.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                KvoFieldAnnotation a = f.getAnnotation(KvoFieldAnnotation.class);
                if ((a != null && a.name().equals(name)) || f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    public Object getKvoValue(String name) {
        Field f = field(name);
        try {
            // A name with no field reads as null, so binding to it delivers a sticky null.
            return f == null ? null : f.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public void setValue(String name, Object value) {
        Field f = field(name);
        if (f == null) {
            throw new IllegalArgumentException("no kvo field " + name + " in " + getClass().getName());
        }
        Object old;
        try {
            old = f.get(this);
            f.set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Objects.equals treats two nulls as equal. Setting an equal value notifies nobody.
        if (!Objects.equals(old, value)) {
            // Notifies under the name as passed. A field found by its Java name reaches only
            // bindings using that same string.
            notifyKvoEvent(name, value);
        }
    }

    /** Tells every method bound to the field name that it now holds newValue. */
    public void notifyKvoEvent(String name, Object newValue) {
        for (Binding b : mBindings) {
            if (b.name.equals(name)) {
                // Each matching binding gets its own non-sticky intent.
                deliver(b, new KvoEventIntent(this, newValue, false));
            }
        }
    }

    void deliver(Binding b, KvoEventIntent intent) {
        Runnable call = () -> {
            try {
                b.method.invoke(b.target, intent);
            } catch (ReflectiveOperationException e) {
                // Wraps the observer's own exception, or the reflection error when there is none,
                // and rethrows it to whichever thread ran the call.
                throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
            }
        };
        // Thread 1 hops to the main thread only when called off it. Everything else runs inline on
        // the caller's thread.
        if (b.thread == 1 && !YYTaskExecutor.isMainThread()) {
            YYTaskExecutor.postToMainThread(call);
        } else {
            call.run();
        }
    }

    void bind(Object target, Method method) {
        for (Binding b : mBindings) {
            // Targets are compared by identity and methods by equals, so binding the same pair
            // twice has no effect and gives no second sticky delivery.
            if (b.target == target && b.method.equals(method)) {
                return;
            }
        }
        Binding b = new Binding(target, method, method.getAnnotation(KvoMethodAnnotation.class));
        mBindings.add(b);
        // The binding is added before the sticky delivery, so a change made during that delivery
        // also reaches it.
        deliver(b, new KvoEventIntent(this, getKvoValue(b.name), true));
    }

    void unbind(Object target, Method method) {
        for (Binding b : mBindings) {
            if (b.target == target && b.method.equals(method)) {
                mBindings.remove(b);
            }
        }
    }
}
