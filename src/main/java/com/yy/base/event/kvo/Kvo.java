package com.yy.base.event.kvo;

import java.lang.reflect.Method;

/** Binds one observer method of a target to a source, by the method's name. */
public class Kvo {
    static Method observer(Object target, String methodName) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getAnnotation(KvoMethodAnnotation.class) != null) {
                return m;
            }
        }
        throw new IllegalArgumentException("no kvo method " + methodName + " in " + target.getClass().getName());
    }

    /** The method gets the field's current value at once (a sticky event), then every change. */
    public static void addKvoBinding(KvoSource source, Object target, String methodName) {
        source.bind(target, observer(target, methodName));
    }

    public static void removeKvoBinding(KvoSource source, Object target, String methodName) {
        source.unbind(target, observer(target, methodName));
    }
}
