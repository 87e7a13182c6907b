package com.yy.im.pushnotify;

import android.os.Message;

import com.yy.appbase.data.oas.OfficialAccountsDb;
import com.yy.appbase.data.oas.OfficialAccountsMsgDb;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.json.JsonParser;
import com.yy.im.session.bean.SessionItemData;

import org.json.JSONObject;

class NotifyPushToastController$14 implements Runnable {
  final NotifyPushToastController this$0;
  
  final Message val$message;
  
  final NotifyPushToastController.ToastData val$toastData;
  
  NotifyPushToastController$14(NotifyPushToastController this$0, Message message, NotifyPushToastController.ToastData toastData) {
    this.this$0 = this$0;
    this.val$message = message;
    this.val$toastData = toastData;
  }
  
  @Override
  public void run() {
    // Any other payload leaves the toast unfilled and unposted.
    if (!(this.val$message.obj instanceof SessionItemData))
      return; 
    SessionItemData sessionItemData = (SessionItemData)this.val$message.obj;
    OfficialAccountsDb officialAccountsDb = sessionItemData.getOfficialAccountsDb();
    // Only the first stored message of the account fills the toast.
    OfficialAccountsMsgDb officialAccountsMsgDb = (OfficialAccountsMsgDb)officialAccountsDb.getMsgs().get(0);
    // A failure here is only logged, and the toast is still posted with whatever extras were set
    // before it.
    try {
      JSONObject jSONObject = JsonParser.obtainJSONObject(officialAccountsMsgDb.getPayload());
      this.val$toastData.extras.put("uid", sessionItemData.getUid());
      this.val$toastData.extras.put("title", jSONObject.optString("title"));
      this.val$toastData.extras.put("avatar", officialAccountsDb.getAvatar());
      this.val$toastData.extras.put("content", officialAccountsMsgDb.getText());
      this.val$toastData.extras.put("url", officialAccountsMsgDb.getJumpUrl());
      this.val$toastData.extras.put("data", sessionItemData);
      this.val$toastData.sessionId = sessionItemData.getSessionId();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    // The toast is always shown on the main thread, wherever this runnable runs.
    YYTaskExecutor.postToMainThread(new Runnable() {
          @Override
          public void run() {
            NotifyPushToastController$14.this.this$0.enqueueToast(NotifyPushToastController$14.this.val$toastData);
          }
        });
  }
}
