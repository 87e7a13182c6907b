/*
 * Binds a target's public methods that carry KvoMethodAnnotation to sources through Kvo. The
 * bindings are keyed in mSources by the annotation's sourceClass, not by the source's own class.
 * singleBindSourceTo moves those bindings to a new source, and clearAllKvoConnections removes
 * every recorded binding and empties the map.
 */
package com.yy.base.event.kvo.helper;

import com.yy.base.event.kvo.Kvo;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.KvoSource;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a target's observer methods bound to at most one source of each source class: binding a new source
 * of a class unbinds the old one.
 */
public class KvoBinder {
    private final Object mTarget;
    private final Map<Class<?>, KvoSource> mSources = new HashMap<>();

    public KvoBinder(Object target) {
        mTarget = target;
    }

    public void singleBindSourceTo(KvoSource source) {
        // Each annotated method of one source class looks up the previous source in this snapshot.
        // Without it, after the first put below, a second such method would see the new source and
        // keep its old binding.
        Map<Class<?>, KvoSource> before = new HashMap<>(mSources);
        for (Method m : mTarget.getClass().getMethods()) {
            KvoMethodAnnotation a = m.getAnnotation(KvoMethodAnnotation.class);
            if (a != null && a.sourceClass().isInstance(source)) {
                KvoSource old = before.get(a.sourceClass());
                if (old != null && old != source) {
                    Kvo.removeKvoBinding(old, mTarget, m.getName());
                }
                mSources.put(a.sourceClass(), source);
                Kvo.addKvoBinding(source, mTarget, m.getName());
            }
        }
    }

    public void clearAllKvoConnections() {
        for (Method m : mTarget.getClass().getMethods()) {
            KvoMethodAnnotation a = m.getAnnotation(KvoMethodAnnotation.class);
            KvoSource source = a == null ? null : mSources.get(a.sourceClass());
            if (source != null) {
                Kvo.removeKvoBinding(source, mTarget, m.getName());
            }
        }
        mSources.clear();
    }
}
