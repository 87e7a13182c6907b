/*
 * ConstraintLayout subclass that adds no behavior: its three constructors hand the context,
 * inflation attributes and default style attribute straight to ConstraintLayout.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

public class YYConstraintLayout extends ConstraintLayout {
    public YYConstraintLayout(Context context) {
        super(context);
    }

    public YYConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
