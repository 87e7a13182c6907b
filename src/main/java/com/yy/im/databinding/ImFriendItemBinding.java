/*
 * Hands BaseBinding the root view and one pair: the BR property nick, then the id of view tv_nick.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_friend_item. */
public class ImFriendItemBinding extends BaseBinding {
    public ImFriendItemBinding(DataBindingComponent component, View root) {
        super(component, root, BR.nick, R.id.tv_nick);
    }
}
