/*
 * Hands BaseBinding the root view and one pair: the BR property adapter, then rv_list, the view it
 * goes with.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_friend_list_component. */
public class ImFriendListComponentBinding extends BaseBinding {
    public ImFriendListComponentBinding(DataBindingComponent component, View root) {
        super(component, root, BR.adapter, R.id.rv_list);
    }
}
