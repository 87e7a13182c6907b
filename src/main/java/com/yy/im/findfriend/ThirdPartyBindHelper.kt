/*
 * Turns the outcome of third-party account authorization and account binding into user feedback on
 * the given Activity. Each method of the two public callback objects shows a long toast, first
 * checking whether it already runs on the main thread and otherwise posting the same work there.
 * One bind error code opens a confirmation dialog instead. Its OK sends a switch-bind message
 * carrying a private login callback, and that callback's success broadcasts a separate
 * account-switched message.
 */
package com.yy.im.findfriend

import android.app.Activity
import android.widget.Toast
import com.yy.appbase.ui.dialog.OkCancelDialog
import com.yy.appbase.ui.dialog.OkCancelDialogListener
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.ResourceUtils
import com.yy.base.utils.ToastUtils
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.MsgDispatcher
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack
import com.yy.hiyo.login.base.IFacebookLoginCallback
import com.yy.hiyo.login.base.IThirdPartyAuthorizationCallBack
import com.yy.im.R
import com.yy.im.msg.ImMsgDef
import com.yy.socialplatformbase.data.LoginSuccessResult

/**
 * Holds the Activity for the lifetime of the helper; every toast and the switch dialog use it as
 * their context.
 */
class ThirdPartyBindHelper(val activity: Activity) {

    /**
     * Reports the authorization step: success, cancel and error each map to one fixed string, and
     * onError ignores both its code and its exception.
     */
    val thirdPartyAuthCallBack: IThirdPartyAuthorizationCallBack =
        object : IThirdPartyAuthorizationCallBack() {
            override fun onSuccess(result: LoginSuccessResult?) {
                // The same toast call appears in both branches so that it always runs on the main
                // thread: directly when already there, otherwise deferred through
                // postToMainThread.
                if (YYTaskExecutor.isMainThread()) {
                    ToastUtils.showToast(activity, R.string.bind_fb_success, Toast.LENGTH_LONG)
                } else {
                    YYTaskExecutor.postToMainThread(object : Runnable {
                        override fun run() {
                            ToastUtils.showToast(activity, R.string.bind_fb_success, Toast.LENGTH_LONG)
                        }
                    })
                }
            }

            override fun onCancel() {
                if (YYTaskExecutor.isMainThread()) {
                    ToastUtils.showToast(activity, R.string.fb_bind_cancel, Toast.LENGTH_LONG)
                } else {
                    YYTaskExecutor.postToMainThread(object : Runnable {
                        override fun run() {
                            ToastUtils.showToast(activity, R.string.fb_bind_cancel, Toast.LENGTH_LONG)
                        }
                    })
                }
            }

            override fun onError(errorCode: Int, exception: Exception?) {
                if (YYTaskExecutor.isMainThread()) {
                    ToastUtils.showToast(activity, R.string.fb_bind_fail, Toast.LENGTH_LONG)
                } else {
                    YYTaskExecutor.postToMainThread(object : Runnable {
                        override fun run() {
                            ToastUtils.showToast(activity, R.string.fb_bind_fail, Toast.LENGTH_LONG)
                        }
                    })
                }
            }
        }
    /**
     * Reports the bind step; unlike thirdPartyAuthCallBack, its onError picks the message by error
     * code.
     */
    val bindCallBack: IBindThirdPartyAccountCallBack = object : IBindThirdPartyAccountCallBack {
        override fun onSuccess() {
            if (YYTaskExecutor.isMainThread()) {
                ToastUtils.showToast(activity, R.string.tips_connect_success, Toast.LENGTH_LONG)
            } else {
                YYTaskExecutor.postToMainThread(object : Runnable {
                    override fun run() {
                        ToastUtils.showToast(activity, R.string.tips_connect_success, Toast.LENGTH_LONG)
                    }
                })
            }
        }

        override fun onCancel() {
            if (YYTaskExecutor.isMainThread()) {
                ToastUtils.showToast(activity, R.string.fb_bind_cancel, Toast.LENGTH_LONG)
            } else {
                YYTaskExecutor.postToMainThread(object : Runnable {
                    override fun run() {
                        ToastUtils.showToast(activity, R.string.fb_bind_cancel, Toast.LENGTH_LONG)
                    }
                })
            }
        }

        override fun onError(errorCode: Int, exception: Exception?) {
            if (YYTaskExecutor.isMainThread()) {
                // Known codes get their own string, and 20422 shows the switch-account dialog
                // instead of a toast; any other code, for example 20411, falls through to the
                // generic connect-fail string.
                when(errorCode){
                    20410 -> ToastUtils.showToast(activity, R.string.fb_err_no_phone_login, Toast.LENGTH_LONG)
                    20412 -> ToastUtils.showToast(activity, R.string.fb_err_phone_has_bind_other_account, Toast.LENGTH_LONG)
                    20413 -> ToastUtils.showToast(activity, R.string.fb_err_account_has_bind_other_phone, Toast.LENGTH_LONG)
                    20422 -> showSwitchAccountDialog()
                    else -> ToastUtils.showToast(activity, R.string.fb_connect_fail, Toast.LENGTH_LONG)
                }
            } else {
                // Repeats the when above inside the posted Runnable, so both copies must be kept
                // in step whenever a code is added or changed.
                YYTaskExecutor.postToMainThread(object : Runnable {
                    override fun run() {
                        when(errorCode){
                            20410 -> ToastUtils.showToast(activity, R.string.fb_err_no_phone_login, Toast.LENGTH_LONG)
                            20412 -> ToastUtils.showToast(activity, R.string.fb_err_phone_has_bind_other_account, Toast.LENGTH_LONG)
                            20413 -> ToastUtils.showToast(activity, R.string.fb_err_account_has_bind_other_phone, Toast.LENGTH_LONG)
                            20422 -> showSwitchAccountDialog()
                            else -> ToastUtils.showToast(activity, R.string.fb_connect_fail, Toast.LENGTH_LONG)
                        }
                    }
                })
            }
        }
    }

    /**
     * Asks the user whether to switch account; only OK does anything, and a new DialogLinkManager
     * is created on each call.
     */
    private fun showSwitchAccountDialog() {
        val dialog = DialogLinkManager(activity)
        dialog.showDialog(
            OkCancelDialog(
                ResourceUtils.getString(R.string.facebook_switch_account),
                ResourceUtils.getString(R.string.contact_dialog_ok),
                ResourceUtils.getString(R.string.contact_dialog_cancel),
                true,
                object : OkCancelDialogListener {
                    override fun onCancel() {

                    }

                    // Sends the switch-bind message with facebookLoginCallback as its payload;
                    // nothing else happens here on OK.
                    override fun onOk() {
                        MsgDispatcher.getInstance().sendMessage(
                            BaseMsgDef.MSG_FACEBOOK_SWITCH_BIND, -1, -1, facebookLoginCallback
                        )
                    }
                })
        )
    }

    /**
     * Kotlin initializes properties in declaration order, so this one is set after bindCallBack;
     * it is only read when the dialog's OK is tapped, after construction has finished. Only
     * onSuccess acts, broadcasting the account-switched message; cancel and error are ignored.
     */
    private val facebookLoginCallback: IFacebookLoginCallback = object : IFacebookLoginCallback {
        override fun onCancel() {

        }

        override fun onSuccess() {
            MsgDispatcher.getInstance().sendMessage(
                ImMsgDef.MSG_FB_ACCCOUNT_SWITCHED
            );
        }

        override fun onError(errorCode: String?, des: String?) {

        }
    }
}
