package com.yy.hiyo.proto.callback;

import com.yy.base.logger.MLog;

/** A callback that wants only the answer: a request without one is logged and not sent again. */
public class SimpleProtoCallback<T> implements IProtoCallback<T> {
    private static final String TAG = "SimpleProtoCallback";

    @Override
    public void onResponse(T message, long code, String msg) {
        MLog.debug(TAG, "onResponse code: %d, msg: %s", code, msg);
    }

    @Override
    public boolean retryWhenTimeout(boolean canRetry) {
        MLog.error(TAG, "timeout");
        return false;
    }

    @Override
    public boolean retryWhenError(boolean canRetry, String reason, int code) {
        MLog.error(TAG, "error code: %d, reason: %s", code, reason);
        return false;
    }
}
