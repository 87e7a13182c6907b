package com.yy.framework.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Facts about the device screen that views adjust to. */
public class DeviceManager {
    /** Moves a view that is laid over a full-screen activity below the status bar. */
    public static void fullScreenOffsetView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        boolean fullScreen = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), fullScreen ? 0 : statusBar, view.getPaddingRight(),
                view.getPaddingBottom());
    }
}
