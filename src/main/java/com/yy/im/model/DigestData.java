/*
 * Plain holder of a digest's fields with a getter and setter each for avatar, info, nick, content,
 * ptype and ts. The four fields type, inviteAvatar, inviteFriendData and jumpUrl have only setters
 * here, so code in this class can set them but gives no way to read them back. No method checks or
 * converts a value; each setter stores what it is given, null included.
 */
package com.yy.im.model;

/** The digest a push leaves as a chat message (stored as JSON): who, what, where a tap leads. */
public class DigestData {
    private String avatar;
    private String info;
    private String nick;
    private String content;
    private int ptype;
    private long ts;
    private int type;
    private String inviteAvatar;
    private String inviteFriendData;
    private String jumpUrl;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public String getNick() { return nick; }
    public void setNick(String nick) { this.nick = nick; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getPtype() { return ptype; }
    public void setPtype(int ptype) { this.ptype = ptype; }
    public long getTs() { return ts; }
    public void setTs(long ts) { this.ts = ts; }
    /**
     * Setter only, like the three that follow.
     */
    public void setType(int type) { this.type = type; }
    public void setInviteAvatar(String inviteAvatar) { this.inviteAvatar = inviteAvatar; }
    public void setInviteFriendData(String inviteFriendData) { this.inviteFriendData = inviteFriendData; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
}
