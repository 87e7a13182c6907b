/*
 * Hands BaseBinding the root view and two pairs of a BR property id then its view id: backListener
 * (iv_back) and adapter (rv_list).
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_search_friend_page. */
public class ImSearchFriendPageBinding extends BaseBinding {
    public ImSearchFriendPageBinding(DataBindingComponent component, View root) {
        super(component, root, BR.backListener, R.id.iv_back, BR.adapter, R.id.rv_list);
    }
}
