/*
 * Hands BaseBinding the root view and one pair: the BR property tips, then the id of view tv_tips.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_contact_footer. */
public class ImContactFooterBinding extends BaseBinding {
    public ImContactFooterBinding(DataBindingComponent component, View root) {
        super(component, root, BR.tips, R.id.tv_tips);
    }
}
