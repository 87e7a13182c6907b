package com.yy.hiyo.user.base.profilesource;

/** Which profile to open, and from where, for the profile page's reports. */
public class ProfileReportBean {
    private long uid;
    private int showSource;
    private int source;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /** One of ShowSource. */
    public int getShowSource() {
        return showSource;
    }

    public void setShowSource(int showSource) {
        this.showSource = showSource;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /** The pages a profile is opened from. */
    public static class ShowSource {
        private static final int PLAY_WITH_FRIENDS = 1;

        public static int getPlayWithFriends() {
            return PLAY_WITH_FRIENDS;
        }
    }
}
