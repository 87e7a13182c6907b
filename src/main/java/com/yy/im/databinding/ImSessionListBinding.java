/*
 * Hands BaseBinding the root view and one pair: the BR property adapter, then rv_list, its view.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_session_list. */
public class ImSessionListBinding extends BaseBinding {
    public ImSessionListBinding(DataBindingComponent component, View root) {
        super(component, root, BR.adapter, R.id.rv_list);
    }
}
