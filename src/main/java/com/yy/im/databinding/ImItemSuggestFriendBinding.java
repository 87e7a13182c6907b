/*
 * Hands BaseBinding the root view and two pairs of a BR property id then its view id: nick
 * (tv_nick) and from (tv_from).
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_item_suggest_friend. */
public class ImItemSuggestFriendBinding extends BaseBinding {
    public ImItemSuggestFriendBinding(DataBindingComponent component, View root) {
        super(component, root, BR.nick, R.id.tv_nick, BR.from, R.id.tv_from);
    }
}
