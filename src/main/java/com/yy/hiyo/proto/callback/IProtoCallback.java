package com.yy.hiyo.proto.callback;

/**
 * The answer to a request sent through ProtoManager, on the main thread. A request that got no
 * answer asks the callback whether to send it again.
 */
public interface IProtoCallback<T> {
    /** The server's answer with its result code (see ProtoManager.isSuccessCode) and message. */
    void onResponse(T message, long code, String msg);

    /** No answer in time. Returning true sends the request again, when canRetry. */
    boolean retryWhenTimeout(boolean canRetry);

    /** The server could not be reached or its answer not read. Returning true sends the request again, when canRetry. */
    boolean retryWhenError(boolean canRetry, String reason, int code);
}
