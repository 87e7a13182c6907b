/*
 * Binds the add-friends header: backListener becomes iv_back's click listener and title the text
 * of tv_title, reapplied on each rebind.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_add_friends_header. */
public class ImAddFriendsHeaderBinding extends BaseBinding {
    public ImAddFriendsHeaderBinding(DataBindingComponent component, View root) {
        super(component, root, BR.backListener, R.id.iv_back, BR.title, R.id.tv_title);
    }
}
