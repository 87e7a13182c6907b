/*
 * Holds at most one dialog. Showing a new one first dismisses the current one, then builds a fresh
 * Dialog on the activity, lets the content fill it and shows it.
 */
package com.yy.framework.core.ui.dialog.frame;

import android.app.Activity;
import android.app.Dialog;

/** Shows one dialog at a time over the activity. */
public class DialogLinkManager {
    private final Activity mActivity;
    private Dialog mCurrent;

    public DialogLinkManager(Activity activity) {
        mActivity = activity;
    }

    public void showDialog(BaseDialog content) {
        dismissDialog();
        Dialog dialog = new Dialog(mActivity);
        content.init(dialog);
        mCurrent = dialog;
        dialog.show();
    }

    public void dismissDialog() {
        if (mCurrent != null && mCurrent.isShowing()) {
            mCurrent.dismiss();
        }
        mCurrent = null;
    }
}
