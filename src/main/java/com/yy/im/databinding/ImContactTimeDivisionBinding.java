/*
 * Hands BaseBinding the root view and one pair: the BR property timeStr, then tv_time, the view it
 * goes with.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_contact_time_division. */
public class ImContactTimeDivisionBinding extends BaseBinding {
    public ImContactTimeDivisionBinding(DataBindingComponent component, View root) {
        super(component, root, BR.timeStr, R.id.tv_time);
    }
}
