package com.yy.hiyo.channel.base.bean;

/** A channel message shown as a toast outside the channel; a tap enters the room of params. */
public class ChannelToastMsg {
    public Msg msg;
    public CharSequence charSequenceContent;
    public Params params;

    public static class Msg {
        private final long from;

        public Msg(long from) {
            this.from = from;
        }

        /** The uid of the sender. */
        public long getFrom() {
            return from;
        }
    }

    public static class Params {
        public String roomId;
        public String password;
    }
}
