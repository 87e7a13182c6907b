package com.yy.appbase.kvo;

import com.yy.appbase.data.UserInfoBean;

/** The one profile object kept for a user, which is updated in place as newer profiles come. */
public class UserInfoKS extends UserInfoBean {
    /** Takes every value of info; null changes nothing. */
    public void update(UserInfoBean info) {
        if (info != null) {
            copyFrom(info);
        }
    }
}
