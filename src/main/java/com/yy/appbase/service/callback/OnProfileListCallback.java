package com.yy.appbase.service.callback;

import com.yy.appbase.data.UserInfoBean;

import java.util.List;

import okhttp3.Call;

/** The profiles a request asked for, on the main thread, or why they did not come. */
public interface OnProfileListCallback {
    void onUISuccess(List<UserInfoBean> list);

    void onError(Call call, Exception e, int id);

    void onResponseError(int code, String msg, String method);
}
