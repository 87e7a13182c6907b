/*
 * Hands BaseBinding the root view and one pair: the BR property title, then tv_title, the view it
 * goes with.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_contact_title_item. */
public class ImContactTitleItemBinding extends BaseBinding {
    public ImContactTitleItemBinding(DataBindingComponent component, View root) {
        super(component, root, BR.title, R.id.tv_title);
    }
}
