/*
 * Adds one full-size FrameLayout as the window's first child and hands it out through
 * getBaseLayer, so page content goes there rather than into the window itself.
 */
package com.yy.framework.core.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A window whose content goes into its base layer. */
public class DefaultWindow extends AbstractWindow {
    private final FrameLayout mBaseLayer;

    public DefaultWindow(Context context, UICallBacks callBacks, String name) {
        super(context, callBacks, name);
        mBaseLayer = new FrameLayout(context);
        addView(mBaseLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getBaseLayer() {
        return mBaseLayer;
    }
}
