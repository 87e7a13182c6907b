/*
 * Hands BaseBinding the root view and a single pair: the BR property txt, then the id of the view
 * tv_txt.
 */
package com.yy.im.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.yy.im.BR;
import com.yy.im.R;

/** The binding of layout im_connect_contact_quiz_enter. */
public class ImConnectContactQuizEnterBinding extends BaseBinding {
    public ImConnectContactQuizEnterBinding(DataBindingComponent component, View root) {
        super(component, root, BR.txt, R.id.tv_txt);
    }
}
