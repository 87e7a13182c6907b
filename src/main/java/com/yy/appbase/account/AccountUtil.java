package com.yy.appbase.account;

import com.yy.base.utils.SimpleSettingFlag;

/**
 * The signed-in account, as the sign-in flow saved it in the "account" settings: the uid, whether it is a guest
 * account, and which third-party binds the account's region offers.
 */
public class AccountUtil {
    public static final SimpleSettingFlag ACCOUNT = SimpleSettingFlag.of("account");

    public static long getUid() {
        return ACCOUNT.getLong("uid", 0);
    }

    public static boolean isLoginByGuest() {
        return ACCOUNT.getBoolean("guest", false);
    }

    public static boolean hideFacebookBind() {
        return ACCOUNT.getBoolean("hide_facebook_bind", false);
    }

    public static boolean isShowZaloBind() {
        return ACCOUNT.getBoolean("show_zalo_bind", false);
    }
}
