package com.yy.hiyo.proto.callback;

/** Receives, on the main thread, the pushes of the server's service named by serviceName(). */
public interface IProtoNotify<T> {
    String serviceName();

    void onNotify(T notify);
}
