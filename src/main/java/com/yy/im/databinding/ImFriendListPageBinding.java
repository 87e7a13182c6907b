/*
 * Hands BaseBinding the root view and two pairs of a BR property id then its view id: backListener
 * (iv_back) and title (tv_title).
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_friend_list_page. */
public class ImFriendListPageBinding extends BaseBinding {
    public ImFriendListPageBinding(DataBindingComponent component, View root) {
        super(component, root, BR.backListener, R.id.iv_back, BR.title, R.id.tv_title);
    }
}
