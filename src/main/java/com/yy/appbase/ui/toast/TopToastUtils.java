package com.yy.appbase.ui.toast;

import android.view.Gravity;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;

/** A toast shown at the top of the screen. */
public class TopToastUtils {
    public static void showToast(String text, int duration) {
        Toast toast = Toast.makeText(RuntimeContext.sApplicationContext, text, duration);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
