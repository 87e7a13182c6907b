/*
 * Hands BaseBinding the root view and two pairs of a BR property id then its view id: nick
 * (tv_nick) and contactNick (tv_contact_nick).
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_contact_user_item. */
public class ImContactUserItemBinding extends BaseBinding {
    public ImContactUserItemBinding(DataBindingComponent component, View root) {
        super(component, root, BR.nick, R.id.tv_nick, BR.contactNick, R.id.tv_contact_nick);
    }
}
