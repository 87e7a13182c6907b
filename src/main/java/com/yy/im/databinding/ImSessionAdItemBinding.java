/*
 * Hands BaseBinding the root view and two pairs of a BR property id then its view id: title
 * (tv_title) and subTitle (tv_sub_title).
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_session_ad_item. */
public class ImSessionAdItemBinding extends BaseBinding {
    public ImSessionAdItemBinding(DataBindingComponent component, View root) {
        super(component, root, BR.title, R.id.tv_title, BR.subTitle, R.id.tv_sub_title);
    }
}
