/*
 * Hands BaseBinding the root view and one pair: the BR property dataNew, then session_row, its
 * view.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_session_item. */
public class ImSessionItemBinding extends BaseBinding {
    public ImSessionItemBinding(DataBindingComponent component, View root) {
        super(component, root, BR.dataNew, R.id.session_row);
    }
}
