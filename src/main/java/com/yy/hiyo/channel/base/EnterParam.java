package com.yy.hiyo.channel.base;

import java.util.HashMap;
import java.util.Map;

/** How to enter a channel (room): the room, the entry it was entered from and what goes with it. */
public class EnterParam {
    public String roomId;
    /** The place the user entered from, e.g. 6 an invite toast, 13 an IM chat. */
    public int entry;
    public String pwdToken;
    /** A user whose tip the room shows on entering; 0 for none. */
    public long showTipsUid;
    public boolean isInvited;
    /** Leaving the room goes back to the channel list. */
    public boolean isBackToList = true;
    /** The push that led here. */
    public String preSource;
    public EntryInfo entryInfo;
    public final Map<String, Object> extra = new HashMap<>();

    public static Builder of(String roomId) {
        return new Builder(roomId);
    }

    public static EnterParam obtain(String roomId, int entry) {
        return of(roomId).entry(entry).build();
    }

    public void setExtra(String key, Object value) {
        extra.put(key, value);
    }

    public static class Builder {
        private final EnterParam param = new EnterParam();

        Builder(String roomId) {
            param.roomId = roomId;
        }

        public Builder entry(int entry) {
            param.entry = entry;
            return this;
        }

        public Builder putExtra(String key, Object value) {
            param.extra.put(key, value);
            return this;
        }

        public Builder pwdToken(String pwdToken) {
            param.pwdToken = pwdToken;
            return this;
        }

        public Builder entryInfo(EntryInfo entryInfo) {
            param.entryInfo = entryInfo;
            return this;
        }

        public Builder showTipsUis(long uid) {
            param.showTipsUid = uid;
            return this;
        }

        public Builder isInvited(boolean invited) {
            param.isInvited = invited;
            return this;
        }

        public Builder isBackToList(boolean backToList) {
            param.isBackToList = backToList;
            return this;
        }

        public Builder preSource(String preSource) {
            param.preSource = preSource;
            return this;
        }

        public EnterParam build() {
            return param;
        }
    }
}
