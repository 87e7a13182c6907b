/*
 * Binds the add-friends entrance: title and unreadText become the text of tv_title and tv_unread,
 * and null shows as empty.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_add_friends_entrance. */
public class ImAddFriendsEntranceBinding extends BaseBinding {
    public ImAddFriendsEntranceBinding(DataBindingComponent component, View root) {
        super(component, root, BR.title, R.id.tv_title, BR.unreadText, R.id.tv_unread);
    }
}
