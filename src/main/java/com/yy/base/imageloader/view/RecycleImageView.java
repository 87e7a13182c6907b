/*
 * Adds no behavior: both constructors, the one for code and the one for XML inflation, just pass
 * their arguments to ImageView.
 */
package com.yy.base.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that ImageLoader fills. */
public class RecycleImageView extends ImageView {
    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
