package com.yy.im.model;

import com.yy.appbase.data.ImMessageDBBean;
import com.yy.hiyo.im.base.data.IIMdata;

/** A row of a chat's message list: the stored message it shows. */
public class ChatMessageData implements IIMdata {
    public ImMessageDBBean message;

    public ChatMessageData(ImMessageDBBean message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ChatMessageData{" + message + "}";
    }
}
