package com.yy.hiyo.login

import android.os.Message
import com.yy.appbase.AppbaseMsgDef
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.core.DefaultController
import com.yy.appbase.kvomodule.KvoModuleManager
import com.yy.appbase.kvomodule.module.PlatformPermissionModule
import com.yy.framework.core.BaseMsgDef
import com.yy.framework.core.Environment
import com.yy.hiyo.login.base.IBindThirdPartyAccountCallBack
import com.yy.hiyo.login.base.IFacebookLoginCallback
import com.yy.hiyo.login.base.IThirdPartyAuthorizationCallBack
import com.yy.socialplatformbase.data.LoginSuccessResult
import com.yy.stubs.social.SocialSdk

/**
 * The login module's Facebook and Zalo sign-ins, through their SDKs: binding the account to either,
 * signing in to Facebook again, binding another Facebook account instead, and signing a guest in.
 */
class ThirdPartyLoginController(env: Environment) : DefaultController(env) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            AppbaseMsgDef.BIND_FACEBOOK -> bind(SocialSdk.facebook, msg.obj as IBindThirdPartyAccountCallBack)
            AppbaseMsgDef.BIND_ZALO -> bind(SocialSdk.zalo, msg.obj as IBindThirdPartyAccountCallBack)
            AppbaseMsgDef.AUTH_FACEBOOK -> {
                val callback = msg.obj as IThirdPartyAuthorizationCallBack
                signIn(SocialSdk.facebook, callback::onSuccess, callback::onCancel) { callback.onError(it, error(it)) }
            }
            // the Facebook account is bound to another user: bind the one the user signs in with now
            BaseMsgDef.MSG_FACEBOOK_SWITCH_BIND -> {
                val callback = msg.obj as? IFacebookLoginCallback
                val module = KvoModuleManager.getModule(PlatformPermissionModule::class.java) as PlatformPermissionModule
                module.bindFacebook(object : IBindThirdPartyAccountCallBack {
                    override fun onSuccess() {
                        callback?.onSuccess()
                    }

                    override fun onCancel() {
                        callback?.onCancel()
                    }

                    override fun onError(errorCode: Int, exception: Exception?) {
                        callback?.onError(errorCode.toString(), exception?.message)
                    }
                })
            }
            // key_login_type 7 is Zalo, any other Facebook; the signed-in account is no longer a guest
            BaseMsgDef.MSG_GUEST_LOGIN_WITH_TYPE -> {
                val sdk = if (msg.data?.getInt("key_login_type") == 7) SocialSdk.zalo else SocialSdk.facebook
                signIn(sdk, { AccountUtil.ACCOUNT.putBoolean("guest", false) }, {}, {})
            }
        }
    }

    private fun bind(sdk: SocialSdk, callback: IBindThirdPartyAccountCallBack) =
        signIn(sdk, { callback.onSuccess() }, callback::onCancel) { callback.onError(it, error(it)) }

    private fun signIn(sdk: SocialSdk, onSuccess: (LoginSuccessResult) -> Unit, onCancel: () -> Unit, onError: (Int) -> Unit) {
        sdk.signIn { code, userId, token ->
            when (code) {
                SocialSdk.SUCCESS -> onSuccess(LoginSuccessResult(userId!!, token!!))
                SocialSdk.CANCEL -> onCancel()
                else -> onError(code)
            }
        }
    }

    private fun error(code: Int) = Exception("sign-in failed: $code")
}
