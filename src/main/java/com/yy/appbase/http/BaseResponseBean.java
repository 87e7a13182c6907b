package com.yy.appbase.http;

/** The server's JSON answer: a result code (0 for success), a message and the data. */
public class BaseResponseBean<T> {
    public static final int CODE_SUCCESS = 0;

    public T data;
    public int code;
    public String message;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public static <T> BaseResponseBean<T> buildSuccessResp(T data) {
        BaseResponseBean<T> bean = new BaseResponseBean<>();
        bean.code = CODE_SUCCESS;
        bean.data = data;
        return bean;
    }
}
