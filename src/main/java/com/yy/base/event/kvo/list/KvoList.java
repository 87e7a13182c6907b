package com.yy.base.event.kvo.list;

import com.yy.base.event.kvo.KvoSource;

import java.util.ArrayList;
import java.util.List;

/** A list field of a KvoSource: replacing its content notifies the observers of its name. */
public class KvoList<T> extends ArrayList<T> {
    private final KvoSource mSource;
    private final String mName;

    public KvoList(KvoSource source, String name) {
        mSource = source;
        mName = name;
    }

    public void set(List<T> list) {
        clear();
        if (list != null) {
            addAll(list);
        }
        mSource.notifyKvoEvent(mName, this);
    }
}
