/*
 * Fills a pending toast's extras from an official-account session passed in the message, then
 * posts the toast to the controller's queue on the main thread. Only the first stored message of
 * the account is used, so that list must not be empty.
 */
package com.yy.im.pushnotify;

import android.os.Message;

import com.yy.appbase.data.oas.OfficialAccountsDb;
import com.yy.appbase.data.oas.OfficialAccountsMsgDb;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.im.session.bean.SessionItemData;

import org.json.JSONObject;

class OfficialAccountToastTask implements Runnable {
  final NotifyPushToastController controller;
  
  final Message message;
  
  final NotifyPushToastController.ToastData toastData;
  
  OfficialAccountToastTask(NotifyPushToastController controller, Message message, NotifyPushToastController.ToastData toastData) {
    this.controller = controller;
    this.message = message;
    this.toastData = toastData;
  }
  
  @Override
  public void run() {
    // Any other payload ends the task with no toast enqueued.
    if (!(this.message.obj instanceof SessionItemData))
      return; 
    SessionItemData sessionItemData = (SessionItemData)this.message.obj;
    OfficialAccountsDb officialAccountsDb = sessionItemData.getOfficialAccountsDb();
    OfficialAccountsMsgDb officialAccountsMsgDb = officialAccountsDb.getMsgs().get(0);
    // If a step in here throws, the extras already put stay and the rest are skipped, yet the
    // toast is still enqueued below.
    try {
      JSONObject payload = JsonParser.obtainJSONObject(officialAccountsMsgDb.getPayload());
      this.toastData.extras.put("uid", sessionItemData.getUid());
      this.toastData.extras.put("title", payload.optString("title"));
      this.toastData.extras.put("avatar", officialAccountsDb.getAvatar());
      this.toastData.extras.put("content", officialAccountsMsgDb.getText());
      this.toastData.extras.put("url", officialAccountsMsgDb.getJumpUrl());
      this.toastData.extras.put("data", sessionItemData);
      this.toastData.sessionId = sessionItemData.getSessionId();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    // `enqueueToast` runs on the main thread whether or not the extras were filled.
    YYTaskExecutor.postToMainThread(new Runnable() {
          @Override
          public void run() {
            controller.enqueueToast(toastData);
          }
        });
  }
}
