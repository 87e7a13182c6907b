/*
 * Hands BaseBinding the root view and two pairs of a BR property id then its view id: tips1Text
 * (tv_tips1) and tips2Text (tv_tips2).
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_fb_tips_component. */
public class ImFbTipsComponentBinding extends BaseBinding {
    public ImFbTipsComponentBinding(DataBindingComponent component, View root) {
        super(component, root, BR.tips1Text, R.id.tv_tips1, BR.tips2Text, R.id.tv_tips2);
    }
}
