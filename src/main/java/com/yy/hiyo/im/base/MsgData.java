package com.yy.hiyo.im.base;

/** A pushed IM message, as the push pipeline hands it to the parsers. */
public class MsgData {
    public long pushid;
    public String sessionId;
    /** The server's sequence number of the message, also its id. */
    public String seq;
    public long fromUid;
    public String avatar;
    /** ms. */
    public long sendTime;
    /** The message's JSON body. */
    public String msg;
    public String pushTitle;
    public String pushContent;
    /** JSON of the push's own fields, such as push_source. */
    public String pushPayload;

    @Override
    public String toString() {
        return "MsgData{pushid=" + pushid + ", sessionId=" + sessionId + ", seq=" + seq + ", fromUid=" + fromUid
                + ", sendTime=" + sendTime + ", msg=" + msg + ", pushTitle=" + pushTitle + ", pushContent="
                + pushContent + ", pushPayload=" + pushPayload + "}";
    }
}
