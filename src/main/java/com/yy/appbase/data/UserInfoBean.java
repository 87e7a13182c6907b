/*
 * Holds a user's profile fields. The copy constructor and copyFrom move all seven fields from
 * another bean, which lets a subclass refresh an existing object in place.
 */
package com.yy.appbase.data;

/** A user's profile. shadowUid is the user shown in this user's place (a shadow AI), 0 if none. */
public class UserInfoBean {
    public long uid;
    public long shadowUid;
    public String nick;
    public String avatar;
    public int sex;
    public String birthday;
    public String country;

    public UserInfoBean() {
    }

    /**
     * The new bean takes its own copy of each field, so later assignments to either bean do not
     * show in the other.
     */
    public UserInfoBean(UserInfoBean other) {
        copyFrom(other);
    }

    /**
     * Assigns each of the seven fields from other, which must not be null; the strings are shared,
     * which is harmless because Java strings cannot change.
     */
    protected void copyFrom(UserInfoBean other) {
        uid = other.uid;
        shadowUid = other.shadowUid;
        nick = other.nick;
        avatar = other.avatar;
        sex = other.sex;
        birthday = other.birthday;
        country = other.country;
    }

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public long getShadowUid() { return shadowUid; }
    public void setShadowUid(long shadowUid) { this.shadowUid = shadowUid; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getSex() { return sex; }
    public String getBirthday() { return birthday; }
}
