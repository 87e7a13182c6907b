package com.yy.base.event.kvo;

/** One change of an observed field, or the sticky first delivery of its current value on binding. */
public class KvoEventIntent {
    private final Object mSource;
    private final Object mNewValue;
    private final boolean mSticky;

    KvoEventIntent(Object source, Object newValue, boolean sticky) {
        mSource = source;
        mNewValue = newValue;
        mSticky = sticky;
    }

    public boolean isStickyNotify() {
        return mSticky;
    }

    @SuppressWarnings("unchecked")
    public <T> T source() {
        return (T) mSource;
    }

    public Object newValue() {
        return mNewValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T caseNewValue(T defaultValue) {
        return mNewValue == null ? defaultValue : (T) mNewValue;
    }
}
