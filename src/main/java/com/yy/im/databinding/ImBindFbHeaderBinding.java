/*
 * Binds a single variable, tips, shown as the text of tv_tips, with a null value shown as empty.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_bind_fb_header. */
public class ImBindFbHeaderBinding extends BaseBinding {
    public ImBindFbHeaderBinding(DataBindingComponent component, View root) {
        super(component, root, BR.tips, R.id.tv_tips);
    }
}
