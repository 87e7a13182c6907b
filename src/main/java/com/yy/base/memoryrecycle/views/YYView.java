/*
 * View subclass that adds no behavior: both constructors pass the context and inflation attributes
 * to View.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YYView extends View {
    public YYView(Context context) {
        super(context);
    }

    public YYView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
