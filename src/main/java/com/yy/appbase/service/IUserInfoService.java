package com.yy.appbase.service;

import com.yy.appbase.kvo.UserInfoKS;
import com.yy.appbase.service.callback.OnProfileListCallback;
import com.yy.hiyo.proto.callback.IProtoCallback;

import java.util.List;

import net.ihago.base.srv.strategy.GetUserStatusRes;

/** Users' profiles and online states, from the server. */
public interface IUserInfoService extends IService {
    /**
     * The profile of uid as far as it is known now, or null; the same object is filled in when the server's
     * profile comes, which also goes to callback (if any).
     */
    UserInfoKS getUserInfo(long uid, OnProfileListCallback callback);

    void requestUserOnline(long uid, IProtoCallback<GetUserStatusRes> callback);

    /** One status for each uid, in the order of uids. */
    void requestUserOnlines(List<Long> uids, IProtoCallback<GetUserStatusRes> callback);
}
