package com.yy.im.parse;

import com.yy.hiyo.im.base.MsgData;
import com.yy.hiyo.im.base.data.MessageBuilder;

/**
 * Reads one kind of IM push. The entry point is parse; a parser overrides it under any of its three names.
 * The result is the chat message to store, or null.
 */
public abstract class BasePushParser {
    protected final String TAG = getClass().getSimpleName();

    public MessageBuilder parse(MsgData data) {
        return parseMessage(data);
    }

    public MessageBuilder parseMessage(MsgData data) {
        return filterMessage(data);
    }

    public MessageBuilder filterMessage(MsgData data) {
        return null;
    }
}
