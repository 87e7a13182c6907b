package com.yy.base.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows a short message in an Android toast; the duration is a Toast length. */
public class ToastUtils {
    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }
}
