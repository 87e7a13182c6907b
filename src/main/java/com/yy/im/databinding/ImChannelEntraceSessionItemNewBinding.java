/*
 * Hands BaseBinding the root view and three pairs of a BR property id then its view id: title,
 * subTitle (tv_sub_title) and unReadCounts.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_channel_entrace_session_item_new. */
public class ImChannelEntraceSessionItemNewBinding extends BaseBinding {
    public ImChannelEntraceSessionItemNewBinding(DataBindingComponent component, View root) {
        super(component, root, BR.title, R.id.tv_title, BR.subTitle, R.id.tv_sub_title, BR.unReadCounts, R.id.tv_unread);
    }
}
