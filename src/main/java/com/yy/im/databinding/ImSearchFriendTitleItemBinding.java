/*
 * Hands BaseBinding the root view and one pair: the BR property title, then tv_title, the view it
 * goes with.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_search_friend_title_item. */
public class ImSearchFriendTitleItemBinding extends BaseBinding {
    public ImSearchFriendTitleItemBinding(DataBindingComponent component, View root) {
        super(component, root, BR.title, R.id.tv_title);
    }
}
