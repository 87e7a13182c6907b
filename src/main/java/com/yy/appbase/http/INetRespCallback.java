package com.yy.appbase.http;

import okhttp3.Call;

/** The answer to an HttpUtil request, on the main thread; id is the one the request was given. */
public interface INetRespCallback<T> {
    /** response is the answer's text, res the answer read from it. */
    void onResponse(String response, BaseResponseBean<T> res, int id);

    /** No answer, or one that could not be read. */
    void onError(Call call, Exception e, int id);
}
