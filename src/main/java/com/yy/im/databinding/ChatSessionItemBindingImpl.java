/*
 * Binds a session row: BR.data fills session_row's texts from a ChatSession, while removable and
 * removeSelected drive fl_check and cb_select as Booleans.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_session_new_strange. */
public class ChatSessionItemBindingImpl extends BaseBinding {
    public ChatSessionItemBindingImpl(DataBindingComponent component, View root) {
        super(component, root, BR.data, R.id.session_row, BR.removable, R.id.fl_check, BR.removeSelected, R.id.cb_select);
    }
}
