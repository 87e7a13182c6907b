package com.yy.appbase.data;

/**
 * A stored IM message of a session. What reserve1..5, extra and serial hold depends on msgType (for an image,
 * reserve1 is its size "width:height"); recharge messages carry an order (orderId, orderState, diamondNum).
 */
public class ImMessageDBBean extends BaseDBBean {
    public long msgId;
    public String sessionId;
    public long uid;
    public long toUserId;
    public String toUserName;
    public int msgType;
    public int contentType;
    public String content;
    public long clientSendTime;
    public long sendTime;
    public boolean isSendByMe;
    public int status;
    public int fromType;
    public boolean fromDiscoveryPage;
    public boolean isSameCity;
    public String imageUrl;
    public String jumpUrl;
    public String gameId;
    public String postId;
    public String roomeId;
    public String roomPwdToken;
    public int roomSource;
    public String roomName;
    public String orderId;
    public String gpOrderId;
    public int orderState;
    public long diamondNum;
    public String serial;
    public String extra;
    public String reserve1;
    public String reserve2;
    public String reserve3;
    public String reserve4;
    public String reserve5;

    @Override
    public Object getIndex() {
        return msgId;
    }

    /** {width, height} of an image message, null when reserve1 holds no size. */
    public int[] getImageSize() {
        String[] parts = reserve1 == null ? new String[0] : reserve1.split(":");
        try {
            return parts.length == 2 ? new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ImMessageDBBean{msgId=" + msgId + ", sessionId=" + sessionId + ", uid=" + uid + ", toUserId=" + toUserId
                + ", msgType=" + msgType + ", contentType=" + contentType + ", status=" + status
                + ", orderState=" + orderState + ", content=" + content + "}";
    }
}
