/*
 * Gets the current user's access-record box as a raw BaseDBBean box, or null when no DB service is
 * registered.
 */
package com.yy.im.controller;

import com.yy.appbase.data.AccessRecordDbBean;
import com.yy.appbase.data.BaseDBBean;
import com.yy.appbase.data.MyBox;
import com.yy.appbase.service.IDBService;
import com.yy.appbase.service.ServiceManagerProxy;

/** The box of the signed-in user's visitors; null without a database. */
final class AccessRecordBoxProvider {
    @SuppressWarnings({"unchecked", "rawtypes"})
    static MyBox<BaseDBBean> get() {
        IDBService service = ServiceManagerProxy.getService(IDBService.class);
        // The raw cast lets callers treat the records as BaseDBBean.
        return service == null ? null : (MyBox) service.boxForCurUser(AccessRecordDbBean.class);
    }
}
