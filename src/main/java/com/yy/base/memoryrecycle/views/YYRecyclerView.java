/*
 * RecyclerView subclass that adds no behavior: both constructors pass the context and inflation
 * attributes straight to RecyclerView.
 */
package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

public class YYRecyclerView extends RecyclerView {
    public YYRecyclerView(Context context) {
        super(context);
    }

    public YYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
