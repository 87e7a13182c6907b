/*
 * Hands BaseBinding the root view and three pairs of a BR property id then its view id: title,
 * lastMessage and unReadCounts, on tv_title, tv_last_message and tv_unread.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_session_item_stranger. */
public class ImSessionItemStrangerBinding extends BaseBinding {
    public ImSessionItemStrangerBinding(DataBindingComponent component, View root) {
        super(component, root, BR.title, R.id.tv_title, BR.lastMessage, R.id.tv_last_message, BR.unReadCounts, R.id.tv_unread);
    }
}
