package com.yy.im.model;

import androidx.databinding.BaseObservable;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.im.BR;

/**
 * A conversation of a session list: with the user uid, or one of the kinds of sessionType. What its row shows
 * tells the bound row when it is set.
 */
public class ChatSession extends BaseObservable {
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_OFFICIAL_ACCOUNT = 1;
    public static final int TYPE_FRIEND_REQUEST = 2;
    public static final int TYPE_CHANNEL = 3;
    public static final int TYPE_SYSTEM = 4;
    public static final int TYPE_GROUP_NOTICE = 5;
    public static final int TYPE_SEARCH_ENTRY = 6;
    public static final int TYPE_VOICE_ROOM = 7;

    public int sessionType = TYPE_CHAT;
    public long uid;
    /** Time of the last message, ms. */
    public long timeStamp;
    public boolean pinned;
    public boolean muted;
    /** The last message was recalled. */
    public boolean recalled;
    /** Text typed and not sent yet. */
    public String draft;
    private UserInfoKS userInfo;
    private String lastMessage;
    private int unReadCounts;
    private String offlineTime = "";
    private String distance = "";
    /** Shown to the user on a visible page. */
    private boolean displayed;

    public long getUid() {
        return uid;
    }

    public UserInfoKS getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoKS userInfo) {
        this.userInfo = userInfo;
        notifyPropertyChanged(BR.nick);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
        notifyPropertyChanged(BR.lastMessage);
    }

    public int getUnReadCounts() {
        return unReadCounts;
    }

    public void setUnReadCounts(int unReadCounts) {
        this.unReadCounts = unReadCounts;
        notifyPropertyChanged(BR.unReadCounts);
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
        notifyPropertyChanged(BR.offlineTime);
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
        notifyPropertyChanged(BR.distance);
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }
}
