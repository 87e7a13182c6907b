package com.yy.framework.core.ui.dialog.frame;

import android.app.Dialog;

/** A dialog's content: it fills the Android dialog that DialogLinkManager shows it in. */
public interface BaseDialog {
    void init(Dialog dialog);
}
